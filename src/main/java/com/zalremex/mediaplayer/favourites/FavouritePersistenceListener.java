/*
 * Notified by the persistence layer after a favourite is added, removed or accessed.
 */
package com.zalremex.mediaplayer.favourites;

public interface FavouritePersistenceListener {

    void onFavouriteAdded(Favourite favourite);

    void onFavouriteRemoved(Favourite favourite);

    void onFavouriteAccessed(Favourite favourite);
}
