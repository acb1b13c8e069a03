/*
 * Displays one article on its own screen: onCreate inflates the layout, takes the Article that the
 * starting Intent carries as a parcelable extra, writes its title into a TextView and opens its
 * URL in a WebView.
 */
package com.ar.oe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ar.oe.R;
import com.ar.oe.bo.Article;

/**
 * Shows the article that ArticlesFragment hands over as "parcelable_article": its title, and its
 * page in a WebView.
 */
public class ArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Rebuilt through Article.CREATOR from the five strings that writeToParcel wrote.
        Article article = getIntent().getParcelableExtra("parcelable_article");
        ((TextView) findViewById(R.id.title)).setText(article.getTitle());
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links opened from the article stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(article.getUrl());
    }
}
