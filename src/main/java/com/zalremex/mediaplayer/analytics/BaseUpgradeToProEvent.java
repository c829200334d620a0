package com.zalremex.mediaplayer.analytics;

public abstract class BaseUpgradeToProEvent extends AnalyticsEvent {
    private static final String PRO_UPGRADE = "ProUpgrade";

    public BaseUpgradeToProEvent(String action) {
        // Names get the "ProUpgrade" prefix, so "Purchased" becomes "ProUpgradePurchased".
        super(PRO_UPGRADE + action);
    }

    public BaseUpgradeToProEvent(String action, String source) {
        this(action);
        parameter("ProUpgradeSource", AnalyticsUtils.analyticsNormalised(source));
    }
}
