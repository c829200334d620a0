/*
 * Logs the start of a Pro trial, along with the normalised name of its source.
 */
package com.zalremex.mediaplayer.analytics;

class ProTrialStarted extends AnalyticsEvent {

    public ProTrialStarted(String source) {
        super("ProTrialStarted");
        parameter("ProTrialStartedSource", AnalyticsUtils.analyticsNormalised(source));
    }
}
