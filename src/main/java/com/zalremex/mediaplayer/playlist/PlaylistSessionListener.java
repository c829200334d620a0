/*
 * Callbacks that DefaultPlaylistManager fires when a playlist is enqueued, an item starts, an
 * error occurs or the playlist stops.
 */
package com.zalremex.mediaplayer.playlist;

public interface PlaylistSessionListener {
    void onPlaylistItemStarted(PlaylistItem currentPlaylistItem);

    void onPlaylistSessionError();

    void onPlaylistSessionStopped();

    void onPlaylistSessionEnqueued();
}
