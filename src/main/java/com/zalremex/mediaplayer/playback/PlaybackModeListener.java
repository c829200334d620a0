/*
 * Listener callbacks for a mode manager, one when a requested mode is applied and one when it is
 * refused.
 */
package com.zalremex.mediaplayer.playback;

public interface PlaybackModeListener {

    void playbackModeSwitched(PlaybackModeEvent playbackModeEvent);

    void playbackModeSwitchNotApplied(PlaybackModeNotAppliedEvent playbackModeNotAppliedEvent);
}
