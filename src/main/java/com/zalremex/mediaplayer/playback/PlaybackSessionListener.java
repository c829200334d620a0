/*
 * Callbacks across a session's life: creation, start, joining an existing session, just before it
 * ends, after it ends, and errors together with the exception.
 */
package com.zalremex.mediaplayer.playback;

public interface PlaybackSessionListener {

    void onSessionCreated(PlaybackSession newPlaybackSession);

    void onSessionAboutToEnd(PlaybackSession currentPlaybackSession);

    void onSessionEnded(PlaybackSession currentPlaybackSession);

    void onSessionStarted(PlaybackSession playbackSession);

    void onSessionError(PlaybackSession playbackSession, Exception exception);

    void onJoinedSession(PlaybackSession playbackSession);
}
