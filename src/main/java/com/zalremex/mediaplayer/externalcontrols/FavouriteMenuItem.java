/*
 * Wraps one favourite as an external controls menu entry titled with the favourite's title.
 * Executing it builds a playlist from that favourite and enqueues it.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.favourites.Favourite;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.PlaylistOptions;
import com.zalremex.mediaplayer.playlist.PlaylistPopulator;

public class FavouriteMenuItem implements ExternalControlsMenuItem {

    private Favourite favourite;
    private PlaylistPopulator playlistPopulator;
    private PlaybackSessionManager playbackSessionManager;

    public FavouriteMenuItem(Favourite favourite, PlaylistPopulator playlistPopulator, PlaybackSessionManager playbackSessionManager) {
        this.favourite = favourite;
        this.playlistPopulator = playlistPopulator;
        this.playbackSessionManager = playbackSessionManager;
    }

    @Override
    public String title() {
        return favourite.title();
    }

    @Override
    public void execute() {
        // The background state is read when the item is executed, not when it is created. Playback
        // starts in the background only if the session is in the background at the moment the item
        // is chosen.
        boolean playInBackground = determinePlayInBackground();
        PlaylistOptions options = PlaylistOptions.create();
        options.shouldStartPlayingInBackground(playInBackground);
        playlistPopulator.populateAndEnqueueFromFavourite(favourite, options);
    }

    private boolean determinePlayInBackground() {
        return playbackSessionManager.isInBackground();
    }
}
