package com.zalremex.smokyinklibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalremex.smokyinklibrary.app.LogUtils;

public class AndroidUtils {

    private static final String MARKET_DETAILS_URL = "market://details?id=";
    private static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Starts the given activity with no extras, and the current activity stays on the back stack.
     */
    public static void switchToActivity(Activity currentActivity, Class<? extends Activity> activityClass) {
        Intent i = new Intent(currentActivity, activityClass);
        currentActivity.startActivity(i);
    }

    /**
     * Opens the store page of the package in the Play Store app, or in a browser when no store app
     * is installed. Nothing is thrown if neither can be opened, the failure is only logged.
     */
    public static void openGooglePlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URL + packageName)));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_DETAILS_URL + packageName)));
            } catch (Exception e2) {
                LogUtils.error("Couldn't open the store page for " + packageName, e2);
            }
        }
    }
}
