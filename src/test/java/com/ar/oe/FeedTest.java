/*
 * Drives the feed and Twitter pages against AppTest's local backend. Each test sets answer, starts
 * MainActivity, then scrolls, refreshes or flips settings. It checks both what the lists show and
 * the request paths the app built. Selecting the last row stands for reaching the end of a page.
 */
package com.ar.oe;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ar.oe.activities.ArticleActivity;
import com.ar.oe.activities.MainActivity;
import com.ar.oe.bo.Article;
import com.ar.oe.fragments.ArticlesFragment;
import com.ar.oe.fragments.TweetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTest {

    @Test
    public void feedLoadsEnabledArticlesPageByPageAndRefreshes() throws Exception {
        // Page 1 repeats ids 9 and 10, so only 11 and 12 are new: 10 rows plus 2 gives 12, which
        // shows that repeats are dropped by id.
        answer = path -> path.endsWith("/page/0") ? items(range(1, 10))
                : path.endsWith("/page/1") ? items(9, 10, 11, 12) : "[]";
        MainActivity activity = start();
        View feed = page(activity, ArticlesFragment.class);
        ListView list = feed.findViewById(R.id.articles_recycler_view);
        waitFor(() -> list.getCount() == 10);
        assertEquals(Arrays.asList("/articles/games/lol,csgo,dota,sc2,other/websites/2,3/page/0"),
                requests("/articles"));

        // Selecting the last of the ten rows scrolls to the end, which must trigger the request
        // for page 1.
        list.setSelection(9);
        // A third request follows page 1, so the refresh's request will sit at index 3.
        waitFor(() -> list.getCount() == 12 && requests("/articles").size() == 3);
        assertEquals("/articles/games/lol,csgo,dota,sc2,other/websites/2,3/page/1", requests("/articles").get(1));
        assertEquals("Article 12", ((Article) list.getItemAtPosition(11)).getTitle());

        // After the refresh only item 20 comes back, and a single row shows that the old twelve
        // were cleared, not kept.
        answer = path -> path.endsWith("/page/0") ? items(20) : "[]";
        feed.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals("/articles/games/lol,csgo,dota,sc2,other/websites/2,3/page/0", requests("/articles").get(3));
        assertEquals("Article 20", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText());
    }

    @Test
    public void feedShowsNoEntryForAnEmptyAnswerAndNoDataForAFailure() throws Exception {
        MainActivity activity = start();
        View feed = page(activity, ArticlesFragment.class);
        waitFor(() -> feed.findViewById(R.id.no_entry).getVisibility() == View.VISIBLE);

        // A null answer makes the server reply 500, which must show no_data rather than no_entry.
        answer = path -> null;
        feed.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> feed.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        answer = path -> items(1);
        feed.findViewById(R.id.refresh_button).performClick();
        ListView list = feed.findViewById(R.id.articles_recycler_view);
        waitFor(() -> list.getCount() == 1);
        assertEquals(View.GONE, feed.findViewById(R.id.no_data).getVisibility());

        answer = path -> "[]";
        feed.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> list.getCount() == 0 && feed.findViewById(R.id.no_entry).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refreshDropsTheNextPageStillPending() throws Exception {
        // With no executor set, the JDK server handles requests one at a time on one thread, so
        // while page 1 waits on this future no other request is served.
        CompletableFuture<String> nextPage = new CompletableFuture<>();
        answer = path -> path.endsWith("/page/1") ? nextPage.join() : items(range(1, 10));
        MainActivity activity = start();
        View feed = page(activity, ArticlesFragment.class);
        ListView list = feed.findViewById(R.id.articles_recycler_view);
        waitFor(() -> list.getCount() == 10);
        list.setSelection(9);
        waitFor(() -> requests("/articles").size() == 2);

        // The refresh's request queues behind the blocked page 1; completing the future sends the
        // stale page first, then the fresh page 0.
        feed.findViewById(R.id.refresh_button).performClick();
        nextPage.complete(items(11, 12));
        waitFor(() -> requests("/articles").size() >= 3 && !((SwipeRefreshLayout) feed.findViewById(R.id.swipe_container)).isRefreshing());
        assertEquals("Article 1", ((Article) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void feedReloadsWhenItsSettingsChanged() throws Exception {
        MainActivity activity = start();
        SwipeRefreshLayout swipe = page(activity, ArticlesFragment.class).findViewById(R.id.swipe_container);
        // Waits for the first load to end, so that the refreshing flag below reflects only the
        // return trip.
        waitFor(() -> requests("/articles").size() == 1 && !swipe.isRefreshing());
        activity.findViewById(R.id.settings_button).performClick();
        activity.findViewById(R.id.feed_button).performClick();
        assertFalse(swipe.isRefreshing());

        activity.findViewById(R.id.settings_button).performClick();
        // Switching the second game off drops its entry from the games part of the next path.
        settingsRow(activity, "Counter-Strike").performClick();
        activity.findViewById(R.id.feed_button).performClick();
        waitFor(() -> requests("/articles").size() == 2);
        assertEquals("/articles/games/lol,dota,sc2,other/websites/2,3/page/0", requests("/articles").get(1));

        activity.findViewById(R.id.settings_button).performClick();
        for (String name : new String[]{"League of Legends", "Dota 2", "StarCraft II", "Other games", "Esports Wire", "Pro Gaming News"})
            settingsRow(activity, name).performClick();
        activity.findViewById(R.id.feed_button).performClick();
        waitFor(() -> requests("/articles").size() == 3);
        // With every game and website off, both lists are empty, which leaves the double slashes
        // in the path.
        assertEquals("/articles/games//websites//page/0", requests("/articles").get(2));
    }

    @Test
    public void tappingAnArticleOpensIt() throws Exception {
        answer = path -> items(1, 2);
        MainActivity activity = start();
        ListView list = page(activity, ArticlesFragment.class).findViewById(R.id.articles_recycler_view);
        waitFor(() -> list.getCount() == 2);
        // Clicks position 1, the second article; Robolectric records the Intent instead of
        // starting the activity.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Starts ArticleActivity with the recorded Intent, so the parcelable extra is read as it
        // is in the app.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals("Article 2", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertEquals("https://example.com/2", shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void tweetsFollowTheLanguageSettingsPageByPage() throws Exception {
        // Page 1 holds one tweet, so the list grows from 10 to 11.
        answer = path -> path.endsWith("/page/0") ? items(range(1, 10)) : path.endsWith("/page/1") ? items(11) : "[]";
        MainActivity activity = start();
        activity.findViewById(R.id.twitter_button).performClick();
        ListView list = page(activity, TweetsFragment.class).findViewById(R.id.articles_recycler_view);
        waitFor(() -> list.getCount() == 10);
        assertEquals("Tweet 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText());
        list.setSelection(9);
        waitFor(() -> list.getCount() == 11);
        // The empty page 2 is still requested, which gives three requests, all with the default
        // language en.
        waitFor(() -> requests("/tweets").size() == 3);
        assertEquals(Arrays.asList("/tweets/lang/en/page/0", "/tweets/lang/en/page/1", "/tweets/lang/en/page/2"),
                requests("/tweets"));

        // Each tap flips one language. French on gives en and fr, which the path sends as all.
        // English off leaves fr. French off leaves none, which is also sent as all.
        String[] taps = {"French", "English", "French"};
        String[] langs = {"all", "fr", "all"};
        for (int i = 0; i < taps.length; i++) {
            activity.findViewById(R.id.settings_button).performClick();
            settingsRow(activity, taps[i]).performClick();
            int before = requests("/tweets").size();
            activity.findViewById(R.id.twitter_button).performClick();
            waitFor(() -> requests("/tweets").size() > before);
            assertEquals("/tweets/lang/" + langs[i] + "/page/0", requests("/tweets").get(before));
        }

        answer = path -> "[]";
        page(activity, TweetsFragment.class).findViewById(R.id.refresh_button).performClick();
        waitFor(() -> list.getCount() == 0);
    }
}
