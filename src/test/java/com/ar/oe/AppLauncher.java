/*
 * Drives the real app end to end and dumps its screens as text. It starts MainActivity through
 * AppTest's helpers and waits until both list pages have finished loading. It then walks each
 * page's view tree and prints what a user would read. The console output is the result; the only
 * check is waitFor's.
 */
package com.ar.oe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ar.oe.activities.MainActivity;
import com.ar.oe.fragments.ArticlesFragment;
import com.ar.oe.fragments.SettingsFragment;
import com.ar.oe.fragments.TweetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the app in Robolectric, its host here, against the backend that the system property
 * oe.endpoint names, and prints what the feed, Twitter and settings pages show. The plain test run
 * skips it: mvn -B test -Dtest=AppLauncher -Doe.endpoint=http://127.0.0.1:3000
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        // It does not extend AppTest, so no local backend starts and the endpoint property given
        // to the run stays in force.
        MainActivity activity = AppTest.start();
        View feed = AppTest.page(activity, ArticlesFragment.class);
        View twitter = AppTest.page(activity, TweetsFragment.class);
        // Both pages hide their progress bar once loading ends; waitFor gives up after about five
        // seconds.
        AppTest.waitFor(() -> feed.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && twitter.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        for (Class<?> page : new Class<?>[]{ArticlesFragment.class, TweetsFragment.class, SettingsFragment.class}) {
            System.out.println("== " + page.getSimpleName());
            print(AppTest.page(activity, page));
        }
    }

    private static void print(View view) {
        // Hidden views and their whole subtrees are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tested first because a switch is also a TextView, so a switch prints only its state,
        // indented one level deeper than text.
        if (view instanceof CompoundButton) {
            System.out.println("    " + (((CompoundButton) view).isChecked() ? "[on]" : "[off]"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
