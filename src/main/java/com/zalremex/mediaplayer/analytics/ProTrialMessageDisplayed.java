/*
 * Logs that the Pro trial message was shown, with the days left before trial expiry and the
 * normalised source name.
 */
package com.zalremex.mediaplayer.analytics;

public class ProTrialMessageDisplayed extends AnalyticsEvent {

    public ProTrialMessageDisplayed(String source, long daysUntilTrialExpiry) {
        super("ProTrialMessageDisplayed");

        parameter("ProTrialDaysLeft", AnalyticsUtils.analyticsLong(daysUntilTrialExpiry));
        parameter("ProTrialSource", AnalyticsUtils.analyticsNormalised(source));
    }
}
