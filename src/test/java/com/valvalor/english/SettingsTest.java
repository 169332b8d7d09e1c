/*
 * Checks the rows of the settings tab. The language and speed dialogs must save the picked item to
 * the datas preferences and close. Rate, contact and privacy must each start an outside intent.
 * Before every test, openSettings reaches the tab through Welcome and the bottom tabs.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.valvalor.english.activitys.HomeActivity;
import com.valvalor.english.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeActivity home;

    @Before
    public void openSettings() {
        home = App.home(0);
        home.findViewById(R.id.tab_settings).performClick();
        App.idle();
    }

    /** Taps a settings row whose dialog offers a choice, picks item, and gives the dialog. */
    private AlertDialog choose(int row, int item) {
        home.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks by position with no row view. The dialog's item listener receives the position,
        // and that position is the value later read back from the preferences.
        dialog.getListView().performItemClick(null, item, item);
        // Idling lets the dismissal and any posted work finish before the checks.
        App.idle();
        return dialog;
    }

    private Intent started() {
        // Takes, and removes from the queue, the newest activity request the app made.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void languageDialogSavesTheChosenLanguage() {
        AlertDialog dialog = choose(R.id.setting_language_layout_item, 6);
        // The default of 0 differs from the picked 6, so a pass shows that 6 was really stored.
        assertEquals(6, new PreferencesUtils(home, "datas").getInt("defaultlanguage", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void speedDialogSavesTheChosenSpeed() {
        AlertDialog dialog = choose(R.id.set_speed, 0);
        // The default of 2 differs from the picked 0, so a pass shows that 0 was really written.
        assertEquals(0, new PreferencesUtils(home, "datas").getInt("voicespeed", 2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateOpensTheMarketPage() {
        home.findViewById(R.id.app_rate).performClick();
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.valvalor.english", market.getDataString());
    }

    @Test
    public void contactUsOffersMailWithTheAppNameAsSubject() {
        home.findViewById(R.id.contact_us).performClick();
        Intent chooser = started();
        // The mail intent is wrapped in a chooser. The intent that carries the mailto data and the
        // subject is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("English Phrases", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyOpensThePolicy() {
        home.findViewById(R.id.privary).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/policy", view.getDataString());
    }
}
