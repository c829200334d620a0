/*
 * Carries one PlaylistItem, fixed at construction and exposed read-only.
 */
package com.zalremex.mediaplayer.playlist;

public class PlaylistListenerEvent {

    private PlaylistItem playlistItem;

    public PlaylistListenerEvent(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }

    public PlaylistItem playlistItem() {
        return playlistItem;
    }

}
