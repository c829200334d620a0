/*
 * Shows saved favourites in a cursor-backed list, supplying the layout, view ids, adapter, DAO and
 * title-ordered query to the base fragment. A click resolves the row's Favourite through the item
 * click listener and, for folder favourites, starts an asynchronous folder lookup through the
 * app's FavouritePersistence. The lookup's callback opens the media files screen for the found
 * folder id, shows a message when no id is found, and shows an error when the lookup fails.
 */
package com.zalremex.mediaplayer.favourites;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.ui.FavouritesAdapter;
import com.zalremex.mediaplayer.ui.BaseCursorBasedItemOnClickListener;
import com.zalremex.mediaplayer.ui.BaseCursorBasedMediaBrowserAdapter;
import com.zalremex.mediaplayer.ui.BaseCursorBasedMediaBrowserFragment;
import com.zalremex.mediaplayer.ui.MediaFilesActivity;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.sql.SQLException;

public class FavouritesFragment extends BaseCursorBasedMediaBrowserFragment<Favourite> {

    @Override
    protected int layoutResourceId() {
        return R.layout.fragment_favourites;
    }

    @Override
    protected int emptyListResourceId() {
        return R.id.mediaBrowserFavouritesEmpty;
    }

    @Override
    protected int mediaBrowserListResourceId() {
        return R.id.mediaBrowserFavouritesList;
    }

    @Override
    protected AdapterView.OnItemClickListener createItemOnClickListener() throws SQLException {
        return new FavouriteOnClickListener(getContext(), dao());
    }

    /**
     * Holds no state; a new instance is created for each click, and its methods call getActivity()
     * when the result arrives.
     */
    private class OpenFolderFavouriteOperationCallback extends BaseFavouriteOperationCallback {

        @Override
        public void favouriteAccessed(String folderId) {
            if(folderId != null) {
                MediaFilesActivity.open(folderId, getActivity());
            } else {
                MessageUtils.displayLongMessage("Couldn't open the folder for the selected favourite\n\nIt may not contain any media items or may not exist", getActivity());
            }
        }

        @Override
        public void handleException(Exception e) {
            ErrorUtils.displayError("Error opening the folder", e, getActivity());
        }

    }



    private void openFavourite(Favourite favourite) {
        // Only FOLDER favourites are handled, so a click on any other type does nothing.
        if(favourite.type() == FavouriteType.FOLDER) {
            openFolderFavourite(favourite);
        }
    }

    private void openFolderFavourite(Favourite favourite) {
        favouritePersistence().accessFolderFavourite(favourite, new OpenFolderFavouriteOperationCallback());
        // Analytics records the access as soon as the lookup is requested, before it is known
        // whether the folder is found.
        analyticsManager().trackFavouriteAccessed(favourite);
    }

    @Override
    protected BaseCursorBasedMediaBrowserAdapter<Favourite> createAdapter(Context context) {
        // The context must be a FragmentActivity, or this cast throws a ClassCastException.
        return new FavouritesAdapter((FragmentActivity) context);
    }

    private final class FavouriteOnClickListener extends BaseCursorBasedItemOnClickListener<Favourite> {

        FavouriteOnClickListener(Context context, Dao<Favourite, Long> dao) {
            super(context, dao);
        }

        @Override
        protected void handleClickOn(Favourite item, int position) {
            openFavourite(item);
        }

    }

    private AnalyticsManager analyticsManager() {
        return app().analyticsManager();
    }

    private FavouritePersistence favouritePersistence() {
        return app().favouritePersistence();
    }

    private App app() {
        return App.app(getContext());
    }

    @Override
    protected Dao<Favourite, Long> dao() throws SQLException {
        return databaseHelper().favouriteDao();
    }

    @Override
    protected PreparedQuery<Favourite> createPreparedQuery() throws SQLException {
        // Uses the same title ordering as the background fetch, through FavouritesUtils.
        return FavouritesUtils.favouritesQuery(databaseHelper()).prepare();
    }

}
