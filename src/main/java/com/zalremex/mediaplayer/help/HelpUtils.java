/*
 * Opens a help page in the browser and records the request with its origin for analytics.
 */
package com.zalremex.mediaplayer.help;

import android.app.Activity;
import android.net.Uri;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;

public class HelpUtils {
    private static final String MAIN_HELP_PATH = "using-timeshift-main";

    public static void openHelp(Activity activity, String helpOrigin) {
        openTargetHelp(activity, MAIN_HELP_PATH, helpOrigin);
    }

    /**
     * The base URL and target path are joined directly, so any separator must come from one of
     * them. Tracking runs after the browse call returns.
     */
    public static void openTargetHelp(Activity activity, String targetPath, String helpOrigin) {
        AndroidUtils.browseURL(Uri.parse(AppConstants.baseAppURL() + targetPath), activity);
        App.app(activity).analyticsManager().trackHelpRequested(helpOrigin);
    }
}
