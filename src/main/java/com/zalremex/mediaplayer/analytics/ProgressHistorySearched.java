/*
 * Logs a search of progress history, recording only how many search terms were used, never the
 * terms themselves.
 */
package com.zalremex.mediaplayer.analytics;

public class ProgressHistorySearched extends AnalyticsEvent {

    public ProgressHistorySearched(int numberOfSearchTerms) {
        super("ProgressHistorySearched");

        parameter("NumSearchTerms", AnalyticsUtils.analyticsInteger(numberOfSearchTerms));
    }
}
