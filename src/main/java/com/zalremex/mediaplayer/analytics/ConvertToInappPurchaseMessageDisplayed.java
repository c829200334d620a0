/*
 * Analytics event recording that the in-app purchase conversion message was shown, with the app
 * version code.
 */
package com.zalremex.mediaplayer.analytics;

class ConvertToInappPurchaseMessageDisplayed extends AnalyticsEvent {
    public ConvertToInappPurchaseMessageDisplayed(int appVersion) {
        super("ConvertToInappPurchaseMessageDisplayed");
        parameter("AppVersionCode", AnalyticsUtils.analyticsInteger(appVersion));
    }
}
