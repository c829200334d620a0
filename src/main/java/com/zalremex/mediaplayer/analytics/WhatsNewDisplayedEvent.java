/*
 * Logs that the what's-new content was displayed, with the given version code as an integer
 * parameter.
 */
package com.zalremex.mediaplayer.analytics;

public class WhatsNewDisplayedEvent extends AnalyticsEvent {

    public WhatsNewDisplayedEvent(int versionCode) {
        super("WhatsNewDisplayed");

        parameter("VersionCode", AnalyticsUtils.analyticsInteger(versionCode));
    }
}
