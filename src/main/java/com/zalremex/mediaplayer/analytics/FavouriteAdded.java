/*
 * Favourite event sent as FavouriteAdded, recording the type of the added favourite.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.favourites.Favourite;

public class FavouriteAdded extends BaseFavouriteEvent {

	public FavouriteAdded(Favourite favourite) {
		super("Added", favourite);
	}
}
