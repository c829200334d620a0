/*
 * Decides which trial dialog to show, and starts the trial from the UI.
 * displayTrialMessageIfEnabled picks an expiry, reminder or intro message from the trial manager's
 * state, showing each at most once by its own preference key. startTrial refuses when Pro is
 * already on, asks the manager to start, then tracks analytics and shows a message, or reports
 * failure with a toast.
 */
package com.zalremex.mediaplayer.pro.trial;

import android.app.Activity;
import android.widget.Toast;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProTrialUtils {
    public static final int TRIAL_PERIOD_DURATION_DAYS = 21;
    /**
     * 21 days converted by TimeUnit: 21 × 86,400,000 = 1,814,400,000 ms.
     */
    public static final long TRIAL_PERIOD_DURATION_MS = TimeUnit.DAYS.toMillis(TRIAL_PERIOD_DURATION_DAYS);
    /**
     * Sentinel stored in preferences before any trial starts.
     */
    public static final long TRIAL_NOT_STARTED_DATE = -1;
    /**
     * Zero is both the "no trial" answer and the days value passed to the expiry message.
     */
    public static final long NO_TRIAL_DAYS_LEFT = 0;

    public static boolean displayTrialMessageIfEnabled(Activity activity) {
        boolean messageWasDisplayed = false;

        if (!App.app(activity).featureManager().shouldDisplayProTrialMessages()) {
            return messageWasDisplayed;
        }

        PrefsManager prefsManager = App.app(activity).prefsManager();
        ProTrialManager proTrialManager = App.app(activity).proTrialManager();
        // Not enabled covers both an ended trial and one never started, so both reach the expiry
        // branch. With 5 days left the reminder with upgrade buttons is chosen; with 15 days left
        // the intro without them.
        if (!proTrialManager.isTrialEnabled()) {
            messageWasDisplayed = displayTrialMessageIfNeeded(R.string.proTrialExpiry, "proTrialDisplayedExpiryMessage", NO_TRIAL_DAYS_LEFT, true, "ExpiryMessage", activity, prefsManager);
        } else {
            long trialDaysLeft = proTrialManager.trialDaysLeft();
            if (trialDaysLeft <= 7) {
                messageWasDisplayed = displayTrialMessageIfNeeded(R.string.proTrialReminder, "proTrialDisplayedReminderMessage", trialDaysLeft, true, "ReminderMessage", activity, prefsManager);
            } else {
                messageWasDisplayed = displayTrialMessageIfNeeded(R.string.proTrialIntro, "proTrialDisplayedInitialMessage", trialDaysLeft, false, "InitialMessage", activity, prefsManager);
            }
        }
        return messageWasDisplayed;
    }

    private static boolean displayTrialMessageIfNeeded(int messageId, String messageDisplayedKey, long trialDaysLeft, boolean shouldDisplayUpgrade, String source, Activity a, PrefsManager prefsManager) {
        if (prefsManager.trialMessageDisplayed(messageDisplayedKey)) {
            return false;
        } else {
            // Marked before the dialog opens, so a failure while opening still counts the message
            // as shown.
            prefsManager.markTrialMessageDisplayed(messageDisplayedKey);
            ProTrialDialog.open(buildTrialMessage(messageId, trialDaysLeft, a), shouldDisplayUpgrade, source, a);
            App.app(a).analyticsManager().trackProTrialMessageDisplayed(source, trialDaysLeft);
            return true;
        }
    }

    private static String buildTrialMessage(int messageId, long trialDaysLeft, Activity activity) {
        // The message and the Pro features text are joined with a paragraph tag, then the
        // trialPeriodDays and trialPeriodDaysLeft variables are replaced, for example with 21 and
        // 5.
        String trialMessage = activity.getString(messageId) + "<p>" + activity.getString(R.string.proFeatures);

        Map<String, String> substitutionKeyValues = new HashMap<String, String>();
        substitutionKeyValues.put("trialPeriodDays", trialPeriodDurationDaysForDisplay());
        substitutionKeyValues.put("trialPeriodDaysLeft", Long.toString(trialDaysLeft));
        return ViewUtils.variableSubstitutedString(trialMessage, substitutionKeyValues);
    }

    public static String trialPeriodDurationDaysForDisplay() {
        return Integer.toString(TRIAL_PERIOD_DURATION_DAYS);
    }

    public static void startTrial(Activity activity, String trialStartedScreenName) {
        if (App.app(activity).featureManager().isProEnabled()) {
            LogUtils.debug("ProTrialUtils.startTrial, tried to start the trial when Pro is already enabled");
            return;
        }
        ProTrialManager proTrialManager = App.app(activity).proTrialManager();
        // Does nothing for a trial started earlier, so the check below then reflects that existing
        // trial.
        proTrialManager.startTrial();
        if (proTrialManager.isTrialEnabled()) {
            App.app(activity).analyticsManager().trackProTrialStarted(trialStartedScreenName);
            ProTrialUtils.displayTrialMessageIfEnabled(activity);
        } else {
            Toast.makeText(activity, "There was a problem activating your Pro trial", Toast.LENGTH_LONG).show();
        }
    }
}
