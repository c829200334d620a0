/*
 * Two ways to open an upgrade screen: a plain switch through AndroidUtils, or an intent carrying
 * feature info and source extras that is started for a result.
 */
package com.zalremex.smokyinklibrary.pro.licence;

import android.app.Activity;
import android.content.Intent;

import com.zalremex.smokyinklibrary.android.AndroidUtils;

public class ProLicenceUtils {

    public static void openUpgradeToProWindow(Activity currentActivity, Class<? extends Activity> proUpgradeActivityClass) {
        AndroidUtils.switchToActivity(currentActivity, proUpgradeActivityClass);
    }

    public static void openUpgradeToProWindow(Activity currentActivity, Class<? extends Activity> proUpgradeActivityClass, String featureInfo, String source, int requestCode) {
        Intent i = new Intent(currentActivity, proUpgradeActivityClass);
        i.putExtra(BaseUpgradeToProActivity.FEATURE_INFO_EXTRA, featureInfo);
        i.putExtra(BaseUpgradeToProActivity.SOURCE_EXTRA, source);
        // The caller gets the result under requestCode in onActivityResult;
        // BaseUpgradeToProActivity sets RESULT_OK on back, upgrade and later.
        currentActivity.startActivityForResult(i, requestCode);
    }
}
