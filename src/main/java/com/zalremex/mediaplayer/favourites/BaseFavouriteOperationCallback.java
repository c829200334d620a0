/*
 * Gives every FavouriteOperationCallback method an empty body, so a caller can extend it and
 * override only the outcomes it cares about, as the fragment's folder-opening callback does.
 */
package com.zalremex.mediaplayer.favourites;

import java.util.List;

public class BaseFavouriteOperationCallback implements FavouriteOperationCallback {

    @Override
    public void handleException(Exception e) {
        // No Op
    }

    @Override
    public void favouritesFetched(List<Favourite> favourites) {
        // No Op
    }

    @Override
    public void favouriteAccessed(String folderId) {
        // No Op
    }

    @Override
    public void favouriteAdded(Favourite favourite) {
        // No Op
    }

    @Override
    public void favouriteRemoved(Favourite favourite) {
        // No Op
    }
}
