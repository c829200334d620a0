/*
 * Upgrade-to-Pro event labelled "PurchaseError" without a source, adding the integer error code as
 * the ErrorCode parameter.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradePurchaseErrorEvent extends BaseUpgradeToProEvent {

    public ProUpgradePurchaseErrorEvent(int errorCode) {
        super("PurchaseError");
        parameter("ErrorCode", AnalyticsUtils.analyticsInteger(errorCode));
    }
}
