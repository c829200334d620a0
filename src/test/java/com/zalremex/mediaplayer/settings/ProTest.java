/*
 * Checks the Pro flows: the upgrade screen and its store link, the trial's start, reminder and end
 * as the wall clock moves forward, a locked feature's upgrade prompt, and the dev-build purchase.
 * The @Config instruments the trial package and TimeUtils, so SystemClock.setCurrentTimeMillis
 * changes the time the trial code reads. Purchases go through StoreBillingService, whose static
 * purchasesArePaid flag decides whether they succeed. The @After resets that flag and the
 * dev-features static, because statics carry over from one test to the next in the same JVM.
 */
package com.zalremex.mediaplayer.settings;

import static com.zalremex.mediaplayer.settings.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.AppLauncher;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.TestMedia;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProActivity;
import com.zalremex.mediaplayer.pro.licence.billing.StoreBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The trial code reads the wall clock; instrumenting it lets the tests move that clock on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zalremex.mediaplayer.pro.trial", "com.zalremex.mediaplayer.TimeUtils"})
public class ProTest {

    @After
    public void releaseBuild() {
        // Set through reflection during theDevBuildsPurchaseRequestEndsUnpaidAgainstTheStore, so
        // it is cleared the same way; otherwise later tests would run with dev features on.
        ReflectionHelpers.setStaticField(RuntimeEnvironment.class, "devFeaturesEnabled", false);
        StoreBillingService.purchasesArePaid = false;
    }

    @Test
    public void upgradeToProOpensTheUpgradeScreenWhoseButtonOpensTheLicenceAppInTheStore() throws Exception {
        // pickMenuItem follows the start of the app's own screen, so this returns the upgrade
        // activity and not the main one.
        Activity upgrade = pickMenuItem(startApp(), R.id.actionUpgradeToPro);
        assertTrue(upgrade instanceof UpgradeToProActivity);
        assertTrue(((TextView) upgrade.findViewById(R.id.upgradeDescription)).getText().toString()
                .startsWith("With " + AppConstants.proAppName() + ", you have access to all advanced features"));

        upgrade.findViewById(R.id.upgradeBuy).performClick();
        // The store link targets another app, so pickMenuItem did not follow it, and it is still
        // queued to be read here.
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalremex.mediaplayer.pro.licence", store.getDataString());
        // After sending the user to the store, the screen finishes and reports RESULT_OK.
        assertTrue(upgrade.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
    }

    @Test
    public void theTrialStartsFromTheMenuAndItsIntroReminderAndExpiryShowOnceEach() throws Exception {
        Activity main = startApp();
        pickMenuItem(main, R.id.actionActivateProTrial);
        // The trial lasts 21 days, and the worked dates below depend on that length.
        assertTrue(trialMessage().startsWith("Your free " + AppConstants.proAppName() + " trial has started. You can use every Pro feature for 21 days."));
        assertTrue(App.app(main).featureManager().canConfigureJumpLength("shortJumpLengthSeconds"));
        // Once the trial has started it cannot be started again, while the upgrade item stays
        // visible.
        assertFalse(menuItemShown(main, R.id.actionActivateProTrial));
        assertTrue(menuItemShown(main, R.id.actionUpgradeToPro));

        // After the reset, a second launch on the same day must show no dialog: the intro appears
        // only once.
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());

        // Day 15 of 21 leaves 21 - 15 = 6 days, matching "ends in 6 days".
        SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + TimeUnit.DAYS.toMillis(15));
        startApp();
        // Only the first line is compared; the rest of the dialog's text is not checked.
        assertEquals("Your " + AppConstants.proAppName() + " trial ends in 6 days. Upgrade to keep using the Pro features.", trialMessage().split("\n")[0]);
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());

        // Another 7 days reaches day 22, past the 21-day trial, so the expiry message appears.
        SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        main = startApp();
        assertTrue(trialMessage().startsWith("Your " + AppConstants.proAppName() + " trial has ended."));
        // After expiry the Pro-only jump length is locked again, and the trial item stays hidden.
        assertFalse(App.app(main).featureManager().canConfigureJumpLength("shortJumpLengthSeconds"));
        assertFalse(menuItemShown(main, R.id.actionActivateProTrial));
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static String trialMessage() {
        Dialog dialog = latestDialog();
        // The message must still be on screen, and not merely the last dialog created.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.proTrialMessage)).getText().toString();
    }

    @Test
    public void aLockedFeatureShowsTheUpgradeMessageUntilTheTrialStarts() throws Exception {
        startApp();
        Activity player = play(TestMedia.wav("Music", "song.wav", 30));
        player.findViewById(R.id.segmentRepeatPaletteButton).performClick();
        idle();
        // Replaying AB Repeat without Pro opens a message, not the replay.
        player.findViewById(R.id.segmentRepeatReplayButton).performClick();
        idle();

        Dialog message = latestDialog();
        assertEquals(AppConstants.proAppName(), title(message));
        assertEquals("You can only replay AB Repeat in " + AppConstants.proAppName(),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        pressOk(message);
        // OK on the message starts the upgrade screen, whose description repeats the reason.
        Activity upgrade = AppLauncher.followStarts(player);
        assertTrue(((TextView) upgrade.findViewById(R.id.upgradeDescription)).getText().toString()
                .startsWith("You can only replay AB Repeat in"));

        pickMenuItem(player, R.id.actionActivateProTrial);
        // The reset makes the check below fail if pressing replay during the trial opened any new
        // dialog.
        ShadowDialog.reset();
        player.findViewById(R.id.segmentRepeatReplayButton).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDevBuildsPurchaseRequestEndsUnpaidAgainstTheStore() throws Exception {
        Activity main = startApp();
        // With dev features off, the dev tools menu stays hidden.
        assertFalse(menuItemShown(main, R.id.menuDevTools));

        ReflectionHelpers.setStaticField(RuntimeEnvironment.class, "devFeaturesEnabled", true);
        pickMenuItem(main, R.id.actionDevPurchaseProUpgrade);
        // While purchasesArePaid is false, the purchase request fails with this toast and Pro
        // stays off.
        assertEquals("The Pro upgrade couldn't be purchased (error 3)", ShadowToast.getTextOfLatestToast());
        assertFalse(App.app(main).featureManager().isProEnabled());
        assertTrue(menuItemShown(main, R.id.actionUpgradeToPro));

        // With the flag set, the same menu item enables Pro and hides the upgrade item.
        StoreBillingService.purchasesArePaid = true;
        pickMenuItem(main, R.id.actionDevPurchaseProUpgrade);
        assertTrue(App.app(main).featureManager().isProEnabled());
        assertFalse(menuItemShown(main, R.id.actionUpgradeToPro));
    }
}
