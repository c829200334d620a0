/*
 * Binds favourite rows in a cursor-backed media browser list, showing each favourite's title and a
 * per-row overflow menu. Each bind builds a fresh menu with two actions. One removes the favourite
 * after a confirmation dialog and records the removal in analytics; the other shows a properties
 * message with the title, path or URL, and type. The activity saved by the constructor is used
 * both to reach App services and to host the dialogs.
 */
package com.zalremex.mediaplayer.annotations.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.favourites.BaseFavouriteOperationCallback;
import com.zalremex.mediaplayer.favourites.Favourite;
import com.zalremex.mediaplayer.favourites.FavouritePersistence;
import com.zalremex.mediaplayer.ui.BaseCursorBasedMediaBrowserAdapter;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.MoreMenu;
import com.zalremex.mediaplayer.ui.MoreMenuItemCallback;
import com.zalremex.mediaplayer.ui.MoreMenuItemHandler;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.util.HashSet;
import java.util.Set;

public class FavouritesAdapter extends BaseCursorBasedMediaBrowserAdapter<Favourite> {

    /**
     * Used for App service lookups and as the parent of the confirmation and message dialogs.
     */
    private FragmentActivity activity;

    public FavouritesAdapter(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.layout_favourite_item;
    }

    @Override
    protected void handleBindView(View itemView, Context context, Favourite favourite) {
        TextView titleView = (TextView) itemView.findViewById(R.id.favouriteItemTitle);
        titleView.setText(favourite.title());
        buildMoreMenu(favourite, itemView, context);
    }

    private void buildMoreMenu(Favourite favourite, View itemView, Context context) {
        // Each handler pairs a menu item id from favourite_item_menu with the callback that runs
        // when that item is chosen.
        Set<MoreMenuItemHandler<Favourite>> moreMenuItemHandlers = new HashSet<>();
        moreMenuItemHandlers.add(
                new MoreMenuItemHandler<Favourite>(
                        R.id.actionFavouriteItemRemove,
                        new RemoveFavouriteMenuCallback()));
        moreMenuItemHandlers.add(
                new MoreMenuItemHandler<Favourite>(
                        R.id.actionFavouriteItemProperties,
                        new DisplayFavouritePropertiesMenuCallback()));

        MoreMenu<Favourite> moreMenu = new MoreMenu<>(favourite,
                R.id.favouriteItemMoreMenu,
                R.menu.favourite_item_menu,
                moreMenuItemHandlers,
                itemView,
                context);

        moreMenu.buildMenu();
    }

    private FavouritePersistence favouritePersistence() {
        return app().favouritePersistence();
    }

    private App app() {
        return App.app(activity);
    }

    private class RemoveFavouriteMenuCallback implements MoreMenuItemCallback<Favourite> {
        @Override
        public void handleMenuItem(final Favourite favourite) {
            // The type title is lowercased so it reads naturally mid-sentence; a type titled
            // "Folder", for example, would read "the favourite for the folder 'Name'".
            String favouriteType = favourite.type().title().toLowerCase();
            AndroidUtils.runOnConfirmation("Delete Favourite",
                    String.format("Do you want to delete the favourite for the %s '%s'?\n\nNote that this only deletes the favourite. The %s itself is not affected.", favouriteType, favourite.title(), favouriteType),
                    "Delete",
                    "Cancel",
                    true,
                    new Runnable() {
                        @Override
                        public void run() {
                            favouritePersistence().removeFavourite(favourite, new BaseFavouriteOperationCallback());
                            app().analyticsManager().trackFavouriteRemoved(favourite);
                        }
                    },
                    activity
            );
        }
    }

    private class DisplayFavouritePropertiesMenuCallback implements MoreMenuItemCallback<Favourite> {
        @Override
        public void handleMenuItem(Favourite entry) {
            // Builds a three-part Title, Path/URL and Type message, with the path or URL string
            // produced by UriUtils.pathOrUri from the entry's uri.
            String pathOrUrl = UriUtils.pathOrUri(entry.uri());
            MessageUtils.displayMessage(
                    "Favourite Properties",
                    String.format("<b>Title</b><br>%s<p><b>Path/URL</b><br>%s<p><b>Type</b><br>%s",
                            entry.title(),
                            pathOrUrl,
                            entry.type().title()),
                    activity
            );
        }
    }
}
