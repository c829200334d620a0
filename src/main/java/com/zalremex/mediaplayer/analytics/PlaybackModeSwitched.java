/*
 * Reports the playback mode just switched to, using the mode's analytics title, normalised, as the
 * single PlaybackMode parameter.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.playback.PlaybackMode;

class PlaybackModeSwitched extends AnalyticsEvent {

    public PlaybackModeSwitched(PlaybackMode playbackModeSwitchedTo) {
        super("PlaybackModeSwitched");
        parameter("PlaybackMode", AnalyticsUtils.analyticsNormalised(playbackModeSwitchedTo.analyticsTitle()));
    }
}
