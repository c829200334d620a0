/*
 * Holds a session's current playback mode. Callers request a switch and name which source is
 * asking, listeners learn whether it applied, and cleanup ends use.
 */
package com.zalremex.mediaplayer.playback;

public interface PlaybackModeManager {

    PlaybackMode playbackMode();

    void requestPlaybackModeSwitch(PlaybackMode playbackMode, PlaybackModeSource requestingSource);

    void addPlaybackModeListener(PlaybackModeListener playbackModeListener);

    void removePlaybackModeListener(PlaybackModeListener playbackModeListener);

    void cleanup();
}
