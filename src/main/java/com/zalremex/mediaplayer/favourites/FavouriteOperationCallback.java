/*
 * Receives the outcome of a single favourite operation; handleException gets failures, and
 * favouriteAccessed may receive a null folder id.
 */
package com.zalremex.mediaplayer.favourites;

import java.util.List;

@SuppressWarnings("UnusedParameters")
public interface FavouriteOperationCallback {

    void handleException(Exception e);

    void favouritesFetched(List<Favourite> favourites);

    void favouriteAccessed(String folderId);

    void favouriteAdded(Favourite favourite);

    void favouriteRemoved(Favourite favourite);

}
