/*
 * Gives every PlaylistSessionListener callback an empty body, so a subclass overrides only the
 * playlist events it needs.
 */
package com.zalremex.mediaplayer.playlist;

public abstract class BasePlaylistSessionListener implements PlaylistSessionListener {

    @Override
    public void onPlaylistItemStarted(PlaylistItem currentPlaylistItem) {
        // no-op
    }

    @Override
    public void onPlaylistSessionError() {
        // no-op
    }

    @Override
    public void onPlaylistSessionStopped() {
        // no-op
    }

    @Override
    public void onPlaylistSessionEnqueued() {
        // no-op
    }

}
