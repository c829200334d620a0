/*
 * Keeps at most one playback session at a time and tells registered listeners about its life
 * cycle. A session is keyed by the item's source URI. Asking for the same source again only
 * re-announces the current session, while a different source ends the running one first. Creating
 * a session builds the player and initialises the session, but the session is only marked started
 * later, when the player reports it is prepared. Any player error ends the session before
 * listeners hear of the error.
 */
package com.zalremex.mediaplayer.playback;

import android.content.Context;
import android.net.Uri;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerInitialisationListener;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerErrorEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerFactoryProvider;
import com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesManager;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlaybackSessionManager {

    private final Context context;
    /**
     * Starts as the shared null session, and endAndClearSession puts it back; sessionIsActive
     * treats equality with it as meaning no session.
     */
    private PlaybackSession playbackSession = NullPlaybackSession.nullSession();
    /**
     * Copy-on-write set: adding a listener twice keeps one entry, and a listener may add or remove
     * listeners during a notification loop, since each loop walks a snapshot.
     */
    private final Set<PlaybackSessionListener> sessionListeners = new CopyOnWriteArraySet<>();
    private final AudioInteractionManager audioInteractionManager;
    /**
     * Only stored and read back here; nothing in this class acts on it. Begins true until a caller
     * sets it.
     */
    private boolean isInBackground = true;

    public PlaybackSessionManager(Context context) {
        this.context = context;
        this.audioInteractionManager = new AudioInteractionManager(context);
    }

    /**
     * A matching source URI means the request is for the current session, so no player is built
     * and the auto-play and position arguments are ignored; listeners get onJoinedSession only if
     * that session has already started. Any other source ends a running session, storing it,
     * before the new one is created.
     */
    public void startSession(MediaItem mediaItem, MediaPlayerFactoryProvider playerProvider, boolean shouldAutoPlay, long initialMediaTimeMs) {

        if (sessionMatches(mediaItem.sourceUri())) {
            joinSessionIfAlreadyStarted();
            return;
        }

        endSessionAlreadyRunning();
        startNewSession(mediaItem, playerProvider, shouldAutoPlay, initialMediaTimeMs);
    }

    private void startNewSession(MediaItem mediaItem, MediaPlayerFactoryProvider playerProvider, boolean shouldAutoPlay, long initialMediaTimeMs) {
        // The player is built from the stream URI, while the key uses the source URI, so two items
        // with the same source but different streams count as one session. The listener carries
        // the auto-play flag and start position until the player is prepared.
        MediaPlayer player = playerProvider.createMediaPlayerFactory(Uri.parse(mediaItem.streamUri()), new PlayerInitialisationListener(shouldAutoPlay, initialMediaTimeMs)).create();
        LogUtils.debug("Starting session for " + mediaItem.canonicalUri());
        PlaybackSessionKey key = new PlaybackSessionKey(mediaItem.sourceUri());
        playbackSession = new DefaultPlaybackSession(key, player, mediaItem, prefsManager(), analyticsManager(), context);
        // initialise runs before listeners hear onSessionCreated; starting the session waits for
        // onPrepared.
        currentSession().initialise();
        notifyCreated();
    }

    private void notifyCreated() {
        for (PlaybackSessionListener sessionListener : sessionListeners) {
            sessionListener.onSessionCreated(currentSession());
        }
    }

    private void joinSessionIfAlreadyStarted() {
        if (currentSession().isStarted()) {
            notifyJoinedSession();
        }
    }

    private void endSessionAlreadyRunning() {
        if (sessionIsActive()) {
            endSession(CommandSource.PLAYBACK_SESSION_MANAGER);
        }
    }

    private AnalyticsManager analyticsManager() {
        return App.app(context).analyticsManager();
    }

    private PrefsManager prefsManager() {
        return App.app(context).prefsManager();
    }

    private boolean sessionIsActive() {
        return !currentSession().equals(NullPlaybackSession.nullSession());
    }

    private boolean sessionMatches(String sourceUri) {
        return currentSession().key().equals(new PlaybackSessionKey(sourceUri));
    }

    public PlaybackSession currentSession() {
        return playbackSession;
    }

    private InteractiveSubtitlesManager interactiveSubtitlesManager() {
        return currentSession().interactiveSubtitlesManager();
    }

    public void endSession(CommandSource commandSource) {
        endSession(true, commandSource);
    }

    /**
     * Passing false ends the session without saving it. With no active session this returns at
     * once, so a second call does nothing.
     */
    public void endSession(boolean storeSession, CommandSource commandSource) {
        LogUtils.debug("PlaybackSessionManager.endSession");
        if (!sessionIsActive()) {
            LogUtils.debug("PlaybackSessionManager.endSession, no session so skipping endSession");
            return;
        }

        // Listeners are warned while the session is still current. The finally block ends, clears
        // and announces the session even when a listener, stopping audio or storing throws; that
        // exception still propagates afterwards.
        try {
            notifySessionAboutToEnd();
            audioInteractionManager.stop();
            storeSession(storeSession, commandSource);
        } finally {
            endAndClearSession();
        }
    }

    private void storeSession(boolean storeSession, CommandSource commandSource) {
        if (!storeSession) {
            return;
        }
        currentSession().storeSession(commandSource);
    }

    private void endAndClearSession() {
        currentSession().end();
        playbackSession = NullPlaybackSession.nullSession();
        // Runs after the field is reset, so onSessionEnded receives the null session rather than
        // the one just ended.
        notifyEnded();
    }

    private void markSessionStarted() {
        currentSession().start();
        notifyStarted();
    }

    private void notifyStarted() {
        for (PlaybackSessionListener sessionListener : sessionListeners) {
            sessionListener.onSessionStarted(currentSession());
        }
    }

    private void notifyJoinedSession() {
        for (PlaybackSessionListener sessionListener : sessionListeners) {
            sessionListener.onJoinedSession(currentSession());
        }
    }

    private void notifySessionAboutToEnd() {
        for (PlaybackSessionListener sessionListener : sessionListeners) {
            sessionListener.onSessionAboutToEnd(currentSession());
        }
    }

    private void notifyEnded() {
        for (PlaybackSessionListener sessionListener : sessionListeners) {
            sessionListener.onSessionEnded(currentSession());
        }
    }

    private void notifyError(Exception exception) {
        for (PlaybackSessionListener sessionListener : sessionListeners) {
            sessionListener.onSessionError(currentSession(), exception);
        }
    }

    /**
     * The session is ended and stored first, so when onSessionError runs, the current session is
     * already the null session.
     */
    private void handleError(Exception exception) {
        endSession(CommandSource.PLAYBACK_SESSION_MANAGER);
        notifyError(exception);
    }

    public void addPlaybackSessionListener(PlaybackSessionListener sessionListener) {
        sessionListeners.add(sessionListener);
    }

    public void removePlaybackSessionListener(PlaybackSessionListener sessionListener) {
        sessionListeners.remove(sessionListener);
    }

    private MediaPlayer mediaPlayer() {
        return currentSession().mediaPlayer();
    }

    public void isInBackground(boolean isInBackground) {
        this.isInBackground = isInBackground;
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    /**
     * Attached to the player once it is prepared, so errors during playback take the same path as
     * initialisation errors.
     */
    private final class MediaErrorListener extends BaseMediaPlayerListener {

        @Override
        public void onMediaPlayerError(MediaPlayerErrorEvent errorEvent) {
            handleError(errorEvent.exception());
        }
    }

    private class PlayerInitialisationListener extends BaseMediaPlayerInitialisationListener {

        private final boolean shouldAutoPlay;
        private long initialMediaTimeMs;

        public PlayerInitialisationListener(boolean shouldAutoPlay, long initialMediaTimeMs) {
            this.shouldAutoPlay = shouldAutoPlay;
            this.initialMediaTimeMs = initialMediaTimeMs;
        }

        @Override
        public void onPrepared() {
            // Marking the session started comes before restoring settings, so listeners hear
            // onSessionStarted before the saved position or auto-play is applied; subtitles are
            // loaded last.
            mediaPlayer().addMediaPlayerListener(new MediaErrorListener());
            audioInteractionManager.start();
            markSessionStarted();
            currentSession().restoreLastSessionSettings(shouldAutoPlay, initialMediaTimeMs);
            loadInteractiveSubtitles();
        }

        private void loadInteractiveSubtitles() {
            interactiveSubtitlesManager().loadSubtitlesFromSameFolder();
        }

        @Override
        public void onInitialisationError(MediaPlayerErrorEvent errorEvent) {
            handleError(errorEvent.exception());
        }
    }
}
