/*
 * Favourite event sent as FavouriteAccessed, recording the type of the accessed favourite.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.favourites.Favourite;

public class FavouriteAccessed extends BaseFavouriteEvent {

	public FavouriteAccessed(Favourite favourite) {
		super("Accessed", favourite);
	}
}
