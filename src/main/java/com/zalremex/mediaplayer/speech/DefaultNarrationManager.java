/*
 * Owns a narrator whose lifetime follows the playlist session. The first toggle or
 * immediate-narration request replaces the shared NullNarrator with a new DefaultNarrator and
 * registers a listener with the PlaylistManager. When the playlist session stops, that listener
 * shuts the narrator down and restores the NullNarrator, so the next request builds a fresh one.
 * isBusyNarrating and stopNarration never create a narrator; with none active they fall through to
 * the NullNarrator, which does nothing and reports not busy.
 */
package com.zalremex.mediaplayer.speech;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.BasePlaylistSessionListener;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.ui.MessageDisplayer;
import com.zalremex.mediaplayer.utils.DefaultMainThreadQueue;

import java.util.List;

public class DefaultNarrationManager implements NarrationManager {

    private PlaylistManager playlistManager;
    private PlaybackSessionManager playbackSessionManager;
    private MessageDisplayer messageDisplayer;
    private App app;
    /**
     * Holding the NullNarrator means no narrator has been created yet, and ensureInitialised tests
     * for exactly this instance.
     */
    private Narrator narrator = NullNarrator.nullNarrator();
    private PlaylistStoppedSessionListener playlistStoppedSessionListener = new PlaylistStoppedSessionListener();

    public DefaultNarrationManager(PlaylistManager playlistManager,
                                   PlaybackSessionManager playbackSessionManager,
                                   MessageDisplayer messageDisplayer,
                                   App app) {
        this.playlistManager = playlistManager;
        this.playbackSessionManager = playbackSessionManager;
        this.messageDisplayer = messageDisplayer;
        this.app = app;

    }

    /**
     * Idempotent: it returns at once while a real narrator exists, so the session listener is
     * added only once per narrator lifetime.
     */
    private void ensureInitialised() {
        if (!NullNarrator.nullNarrator().isNullNarrator(this.narrator)) {
            return;
        }
        playlistManager.addPlaylistSessionListener(playlistStoppedSessionListener);

        DefaultMainThreadQueue mainThreadQueue = new DefaultMainThreadQueue();
        narrator = new DefaultNarrator(playbackSessionManager, mainThreadQueue, messageDisplayer, app);
        narrator.initialise();
    }

    @Override
    public void toggleNarration(List<String> phrases) {
        ensureInitialised();
        narrator.toggleNarration(phrases);
    }

    @Override
    public void narrateImmediately(List<String> phrases) {
        ensureInitialised();
        narrator.narrateImmediately(phrases);
    }

    @Override
    public boolean isBusyNarrating() {
        return narrator.isBusyNarrating();
    }

    @Override
    public void stopNarration() {
        narrator.stopNarration();
    }

    /**
     * Resetting to the NullNarrator after shutting down lets the next ensureInitialised call
     * create and register a new narrator.
     */
    private void shutdown() {
        playlistManager.removePlaylistSessionListener(this.playlistStoppedSessionListener);
        narrator.shutdown();
        narrator = NullNarrator.nullNarrator();
    }

    private class PlaylistStoppedSessionListener extends BasePlaylistSessionListener {

        @Override
        public void onPlaylistSessionStopped() {
            DefaultNarrationManager.this.shutdown();
        }
    }
}
