// Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 over a JSON
// data file, answering OEClient's two calls with real filtering and paging (10 a page, newest first).
// Usage: node stubs/backend.js [port, 3000] [data file, stubs/backend.json]
const http = require('http');
const fs = require('fs');
const path = require('path');

const PAGE_SIZE = 10;
const port = Number(process.argv[2] || 3000);
const data = JSON.parse(fs.readFileSync(process.argv[3] || path.join(__dirname, 'backend.json'), 'utf8'));

function page(items, number) {
  const sorted = items.slice().sort((a, b) => b.date.localeCompare(a.date));
  return sorted.slice(number * PAGE_SIZE, (number + 1) * PAGE_SIZE);
}

http.createServer((req, res) => {
  const url = decodeURIComponent(req.url);
  let m, body;
  if ((m = url.match(/^\/articles\/games\/([^/]*)\/websites\/([^/]*)\/page\/(\d+)$/))) {
    const games = m[1].split(','), websites = m[2].split(',');
    body = page(data.articles.filter(a => games.includes(a.game) && websites.includes(a.websiteId)), Number(m[3]));
  } else if ((m = url.match(/^\/tweets\/lang\/([^/]+)\/page\/(\d+)$/))) {
    body = page(data.tweets.filter(t => m[1] === 'all' || t.lang === m[1]), Number(m[2]));
  }
  res.writeHead(body ? 200 : 404, { 'Content-Type': 'application/json' });
  res.end(body ? JSON.stringify(body) : '');
}).listen(port, '127.0.0.1', () => console.log(`backend stand-in on http://127.0.0.1:${port}`));
