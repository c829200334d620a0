/*
 * Immutable holder for the premium flag, which the manager fills in and passes to the store when a
 * session starts.
 */
package com.zalremex.mediaplayer.analytics;

public class AnalyticsSessionParameters {
    private final boolean premiumUser;

    public AnalyticsSessionParameters(boolean premiumUser) {
        this.premiumUser = premiumUser;
    }

    public boolean isPremiumUser() {
        return premiumUser;
    }
}
