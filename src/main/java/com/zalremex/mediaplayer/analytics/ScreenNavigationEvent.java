/*
 * Logs navigation to a screen; the screen name is attached exactly as given, without
 * normalisation.
 */
package com.zalremex.mediaplayer.analytics;

public class ScreenNavigationEvent extends AnalyticsEvent {

    private static final String NAVIGATE = "ScreenNavigation";

    public ScreenNavigationEvent(String name) {
        super(NAVIGATE);

        parameter("ScreenName", name);

    }

}
