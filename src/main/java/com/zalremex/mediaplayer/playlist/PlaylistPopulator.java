/*
 * Contract for building a playlist from a folder or a favourite and enqueueing it with the given
 * start options.
 */
package com.zalremex.mediaplayer.playlist;

import com.zalremex.mediaplayer.favourites.Favourite;

public interface PlaylistPopulator {
    void populateAndEnqueueFromFolder(String folderId, PlaylistOptions playlistOptions);

    void populateAndEnqueueFromFavourite(Favourite favourite, PlaylistOptions playlistOptions);
}
