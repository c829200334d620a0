package com.zalremex.mediaplayer.pro.licence;

import android.app.Activity;
import android.content.Context;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.pro.licence.ProLicenceUtils;

public class UpgradeToProUtils {

    /**
     * The upgrade screen always returns RESULT_OK with this code, whichever way it is left.
     */
    public static final int UPGRADE_TO_PRO_REQUEST_CODE = AppConstants.nextActivityRequestCode();

    public static void startProUpgradeProcess(Activity activity, boolean inappPurchase, String source) {
        startProUpgradeProcess(activity, null, inappPurchase, source);
    }

    /**
     * With inappPurchase false (what every caller passes) the upgrade screen opens, pointing at the
     * Pro licence app; featureInfo, if any, is shown as HTML above its description. With true the
     * in-app purchase request goes straight to the store's billing service.
     */
    public static void startProUpgradeProcess(Activity activity, String featureInfo, boolean inappPurchase, String source) {
        if (inappPurchase) {
            App.app(activity).inappInventoryManager().startProUpgradePurchaseRequest(activity, source);
            return;
        }
        App.app(activity).analyticsManager().trackProUpgradeUserConfirmationRequested(source);
        ProLicenceUtils.openUpgradeToProWindow(activity, UpgradeToProActivity.class, featureInfo, source, UPGRADE_TO_PRO_REQUEST_CODE);
    }

    /**
     * From a usable Activity the message comes in a dialog whose Upgrade button starts the upgrade;
     * from any other context it is only shown as a long toast.
     */
    public static void displayProUpgradeMessage(Context context, final String message, final String source) {
        App.app(context).analyticsManager().trackProUpgradeMessageDisplayed(source);
        if (!ViewUtils.activityIsOk(context)) {
            MessageUtils.displayLongMessage(message, App.app(context));
            return;
        }
        final Activity activity = (Activity) context;
        AndroidUtils.runOnConfirmation(AppConstants.proAppName(), message, "Upgrade", "Later", true, new Runnable() {
            @Override
            public void run() {
                // The upgrade screen shows the feature text as HTML, so line breaks become <br>.
                startProUpgradeProcess(activity, message.replace("\n", "<br>"), false, source);
            }
        }, activity);
    }
}
