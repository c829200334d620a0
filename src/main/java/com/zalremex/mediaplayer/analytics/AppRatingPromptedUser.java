/*
 * Analytics event recording that the app rating prompt was shown, with the normalised source.
 */
package com.zalremex.mediaplayer.analytics;

class AppRatingPromptedUser extends AnalyticsEvent {
    public AppRatingPromptedUser(String source) {
        super("AppRatingPromptedUser");
        parameter("AppRatingSource", AnalyticsUtils.analyticsNormalised(source));
    }
}
