/*
 * Upgrade-to-Pro event labelled "Purchased", built with no source and no extra parameters.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradePurchasedEvent extends BaseUpgradeToProEvent {

    public ProUpgradePurchasedEvent() {
        super("Purchased");
    }

}
