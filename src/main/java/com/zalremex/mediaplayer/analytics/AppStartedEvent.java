/*
 * Analytics event named AppStarted that records the app version code, the Android SDK level, the
 * pro and pro-trial flags and the display theme.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.ui.DisplayTheme;

public class AppStartedEvent extends AnalyticsEvent {

    public AppStartedEvent(int appVersionCode, int sdkVersion, boolean proEnabled, DisplayTheme theme,
                           boolean proTrialEnabled, boolean proTrialWasEnabled) {
        super("AppStarted");
        parameter("AppVersionCode", AnalyticsUtils.analyticsInteger(appVersionCode));
        parameter("AndroidVersion", AnalyticsUtils.analyticsInteger(sdkVersion));
        parameter("ProEnabled", AnalyticsUtils.analyticsBoolean(proEnabled));
        // Only the theme title passes through analyticsNormalised; the numbers and booleans are
        // plain toString conversions.
        parameter("DisplayTheme", AnalyticsUtils.analyticsNormalised(theme.analyticsTitle()));
        parameter("ProTrialEnabled", AnalyticsUtils.analyticsBoolean(proTrialEnabled));
        parameter("ProTrialWasEnabled", AnalyticsUtils.analyticsBoolean(proTrialWasEnabled));
    }
}
