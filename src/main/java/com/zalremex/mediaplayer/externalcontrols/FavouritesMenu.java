/*
 * Builds an external controls menu with one entry per stored favourite and keeps it in step with
 * the favourites store. The constructor registers a change listener, then fetches the favourites.
 * Each fetch result replaces the whole item list through updateMenuItems. Adding or removing a
 * favourite triggers a fresh fetch, while accessing one leaves the menu unchanged.
 */
package com.zalremex.mediaplayer.externalcontrols;

import com.zalremex.mediaplayer.favourites.BaseFavouriteOperationCallback;
import com.zalremex.mediaplayer.favourites.Favourite;
import com.zalremex.mediaplayer.favourites.FavouritePersistence;
import com.zalremex.mediaplayer.favourites.FavouritePersistenceListener;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.PlaylistPopulator;

import java.util.ArrayList;
import java.util.List;

public class FavouritesMenu extends BaseExternalControlsMenu {

    private FavouritePersistence favouritePersistence;
    private PlaylistPopulator playlistPopulator;
    private PlaybackSessionManager playbackSessionManager;

    public FavouritesMenu(FavouritePersistence favouritePersistence, PlaylistPopulator playlistPopulator, ExternalMediaControlsMenuManager externalMediaControlsMenuManager, PlaybackSessionManager playbackSessionManager) {
        super(externalMediaControlsMenuManager);
        this.favouritePersistence = favouritePersistence;
        this.playlistPopulator = playlistPopulator;
        this.playbackSessionManager = playbackSessionManager;
        // Each add or remove reported to this listener reruns initMenu on this menu.
        favouritePersistence.addFavouritePersistenceListener(new UpdateMenuOnFavouriteChangeListener());
        initMenu();
    }

    private void initMenu() {
        favouritePersistence.fetchFavourites(new BaseFavouriteOperationCallback() {
            @Override
            public void favouritesFetched(List<Favourite> favourites) {
                // A fresh list is built for each fetch, so an empty result leaves the menu with no
                // items rather than the old ones.
                List<ExternalControlsMenuItem> menuItems = new ArrayList<>();
                for (Favourite favourite : favourites) {
                    FavouriteMenuItem favouriteMenuItem = new FavouriteMenuItem(favourite, playlistPopulator, playbackSessionManager);
                    menuItems.add(favouriteMenuItem);
                }
                updateMenuItems(menuItems);
            }
        });
    }

    @Override
    protected ExternalControlsMenuItem fallbackMenuItem() {
        // A NullMenuItem has an empty title and does nothing when executed.
        return new NullMenuItem();
    }

    @Override
    public MenuType type() {
        return MenuType.FAVOURITES;
    }

    @Override
    public String title() {
        return "Favourites";
    }

    private class UpdateMenuOnFavouriteChangeListener implements FavouritePersistenceListener {
        @Override
        public void onFavouriteAdded(Favourite favourite) {
            initMenu();
        }

        @Override
        public void onFavouriteRemoved(Favourite favourite) {
            initMenu();
        }

        @Override
        public void onFavouriteAccessed(Favourite favourite) {
        }
    }
}
