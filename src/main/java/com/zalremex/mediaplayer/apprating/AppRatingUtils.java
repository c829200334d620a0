/*
 * Turns the user's answer in the rating dialog into a stored AppRatingAction plus an analytics
 * event. Cancelling counts the same as choosing later, the rate choice also opens the store
 * through AppRating, and each helper looks up preferences, analytics or AppRating from the App for
 * the given activity.
 */
package com.zalremex.mediaplayer.apprating;

import android.app.Activity;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.mediaplayer.ui.DialogAction;
import com.zalremex.mediaplayer.ui.DialogEvent;
import com.zalremex.smokyinklibrary.app.LogUtils;

public class AppRatingUtils {

    /**
     * Sentinel for never prompted; AppRating skips the reminder-interval check while the stored
     * last-prompted time equals this value.
     */
    public static long UNKNOWN_LAST_PROMPTED_MS = -1;

    public static void handleAppRatingDialog(DialogEvent event, Activity activity) {
        // Checked before the action argument is read; a cancel is stored as RATE_LATER, which
        // keeps the user eligible for a later prompt.
        if (DialogAction.dialogWasCancelled(event)) {
            remindLater(activity);
            return;
        }

        DialogAction dialogAction = (DialogAction) event.arguments().getSerializable(BaseDialogFragment.DIALOG_ACTION);

        // Any other action matches no case and changes nothing.
        switch(dialogAction) {
            case OK:
                rateApp(activity, "AppRatingPrompt");
                break;
            case SECOND:
                remindLater(activity);
                break;
            case THIRD:
                neverAskAgain(activity);
                break;
        }
    }

    private static void neverAskAgain(Activity activity) {
        LogUtils.debug("AppRatingUtils.neverAskAgain");
        updateAppRatingAction(AppRatingAction.NEVER_ASK_AGAIN, activity);
        analyticsManager(activity).trackAppRatingNeverAskAgain();
    }

    private static void remindLater(Activity activity) {
        LogUtils.debug("AppRatingUtils.remindLater");
        updateAppRatingAction(AppRatingAction.RATE_LATER, activity);
        analyticsManager(activity).trackAppRatingRemindLater();
    }

    public static void rateApp(Activity activity, String source) {
        LogUtils.debug("AppRatingUtils.rateApp");
        // Stored before the store is opened, so promptForRatingIfRequired returns false from then
        // on.
        updateAppRatingAction(AppRatingAction.ALREADY_RATED, activity);
        appRating(activity).rateApp(activity, source);
    }

    private static AppRating appRating(Activity activity) {
        return App.app(activity).appRating();
    }

    private static void updateAppRatingAction(AppRatingAction appRatingAction, Activity activity) {
        prefsManager(activity).appRatingAction(appRatingAction);
    }

    private static PrefsManager prefsManager(Activity activity) {
        return App.app(activity).prefsManager();
    }

    private static AnalyticsManager analyticsManager(Activity activity) {
        return App.app(activity).analyticsManager();
    }
}
