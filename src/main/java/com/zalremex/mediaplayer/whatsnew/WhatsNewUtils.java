package com.zalremex.mediaplayer.whatsnew;

import android.app.Activity;

import com.zalremex.mediaplayer.App;
import com.zalremex.smokyinklibrary.app.AppUtils;

public class WhatsNewUtils {


    /**
     * Opens the dialog, then reports the version code installed for the package
     * com.zalremex.mediaplayer to analytics.
     */
    public static void showWhatsNew(Activity activity) {
        WhatsNewDialog.open(activity);
        int appBuildOnDevice = AppUtils.getVersionCode(activity, "com.zalremex.mediaplayer");
        App.app(activity).analyticsManager().trackWhatsNewDisplayed(appBuildOnDevice);
    }
}
