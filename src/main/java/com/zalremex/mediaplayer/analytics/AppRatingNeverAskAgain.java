/*
 * Parameterless analytics event recording the never-ask-again choice on the app rating prompt.
 */
package com.zalremex.mediaplayer.analytics;

public class AppRatingNeverAskAgain extends AnalyticsEvent {
    public AppRatingNeverAskAgain() {
        super("AppRatingNeverAskAgain");
    }
}
