/*
 * Upgrade-to-Pro event labelled "PurchaseRequested", forwarding the given source to the base
 * constructor.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradePurchaseRequestedEvent extends BaseUpgradeToProEvent {

    public ProUpgradePurchaseRequestedEvent(String source) {
        super("PurchaseRequested", source);
    }
}
