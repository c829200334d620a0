/*
 * Builds the favourites query shared by the list screen and the background fetch, ordering rows
 * with the raw clause that DatabaseUtils.caseInsensitiveSort builds for the title column.
 */
package com.zalremex.mediaplayer.favourites;

import com.j256.ormlite.stmt.QueryBuilder;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.DatabaseUtils;

import java.sql.SQLException;

public class FavouritesUtils {

    public static QueryBuilder<Favourite, Long> favouritesQuery(DatabaseHelper helper) throws SQLException {
        return helper.favouriteDao().queryBuilder().orderByRaw(DatabaseUtils.caseInsensitiveSort(Favourite.TITLE, true));
    }

}
