/*
 * Base for favourite events, recording the normalised analytics title of the favourite's type.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.favourites.Favourite;

public abstract class BaseFavouriteEvent extends AnalyticsEvent {
    public BaseFavouriteEvent(String eventName, Favourite favourite) {
        // The subclass name gets a Favourite prefix; for example, Added becomes FavouriteAdded.
        super("Favourite" + eventName);
        parameter("FavouriteType", AnalyticsUtils.analyticsNormalised(favourite.type().analyticsTitle()));
    }
}
