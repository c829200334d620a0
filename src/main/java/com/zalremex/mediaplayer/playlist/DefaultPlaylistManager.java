/*
 * Holds the active playlist and drives playback through it. enqueueAndPlay replaces the playlist
 * and opens its start item through MediaEntryActivity. playNext, playPrevious and playItemWithUri
 * end the current playback session before opening the chosen item. Two listeners registered on the
 * PlaybackSessionManager at construction tie this class to sessions: one starts the playback
 * service when a session is created, and the other attaches a media player listener for each
 * session's lifetime. That player listener handles completion according to the repeat and
 * continuous playback preferences. Playlist listeners are told of enqueue, item start, stop and
 * error.
 */
package com.zalremex.mediaplayer.playlist;

import android.content.Context;
import android.net.Uri;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaCompletionEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerErrorEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaStoppedEvent;
import com.zalremex.mediaplayer.playback.BasePlaybackSessionListener;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.service.PlaybackServiceManager;
import com.zalremex.mediaplayer.ui.MediaEntryActivity;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultPlaylistManager implements PlaylistManager {

    /**
     * Supplies the session manager, service manager, preferences and analytics, and serves as the
     * Context when completion handling opens the next item.
     */
    private App app;
    /**
     * Copy-on-write, so a listener can add or remove itself during a notification loop without a
     * ConcurrentModificationException.
     */
    private final List<PlaylistSessionListener> playlistSessionListeners = new CopyOnWriteArrayList<>();
    /**
     * NULL_PLAYLIST means no active playlist. Playlist does not override equals, so only that
     * exact instance counts as inactive, and an enqueued playlist with no items still counts as
     * active.
     */
    private Playlist playlist = emptyPlaylist();

    public DefaultPlaylistManager(PlaybackSessionManager playbackSessionManager, App app) {
        this.app = app;
        playbackSessionManager.addPlaybackSessionListener(new MediaCompletionHandlerSessionListener() );
        playbackSessionManager.addPlaybackSessionListener(new StartServiceSessionListener());
    }

    private static Playlist emptyPlaylist() {
        return Playlist.NULL_PLAYLIST;
    }

    @Override
    public void enqueueAndPlay(Playlist playlist, PlaylistOptions playlistOptions, Context context) {
        LogUtils.debug("In playlist manager, enqueueing and playing playlist, starting at " + playlistOptions.startIndex());
        // Ending the old playlist first means listeners get its stopped event before the new
        // enqueued event.
        stopPlaylistIfPlaylistActive();
        this.playlist = playlist;
        notifyPlaylistEnqueued();
        // An out-of-range start index, such as 5 on a 3-item playlist, leaves the playlist
        // enqueued and active but plays nothing.
        if (playlist.canNavigateToItem(playlistOptions.startIndex())) {
            playItem(playlist.navigateToItem(playlistOptions.startIndex()), playlistOptions.initialMediaTimeMs(),
                    playlistOptions.shouldStartPlayingInBackground(), context);
        }
    }

    private void stopPlaylistIfPlaylistActive() {
        if (playlistIsActive()) {
            stopPlaylist();
        }
    }

    private void notifyPlaylistEnqueued() {
        for (PlaylistSessionListener playlistSessionListener : playlistSessionListeners) {
            playlistSessionListener.onPlaylistSessionEnqueued();
        }
    }

    private void notifyPlaylistItemStarted(PlaylistItem playlistItem) {
        for (PlaylistSessionListener playlistSessionListener : playlistSessionListeners) {
            playlistSessionListener.onPlaylistItemStarted(playlistItem);
        }
    }

    private void notifyPlaylistStopped() {
        for (PlaylistSessionListener playlistSessionListener : playlistSessionListeners) {
            playlistSessionListener.onPlaylistSessionStopped();
        }
    }

    private void notifyPlaylistError() {
        for (PlaylistSessionListener playlistSessionListener : playlistSessionListeners) {
            playlistSessionListener.onPlaylistSessionError();
        }
    }

    private void playItemAfterEndingPrevious(PlaylistItem next, Context context) {
        // Ending the current session first means the next item opens in a new session. Background
        // mode follows the session manager's current state, and the start position is unknown, so
        // the item plays from the start.
        app().playbackSessionManager().endSession(true, CommandSource.PLAYLIST_MANAGER);
        playItem(next, MediaConstants.UNKNOWN_POSITION, shouldPlayInBackground(), context);
    }

    private void playItem(PlaylistItem playlistItem, long initialMediaTimeMs, boolean playInBackground, Context context) {
        LogUtils.debug("In playlist manager, playing playlist item " + playlistItem.mediaUri());
        MediaEntryActivity.extractAndOpenMediaUri(playlistItem.mediaUri(), playlistItem.mimeType(), playInBackground,
                initialMediaTimeMs, playlistItem.entryOrigin(), context);
        // Listeners are notified as soon as the open request returns.
        notifyPlaylistItemStarted(playlistItem);
    }

    private void replayCurrentItem(String reason) {
        // Completion callbacks have no caller Context, so the App is passed. The analytics label
        // records why the item was replayed.
        playItemAfterEndingPrevious(playlist.currentItem(), app);
        analyticsManager().trackAdvancedPlaylistToNext(reason);
    }

    private void playFirstItem(String reason) {
        // Resets the playlist position to 0 before opening that item.
        playItemAfterEndingPrevious(playlist.navigateToFirstItem(), app);
        analyticsManager().trackAdvancedPlaylistToNext(reason);
    }

    private App app() {
        return app;
    }

    @Override
    public void playNext(Context context) {
        LogUtils.debug("In playlist manager, play next");
        // Does nothing at the last item. Otherwise the playlist position moves forward before the
        // previous session is ended.
        if (playlist.canNavigateToNext()) {
            playItemAfterEndingPrevious(playlist.navigateToNext(), context);
        }
    }

    @Override
    public void playPrevious(Context context) {
        LogUtils.debug("In playlist manager, play previous");
        if (playlist.canNavigateToPrevious()) {
            playItemAfterEndingPrevious(playlist.navigateToPrevious(), context);
        }
    }

    private boolean shouldPlayInBackground() {
        return app().playbackSessionManager().isInBackground();
    }

    @Override
    public void playItemWithUri(Uri uri, Context context) {
        LogUtils.debug("In playlist manager, play item with URI");
        // Opens the first item whose URI matches; an unknown URI is ignored.
        if (playlist.canNavigateToItem(uri)) {
            playItemAfterEndingPrevious(playlist.navigateToItem(uri), context);
        }
    }

    @Override
    public boolean currentItemMatches(Uri uri) {
        // With no active playlist, currentItem is NULL_PLAYLIST_ITEM with Uri.EMPTY, so this is
        // false unless uri equals Uri.EMPTY.
        return playlist.currentItem().mediaUri().equals(uri);
    }

    @Override
    public void stopPlaylist(CommandSource commandSource) {
        LogUtils.debug("In playlist manager, stopping playback");
        // finally makes sure listeners hear onPlaylistSessionStopped even if ending the session or
        // stopping the service throws. In that case the playlist field keeps its old value.
        try {
            playbackSessionManager().endSession(commandSource);
            stopPlaybackService();
            playlist = emptyPlaylist();
        } finally {
            notifyPlaylistStopped();
        }
    }

    private boolean playlistIsEmpty() {
        return playlist.equals(emptyPlaylist());
    }

    private void startPlaybackService() {
        playbackServiceManager().startService();
    }

    private void stopPlaybackService() {
        playbackServiceManager().stopService();
    }

    @Override
    public boolean playlistIsActive() {
        return !playlistIsEmpty();
    }

    private PlaybackServiceManager playbackServiceManager() {
        return app().playbackServiceManager();
    }

    private PrefsManager prefsManager() {
        return app().prefsManager();
    }

    private PlaybackSessionManager playbackSessionManager() {
        return app().playbackSessionManager();
    }

    private void stopPlaylist() {
        stopPlaylist(CommandSource.PLAYLIST_MANAGER);
    }

    @Override
    public void stopOnError() {
        // Listeners get the error event and then the stopped event. finally makes the stop happen
        // even if an error listener throws.
        try {
            notifyPlaylistError();
        } finally {
            stopPlaylist();
        }
    }

    @Override
    public List<PlaylistItem> playlistItems() {
        return playlist.items();
    }

    @Override
    public void addPlaylistSessionListener(PlaylistSessionListener playlistSessionListener) {
        playlistSessionListeners.add(playlistSessionListener);
    }

    @Override
    public void removePlaylistSessionListener(PlaylistSessionListener playlistSessionListener) {
        playlistSessionListeners.remove(playlistSessionListener);
    }

    /**
     * Keeps the player listener attached only while a session is live, so completion events come
     * only from the current media player. A session error stops the whole playlist.
     */
    private class MediaCompletionHandlerSessionListener extends BasePlaybackSessionListener {

        /**
         * One shared instance, so removeMediaPlayerListener at session end finds the same object
         * that was added.
         */
        private MediaCompletionHandlerPlayerListener mediaCompletionHandlerPlayerListener =
                new MediaCompletionHandlerPlayerListener();

        @Override
        public void onSessionStarted(PlaybackSession playbackSession) {
            playbackSession.mediaPlayer().addMediaPlayerListener(mediaCompletionHandlerPlayerListener);
        }

        @Override
        public void onSessionEnded(PlaybackSession playbackSession) {
            playbackSession.mediaPlayer().removeMediaPlayerListener(mediaCompletionHandlerPlayerListener);
        }

        @Override
        public void onSessionError(PlaybackSession playbackSession, Exception e) {
            stopPlaylist();
        }

    }

    /**
     * Starts the playback service whenever a session is created; stopPlaylist stops it.
     */
    private class StartServiceSessionListener extends BasePlaybackSessionListener {

        @Override
        public void onSessionCreated(PlaybackSession playbackSession) {
            startPlaybackService();
        }

    }

    private AnalyticsManager analyticsManager() {
        return app().analyticsManager();
    }

    private class MediaCompletionHandlerPlayerListener extends BaseMediaPlayerListener {

        @Override
        public void onMediaComplete(MediaCompletionEvent mediaCompletionEvent) {
            LogUtils.debug("In playlist manager, onMediaComplete of MediaCompletionHandlerPlayerListener");
            // The repeat mode is read from preferences on each completion, so a change takes
            // effect at the next item end.
            if (prefsManager().playlistRepeatMode() == PlaylistRepeatMode.REPEAT_SINGLE) {
                handleRepeatSingle();
            } else if (prefsManager().playlistRepeatMode() == PlaylistRepeatMode.REPEAT_ALL) {
                handleRepeatAll();
            } else {
                handleNoRepeat();
            }
        }

        private void handleRepeatSingle() {
            replayCurrentItem("Repeat Single");
        }

        private void handleRepeatAll() {
            // PLAY_SINGLE loops the current item. With PLAY_ALL, at the last of 3 items (position
            // 2) there is no next item, so playback wraps to position 0; otherwise it moves to the
            // next item.
            if (prefsManager().continuousPlaybackMode() == ContinuousPlaybackMode.PLAY_SINGLE) {
                replayCurrentItem("Repeat All Stop On Continuous");
            } else if (!playlist.canNavigateToNext()) {
                playFirstItem("Repeat All Restart");
            } else {
                advanceToNextItem("Repeat All Play Next");
            }
        }

        private void handleNoRepeat() {
            // Moves on only when a next item exists and the mode is PLAY_ALL. At the last item, or
            // in PLAY_SINGLE mode, the playlist and service stop.
            if (shouldAdvanceToNext()) {
                advanceToNextItem("No Repeat Play Next");
            } else {
                stopPlaylist();
            }
        }

        private void advanceToNextItem(String analyticsLabel) {
            // playNext checks for a next item again. The analytics event is tracked either way.
            playNext(app);
            analyticsManager().trackAdvancedPlaylistToNext(analyticsLabel);
        }

        private boolean shouldAdvanceToNext() {
            return playlist.canNavigateToNext() && prefsManager().continuousPlaybackMode() == ContinuousPlaybackMode.PLAY_ALL;
        }

        @Override
        public void onMediaStopped(MediaStoppedEvent mediaStoppedEvent) {
            // A stop or player error from the media player ends the whole playlist.
            stopPlaylist();
        }

        @Override
        public void onMediaPlayerError(MediaPlayerErrorEvent mediaPlayerErrorEvent) {
            stopPlaylist();
        }

    }

}
