/*
 * Parameterless analytics event recording the remind-me-later choice on the app rating prompt.
 */
package com.zalremex.mediaplayer.analytics;

public class AppRatingRemindMeLater extends AnalyticsEvent {
    public AppRatingRemindMeLater() {
        super("AppRatingRemindMeLater");
    }
}
