/*
 * Gives empty bodies for the session lifecycle callbacks (created, started, about to end, ended,
 * error and joined), so a subclass reacts only to the events it overrides.
 */
package com.zalremex.mediaplayer.playback;

public abstract class BasePlaybackSessionListener implements PlaybackSessionListener {

    @Override
    public void onSessionCreated(PlaybackSession session) {

    }

    @Override
    public void onSessionStarted(PlaybackSession session) {

    }

    @Override
    public void onSessionAboutToEnd(PlaybackSession session) {

    }

    @Override
    public void onSessionEnded(PlaybackSession session) {

    }

    @Override
    public void onSessionError(PlaybackSession session, Exception e) {

    }

    @Override
    public void onJoinedSession(PlaybackSession session) {

    }
}
