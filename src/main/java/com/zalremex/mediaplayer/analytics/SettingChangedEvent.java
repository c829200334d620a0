/*
 * Logs a setting change; the new value is normalised, but the setting title is stored verbatim as
 * the SettingId parameter.
 */
package com.zalremex.mediaplayer.analytics;

public class SettingChangedEvent extends AnalyticsEvent {

    private static final String SETTING_CHANGED = "SettingChanged";

    public SettingChangedEvent(String settingTitle, String changedToValue) {
        super(SETTING_CHANGED);
        parameter("ChangedToValue", AnalyticsUtils.analyticsNormalised(changedToValue));
        parameter("SettingId", settingTitle);
    }
}
