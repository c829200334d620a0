/*
 * Logs an upgrade request made from the Pro trial, tagged with the normalised source that
 * triggered it.
 */
package com.zalremex.mediaplayer.analytics;

public class ProTrialProUpgradeRequested extends AnalyticsEvent {
    public ProTrialProUpgradeRequested(String source) {
        super("ProTrialProUpgradeRequested");
        parameter("ProTrialUpgradeRequestedSource", AnalyticsUtils.analyticsNormalised(source));
    }
}
