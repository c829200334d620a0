/*
 * Logs a playback speed change made from the presets, recording the previous and the new speed as
 * strings from PlaybackSpeedUtils.formatSpeedForSystem.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;

public class SpeedChangedFromPresets extends AnalyticsEvent {

    public SpeedChangedFromPresets(float previousSpeed, float currentSpeed) {
        super("SpeedChangedFromPresets");

        parameter("PreviousSpeed", PlaybackSpeedUtils.formatSpeedForSystem(previousSpeed));
        parameter("CurrentSpeed", PlaybackSpeedUtils.formatSpeedForSystem(currentSpeed));
    }
}
