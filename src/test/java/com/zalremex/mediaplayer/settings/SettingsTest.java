/*
 * Drives the settings screen through the helpers in User. tapSetting clicks a setting's row, the
 * dialog that opens is answered, and then the stored SharedPreferences value, the summary or the
 * app's reaction is checked. Settings that need Pro are checked both before and after the trial is
 * started from the main menu. Settings is opened again after the trial starts so that it reflects
 * the new state. Other tests cover the narrated menu sub-screen, the theme restart prompt, the
 * feedback and about entries, and changing the audio output while playing.
 */
package com.zalremex.mediaplayer.settings;

import static com.zalremex.mediaplayer.settings.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.support.v7.app.AppCompatDelegate;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProActivity;
import com.zalremex.mediaplayer.ui.AboutActivity;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.preferences.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aSettingChosenInItsListIsShownAndStored() throws Exception {
        Activity settings = pickMenuItem(startApp(), R.id.actionSettings);
        assertTrue(settings instanceof PreferencesActivity);

        tapSetting(settings, "resumePlaybackPosition");
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        ListPreference pref = (ListPreference) setting(settings, "resumePlaybackPosition");
        // Picks whichever of the first two choices is not current, so the click always changes the
        // value: current index 0 gives 1, any other gives 0.
        int other = pref.findIndexOfValue(pref.getValue()) == 0 ? 1 : 0;
        choices.getListView().performItemClick(null, other, 0);
        idle();

        // The stored value is the entry value, while the summary shows the matching display entry.
        assertEquals(pref.getEntryValues()[other], PreferenceManager.getDefaultSharedPreferences(settings).getString("resumePlaybackPosition", null));
        assertEquals(pref.getEntries()[other], pref.getSummary());
    }

    @Test
    public void theNarratedMenuScreenListsActions1To20() throws Exception {
        Activity settings = pickMenuItem(startApp(), R.id.actionSettings);
        // The sub-screen opens as a dialog of its own, which the check below expects to be
        // showing.
        tapSetting(settings, "externalControlsMenuScreen");
        PreferenceScreen screen = (PreferenceScreen) setting(settings, "externalControlsMenuScreen");
        // Command keys count from 0 while titles count from 1, so externalControlsMenuCommand19 is
        // titled "Action 20".
        assertEquals("Action 1", setting(settings, "externalControlsMenuCommand0").getTitle());
        assertEquals("Action 20", setting(settings, "externalControlsMenuCommand19").getTitle());
        assertTrue(screen.getDialog().isShowing());
    }

    @Test
    public void aProSettingIsRefusedWhileLockedAndTakenDuringTheTrialWithinItsRange() throws Exception {
        Activity main = startApp();
        Activity settings = pickMenuItem(main, R.id.actionSettings);
        // While Pro is locked, the row shows the Pro indicator widget.
        assertEquals(com.zalremex.smokyinklibrary.R.layout.layout_preference_pro_indicator,
                setting(settings, "shortJumpLengthSeconds").getWidgetLayoutResource());

        // Entering a value while locked opens the upgrade screen, and the stored value stays at
        // the default.
        Activity upgrade = enterJumpLength(settings, "20");
        assertTrue(upgrade instanceof UpgradeToProActivity);
        assertTrue(((TextView) upgrade.findViewById(R.id.upgradeDescription)).getText().toString()
                .startsWith("You can only change jump lengths in"));
        assertEquals(defaultJump(), storedJump());

        pickMenuItem(main, R.id.actionActivateProTrial);
        settings = pickMenuItem(main, R.id.actionSettings);
        // Reopened after the trial starts, the row has no widget layout (0).
        assertEquals(0, setting(settings, "shortJumpLengthSeconds").getWidgetLayoutResource());

        enterJumpLength(settings, "600.5");
        // 600.5 lies above the 600-second maximum, so it is refused with this message and nothing
        // is stored.
        assertEquals("The jump length must be a valid number between 0.5 and 600 seconds", dialogText(latestDialog()));
        assertEquals(defaultJump(), storedJump());

        enterJumpLength(settings, "20");
        assertEquals("20", storedJump());
        // The setting is stored as the string "20", and prefsManager turns it into 20 s = 20000
        // ms.
        assertEquals(20000, App.app(settings).prefsManager().shortJumpLengthMs());
    }

    private static Activity enterJumpLength(Activity settings, String seconds) throws Exception {
        tapSetting(settings, "shortJumpLengthSeconds");
        ((EditTextPreference) setting(settings, "shortJumpLengthSeconds")).getEditText().setText(seconds);
        pressOk(ShadowAlertDialog.getLatestAlertDialog());
        // Returns whatever screen the OK led to, so a caller can check whether the upgrade screen
        // opened.
        return AppLauncher.followStarts(settings);
    }

    private static String storedJump() {
        // Returns null when nothing is stored under the key.
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("shortJumpLengthSeconds", null);
    }

    private static String defaultJump() {
        // Comparing this resource default with storedJump shows that a refused entry left the
        // stored value unchanged.
        return app().getString(R.string.shortJumpLengthSecondsDefault);
    }

    static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.messageDialogText)).getText().toString();
    }

    @Test
    public void choosingTheDarkThemeDuringTheTrialOffersTheRestartAndSwitchesNightMode() throws Exception {
        Activity main = startApp();
        // The trial is started before the theme is chosen.
        pickMenuItem(main, R.id.actionActivateProTrial);
        Activity settings = pickMenuItem(main, R.id.actionSettings);

        tapSetting(settings, "displayTheme");
        ListPreference theme = (ListPreference) setting(settings, "displayTheme");
        // Clicks the list position that holds the dark theme's value.
        ShadowAlertDialog.getLatestAlertDialog().getListView()
                .performItemClick(null, theme.findIndexOfValue(settings.getString(R.string.displayThemeDark)), 0);
        idle();

        Dialog restart = latestDialog();
        assertEquals("Theme Updated - Restart Required", title(restart));
        pressOk(restart);
        // Confirming the restart dialog switches the app-wide AppCompat night mode to
        // MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void sendFeedbackAndAboutOpenFromTheAboutSettings() throws Exception {
        Activity settings = pickMenuItem(startApp(), R.id.actionSettings);

        tapSetting(settings, "sendFeedbackSettings");
        // Feedback starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Feedback"));

        tapSetting(settings, "aboutScreen");
        // aboutSettings sits in the sub-screen that aboutScreen opened, and tapSetting finds it in
        // that sub-screen's dialog list.
        tapSetting(settings, "aboutSettings");
        Activity about = AppLauncher.followStarts(settings);
        assertTrue(about instanceof AboutActivity);
    }

    @Test
    public void changingTheAudioOutputWhilePlayingStopsPlaybackForTheNewEngine() throws Exception {
        Activity main = startApp();
        play(TestMedia.wav("Music", "song.wav", 30));
        // Playback started above makes the playlist active, which the end of the test must see
        // stopped.
        assertTrue(App.app(main).playlistManager().playlistIsActive());

        Activity settings = pickMenuItem(main, R.id.actionSettings);
        tapSetting(settings, "audioOutput");
        ListPreference output = (ListPreference) setting(settings, "audioOutput");
        ShadowAlertDialog.getLatestAlertDialog().getListView()
                .performItemClick(null, output.findIndexOfValue(output.getValue()) == 0 ? 1 : 0, 0);
        idle();

        assertEquals("Media playback was stopped so this setting can take effect", ShadowToast.getTextOfLatestToast());
        assertFalse(App.app(main).playlistManager().playlistIsActive());
    }
}
