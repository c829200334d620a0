/*
 * Favourite event sent as FavouriteRemoved, recording the type of the removed favourite.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.favourites.Favourite;

public class FavouriteRemoved extends BaseFavouriteEvent {
	public FavouriteRemoved(Favourite favourite) {
		super("Removed", favourite);
	}
}
