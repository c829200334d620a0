/*
 * Upgrade-to-Pro event labelled "Cancelled"; no source is passed to the base constructor.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradeCancelledEvent extends BaseUpgradeToProEvent {

    public ProUpgradeCancelledEvent() {
        super("Cancelled");
    }
}
