/*
 * Checks MainActivity's screen-level behaviour against AppTest's backend. Its three-page pager
 * must stay in step with the three section buttons. The first launch must seed preferences for the
 * device language. A tutorial overlay walks through the sections once. Robolectric gives each test
 * fresh preferences, so every start here is a first launch.
 */
package com.ar.oe;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ar.oe.activities.MainActivity;
import com.ar.oe.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Page 0 is the feed, 1 Twitter and 2 settings; exactly the button of the current page must be
     * selected.
     */
    private static void assertSection(MainActivity activity, int page) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(page == 0, activity.findViewById(R.id.feed_button).isSelected());
        assertEquals(page == 1, activity.findViewById(R.id.twitter_button).isSelected());
        assertEquals(page == 2, activity.findViewById(R.id.settings_button).isSelected());
    }

    @Test
    public void sectionButtonsAndSwipesSwitchPages() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertSection(activity, 0);

        activity.findViewById(R.id.twitter_button).performClick();
        assertSection(activity, 1);
        activity.findViewById(R.id.settings_button).performClick();
        assertSection(activity, 2);
        activity.findViewById(R.id.feed_button).performClick();
        assertSection(activity, 0);
        // Setting the pager directly, as a swipe would, must move the buttons' selection too.
        pager.setCurrentItem(2);
        assertSection(activity, 2);
        pager.setCurrentItem(1);
        assertSection(activity, 1);
    }

    @Test
    public void firstLaunchSeedsEnglishDefaults() {
        // MainActivity is a Context, so the preferences it wrote can be read straight away.
        Context context = start();
        assertTrue(PreferencesHelper.getFirstLaunch(context));
        // Preference keys are the category names; the languages use the codes en and fr.
        assertTrue(PreferencesHelper.getItem(context, "en"));
        assertFalse(PreferencesHelper.getItem(context, "fr"));
        for (String game : new String[]{"League of Legends", "Counter-Strike", "Dota 2", "StarCraft II", "Other games"}) {
            assertTrue(game, PreferencesHelper.getItem(context, game));
        }
        assertTrue(PreferencesHelper.getItem(context, "Esports Wire"));
        assertTrue(PreferencesHelper.getItem(context, "Pro Gaming News"));
        assertFalse(PreferencesHelper.getItem(context, "Reddit"));
        assertFalse(PreferencesHelper.getItem(context, "Esport Actu"));
    }

    /**
     * The fr qualifier sets the device locale to French, which adds French and the French websites
     * to the English defaults.
     */
    @Test
    @Config(qualifiers = "fr")
    public void firstLaunchOnAFrenchDeviceAddsFrench() {
        Context context = start();
        assertTrue(PreferencesHelper.getItem(context, "fr"));
        assertTrue(PreferencesHelper.getItem(context, "en"));
        assertTrue(PreferencesHelper.getItem(context, "Esport Actu"));
        assertTrue(PreferencesHelper.getItem(context, "Le Journal du Jeu"));
        assertTrue(PreferencesHelper.getItem(context, "Esports Wire"));
        assertFalse(PreferencesHelper.getItem(context, "Reddit"));
    }

    @Test
    public void tutorialRunsOnceThroughItsThreeSteps() {
        MainActivity activity = start();
        // The overlay is checked only after the looper's clock has moved on one second.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View container = activity.findViewById(R.id.tutorial_container);
        TextView text = activity.findViewById(R.id.tuto_text);
        TextView button = activity.findViewById(R.id.tuto_button);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(activity.getString(R.string.tuto_text_1), text.getText().toString());

        button.performClick();
        assertEquals(activity.getString(R.string.tuto_text_2), text.getText().toString());
        // Each step also switches the pager to the section it describes: step 2 shows page 1, step
        // 3 page 2.
        assertSection(activity, 1);
        button.performClick();
        assertEquals(activity.getString(R.string.tuto_text_3), text.getText().toString());
        assertEquals(activity.getString(R.string.finish), button.getText().toString());
        assertSection(activity, 2);
        button.performClick();
        // The container is hidden only after the looper runs a further second.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getVisibility());

        // A second start in the same test keeps the saved preferences, so the tutorial stays
        // hidden.
        MainActivity again = start();
        shadowOf(again.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, again.findViewById(R.id.tutorial_container).getVisibility());
    }
}
