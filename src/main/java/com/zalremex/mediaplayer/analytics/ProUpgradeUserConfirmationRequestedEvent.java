/*
 * Upgrade-to-Pro event labelled "UserConfirmationRequested", forwarding the given source to the
 * base constructor.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradeUserConfirmationRequestedEvent extends BaseUpgradeToProEvent {

    public ProUpgradeUserConfirmationRequestedEvent(String source) {
        super("UserConfirmationRequested", source);
    }
}
