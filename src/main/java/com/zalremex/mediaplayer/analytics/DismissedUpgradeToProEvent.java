/*
 * Upgrade-to-pro event that passes Dismissed as its suffix to BaseUpgradeToProEvent.
 */
package com.zalremex.mediaplayer.analytics;

public class DismissedUpgradeToProEvent extends BaseUpgradeToProEvent {
    public DismissedUpgradeToProEvent() {
        super("Dismissed");
    }
}
