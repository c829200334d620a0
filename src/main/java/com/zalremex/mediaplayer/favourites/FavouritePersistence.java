/*
 * Asynchronous favourite storage: each operation reports to the callback passed with that call,
 * while registered listeners hear about adds, removals and accesses made by any caller.
 */
package com.zalremex.mediaplayer.favourites;

public interface FavouritePersistence {

    void accessFolderFavourite(final Favourite favourite, final FavouriteOperationCallback favouriteOperationCallback);

    void fetchFavourites(FavouriteOperationCallback favouriteOperationCallback);

    void addFavourite(final Favourite favourite, final FavouriteOperationCallback favouriteOperationCallback);

    void removeFavourite(final Favourite favourite, final FavouriteOperationCallback favouriteOperationCallback);

    void addFavouritePersistenceListener(FavouritePersistenceListener favouritePersistenceListener);

    void removeFavouritePersistenceListener(FavouritePersistenceListener favouritePersistenceListener);
}
