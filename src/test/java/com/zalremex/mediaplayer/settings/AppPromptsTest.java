/*
 * Walks the app's start-up prompts and menu items through User's startApp, restartApp and dialog
 * helpers. It covers the rating prompt after ten launches and more than two weeks, and what Later,
 * Rate it and Never do to it. It also covers the What's New dialog after a version change, the
 * About text, and the Help and Send feedback intents. daysPass() moves the clock forward by whole
 * days. ShadowDialog.reset() clears the last dialog, so a null result after a start means that
 * start showed none.
 */
package com.zalremex.mediaplayer.settings;

import static com.zalremex.mediaplayer.settings.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.concurrent.TimeUnit;

/** The rating and trial rules read the wall clock; instrumenting them lets the tests move that clock on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zalremex.mediaplayer.pro.trial", "com.zalremex.mediaplayer.TimeUtils"})
public class AppPromptsTest {

    // Adds whole days to the current shadow time; for example 15 days is 15 × 86,400,000 =
    // 1,296,000,000 ms.
    private static void daysPass(int days) {
        SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + TimeUnit.DAYS.toMillis(days));
    }

    /** Ten starts of the app over two weeks since it was installed. */
    private static Activity tenthLaunchTwoWeeksOn() throws Exception {
        // Nine restarts, for i = 1 to 9, and the final startApp make the tenth launch; the 15 days
        // passed before it put that launch past two weeks.
        for (int i = 1; i < 10; i++) {
            restartApp();
        }
        daysPass(15);
        return startApp();
    }

    private static Dialog ratingPrompt() {
        // Fails unless the latest dialog is showing and carries the rating title.
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate " + AppConstants.appShortName(), title(dialog));
        return dialog;
    }

    @Test
    public void theRatingPromptComesAfterTenLaunchesAndTwoWeeksAndRateOpensTheStore() throws Exception {
        Activity main = tenthLaunchTwoWeeksOn();
        // Later dismisses the prompt, and a start with no time passed shows no dialog.
        ratingPrompt().findViewById(R.id.appRatingLater).performClick();
        idle();
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());

        // Another 15 days on, the deferred prompt shows again.
        daysPass(15);
        main = startApp();
        ratingPrompt().findViewById(R.id.appRatingRateIt).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Rate it opens the app's store page through a market URI.
        assertEquals("market://details?id=com.zalremex.mediaplayer", store.getDataString());

        // Once rated, even 15 more days bring no prompt.
        daysPass(15);
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void neverStopsTheRatingPrompt() throws Exception {
        tenthLaunchTwoWeeksOn();
        // No turns the prompt off for good: 30 days later it still does not show.
        ratingPrompt().findViewById(R.id.appRatingNo).performClick();
        idle();
        daysPass(30);
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void whatsNewShowsOnceAfterAnUpgrade() throws Exception {
        startApp();
        // Raising the package's version code to 77, above the installed 76 that About reports,
        // looks to the next start like an upgrade.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 77;
        restartApp();
        startApp();
        Dialog whatsNew = latestDialog();
        assertEquals("What's New in Timeshift", title(whatsNew));
        assertEquals("Timeshift Free", ((TextView) whatsNew.findViewById(R.id.whatsNewReleaseTitle)).getText().toString());

        // The next restart, at the same version, shows no dialog, so What's New appears only once
        // per upgrade.
        ShadowDialog.reset();
        startApp();
        restartApp();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutShowsTheVersionAndTheTrialAndRuntimeState() throws Exception {
        Activity main = startApp();
        // The trial is activated first so that About reports it with its 21 days left.
        pickMenuItem(main, R.id.actionActivateProTrial);
        Activity settings = pickMenuItem(main, R.id.actionSettings);
        // The about entry sits inside a nested screen, so the screen is opened first and its entry
        // then starts AboutActivity.
        tapSetting(settings, "aboutScreen");
        tapSetting(settings, "aboutSettings");
        Activity about = AppLauncher.followStarts(settings);
        assertTrue(about instanceof AboutActivity);

        String text = ((TextView) about.findViewById(R.id.aboutContent)).getText().toString();
        assertTrue(text, text.contains("Version 76_76 (Release)"));
        assertTrue(text, text.contains("The " + AppConstants.proAppName() + " trial is active and you have 21 day(s) left"));
        assertTrue(text, text.contains("lasts 21 days"));
    }

    @Test
    public void helpOpensTheBrowserAndSendFeedbackTheMailChooser() throws Exception {
        Activity main = startApp();
        pickMenuItem(main, R.id.actionHelp);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The help address is the base URL followed by the page name.
        assertEquals(AppConstants.baseAppURL() + "using-timeshift-main", browser.getDataString());

        pickMenuItem(main, R.id.actionSendFeedback);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Feedback is sent through a chooser, whose wrapped intent is the ACTION_SEND one.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
