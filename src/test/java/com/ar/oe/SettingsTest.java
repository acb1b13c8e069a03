/*
 * Checks the settings page's RecyclerView: the rows it lists and their order, the defaults it
 * shows, and how a switch or a row tap writes to PreferencesHelper, including the warning for the
 * other-games switch. Rows are fetched through settingsRow, which scrolls each into view so that
 * its holder exists.
 */
package com.ar.oe;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ar.oe.activities.MainActivity;
import com.ar.oe.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void listsHeadersThenRowsWithLogosAndSavedSettings() {
        MainActivity activity = start();
        activity.findViewById(R.id.settings_button).performClick();
        RecyclerView list = activity.findViewById(R.id.settings_recycler_view);
        List<String> texts = new ArrayList<>();
        List<String> enabled = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = settingsRow(activity, i);
            String text = ((TextView) row.findViewById(R.id.content)).getText().toString();
            texts.add(text);
            Switch toggle = row.findViewById(R.id.toggle);
            // Only category rows carry a switch; headers have none, and each category row must
            // show a logo.
            if (toggle != null) {
                assertNotNull(text, ((ImageView) row.findViewById(R.id.thumb)).getDrawable());
                if (toggle.isChecked()) enabled.add(text);
            }
        }
        // Three headers, each followed by its categories: five games, five websites and two
        // languages.
        assertEquals(Arrays.asList("Games", "League of Legends", "Counter-Strike", "Dota 2", "StarCraft II",
                "Other games", "Websites", "Reddit", "Esports Wire", "Pro Gaming News", "Esport Actu",
                "Le Journal du Jeu", "Tweets language", "English", "French"), texts);
        // Matches the defaults that a first launch on an English device seeds.
        assertEquals(Arrays.asList("League of Legends", "Counter-Strike", "Dota 2", "StarCraft II",
                "Other games", "Esports Wire", "Pro Gaming News", "English"), enabled);
    }

    @Test
    public void switchSavesAndRowTapFlipsIt() {
        MainActivity activity = start();
        Switch reddit = settingsRow(activity, "Reddit").findViewById(R.id.toggle);
        // The switch goes from off to on, and the new value is saved at once.
        reddit.performClick();
        assertTrue(PreferencesHelper.getItem(activity, "Reddit"));

        View english = settingsRow(activity, "English");
        // Tapping the row, not the switch, flips it; the English row is stored under the key en.
        english.performClick();
        assertFalse(((Switch) english.findViewById(R.id.toggle)).isChecked());
        assertFalse(PreferencesHelper.getItem(activity, "en"));
    }

    @Test
    public void otherGamesWarningShowsOnFirstToggleOnly() {
        MainActivity activity = start();
        Switch dota = settingsRow(activity, "Dota 2").findViewById(R.id.toggle);
        // Switching another game off shows no dialog.
        dota.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        Switch other = settingsRow(activity, "Other games").findViewById(R.id.toggle);
        other.performClick();
        // Switching Other games off shows the warning, and the preference is already false while
        // the warning is open.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.other_content_warning),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertFalse(PreferencesHelper.getItem(activity, "Other games"));
        warning.dismiss();

        // Switching it back on shows no new dialog, so the latest one is still the dismissed one,
        // and the value true is saved.
        other.performClick();
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertFalse(warning.isShowing());
        assertTrue(PreferencesHelper.getItem(activity, "Other games"));
    }
}
