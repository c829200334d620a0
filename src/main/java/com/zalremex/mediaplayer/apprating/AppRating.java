package com.zalremex.mediaplayer.apprating;

import android.app.Activity;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.smokyinklibrary.android.AndroidUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.Date;

/**
 * Conditions for prompting to rate app are as follows:
 * a minimum number of days has passed since the app was first installed AS WELL AS
 * The user has opened the app at least X times
 * AND
 *  When a rating has not already been given
 *   OR an option has been selected to be reminded later and enough days have passed since the last prompt
 */
@SuppressWarnings("WeakerAccess")
public class AppRating {

    /**
     * Requires at least 14 days since first install.
     */
    private static final int MIN_DAYS_AFTER_INSTALL = 14;
    /**
     * Requires at least 14 days since the last prompt, once one has been recorded.
     */
    private static final int MIN_DAYS_BETWEEN_REMINDER_PROMPTS = 14;
    /**
     * The prompt stays hidden until the stored launch count reaches 10.
     */
    private static final int MIN_APP_LAUNCHES = 10;

    private PrefsManager prefsManager;

    public AppRating(PrefsManager prefsManager) {
        this.prefsManager = prefsManager;
    }

    /**
     * Only increases the app launch count: should be called on every app launch.
     */
    public void handleAppLaunch() {
        // Read-then-write without locking, so two concurrent calls could both store the same
        // count.
        long numAppLaunches = prefsManager.numAppLaunches();
        prefsManager.numAppLaunches(numAppLaunches + 1);
    }

    /**
     * Only NEVER_RATED and RATE_LATER can lead to a prompt; the other actions end prompting.
     * Returns true only when the dialog was opened.
     */
    public boolean promptForRatingIfRequired(Activity activity) {
        AppRatingAction action = prefsManager.appRatingAction();
        switch(action) {
            case NEVER_RATED:
            case RATE_LATER:
                LogUtils.debug("AppRating.promptForRatingIfRequired, checking if rating prompt should be shown");
                return showRatingDialogIfConditionsAreMet(activity);
            case NEVER_ASK_AGAIN:
            case ALREADY_RATED:
                LogUtils.debug("AppRating.promptForRatingIfRequired, already rated or never ask again");
                return false;
            default:
                break;
        }
        return false;
    }

    private boolean showRatingDialogIfConditionsAreMet(Activity activity) {
        if (!allConditionsAreMet()) {
            return false;
        } else {
            // The prompt time is stored before the dialog opens, so the 14-day gap runs from
            // display even if the user never answers.
            prefsManager.appRatingLastPromptedMs(TimeUtils.nowMs());
            LogUtils.debug("AppRating.showRatingDialogIfConditionsAreMet, showing the rating dialog");
            showRatingDialog(activity);
            return true;
        }
    }

    /**
     * Checks run cheapest first and stop at the first failure. Example: 12 launches, installed 20
     * days ago, prompted 5 days ago gives false.
     */
    private boolean allConditionsAreMet() {
        if (prefsManager.numAppLaunches() < MIN_APP_LAUNCHES) {
            LogUtils.debug("AppRating.showRatingDialogIfConditionsAreMet, num app launches smaller than threshold, num launches = " + prefsManager.numAppLaunches());
            return false;
        }

        if (TimeUtils.differenceWithinNDays(TimeUtils.nowMs(), prefsManager.firstInstalledDateMs(), MIN_DAYS_AFTER_INSTALL)) {
            LogUtils.debug("AppRating.showRatingDialogIfConditionsAreMet, first installed date not longer than threshold, " + new Date(prefsManager.firstInstalledDateMs()));
            return false;
        }

        // -1 means no prompt was ever recorded, so the gap check is skipped. A NEVER_RATED user
        // who was shown the dialog is still held to the gap.
        if (prefsManager.appRatingLastPromptedMs() != AppRatingUtils.UNKNOWN_LAST_PROMPTED_MS) {
            if (TimeUtils.differenceWithinNDays(TimeUtils.nowMs(), prefsManager.appRatingLastPromptedMs(), MIN_DAYS_BETWEEN_REMINDER_PROMPTS)) {
                LogUtils.debug("AppRating.showRatingDialogIfConditionsAreMet, last prompt not longer than threshold");
                return false;
            }
        }

        return true;
    }

    private void showRatingDialog(Activity activity) {
        AppRatingDialog.open(activity);
    }

    public void rateApp(Activity activity, String source) {
        // The store opens before the analytics event, so a tracking failure cannot stop it.
        AndroidUtils.openGooglePlayStore(activity, AppConstants.appPackageName());
        analyticsManager(activity).trackAppRatingPromptedUser(source);
    }

    private AnalyticsManager analyticsManager(Activity activity) {
        return App.app(activity).analyticsManager();
    }
}
