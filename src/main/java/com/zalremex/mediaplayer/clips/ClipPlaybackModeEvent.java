/*
 * Wraps a single PlaybackMode value that describes the clip playback mode, so it can travel as an
 * event.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.playback.PlaybackMode;

public class ClipPlaybackModeEvent {

    private PlaybackMode clipPlaybackMode;

    public ClipPlaybackModeEvent(PlaybackMode clipPlaybackMode) {
        this.clipPlaybackMode = clipPlaybackMode;
    }

    public PlaybackMode clipPlaybackMode() {
        return clipPlaybackMode;
    }

}
