/*
 * Upgrade-to-Pro event labelled "PurchaseProcessError"; unlike PurchaseError it also passes a
 * source, plus the integer ErrorCode parameter.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradePurchaseProcessErrorEvent extends BaseUpgradeToProEvent {

    public ProUpgradePurchaseProcessErrorEvent(String source, int errorCode) {
        super("PurchaseProcessError", source);
        parameter("ErrorCode", AnalyticsUtils.analyticsInteger(errorCode));
    }
}
