/*
 * Renders each folder as a row with its name and a more menu whose one handled item adds the
 * folder to favourites. That menu callback builds a folder-type favourite from the folder's URI
 * and name, persists it and records an analytics event. The persistence layer reports back through
 * FavouriteAddedOperationCallback, which shows either a confirmation or an error message.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.discovery.ui.BaseListBasedAdapter;
import com.zalremex.mediaplayer.favourites.BaseFavouriteOperationCallback;
import com.zalremex.mediaplayer.favourites.Favourite;
import com.zalremex.mediaplayer.favourites.FavouritePersistence;
import com.zalremex.mediaplayer.favourites.FavouriteType;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaFolderListAdapter extends BaseListBasedAdapter<MediaFolder> {

	public MediaFolderListAdapter(List<MediaFolder> items, Context context) {
		super(items, R.layout.layout_folder_item, context);
	}

	@Override
	protected void buildView(MediaFolder mediaFolder, View view) {
		final TextView titleTextView = (TextView) view.findViewById(R.id.folderItemTitle);
		titleTextView.setText(mediaFolder.name());

		buildFolderItemMenu(mediaFolder, view);
	}

	private void buildFolderItemMenu(final MediaFolder mediaFolder, final View mediaFolderElement) {
		// A new handler set and menu are built each time a row is built, so the menu acts on the
		// folder that row currently shows.
		final Set<MoreMenuItemHandler<MediaFolder>> itemsToHandle = new HashSet<>();
		itemsToHandle.add(new MoreMenuItemHandler<MediaFolder>(R.id.actionFolderItemAddToFavourites, new AddToFavouritesMenuCallback()));
		final MoreMenu<MediaFolder> moreMenu = new MoreMenu<MediaFolder>(mediaFolder, R.id.folderItemMoreMenu, R.menu.media_folder_item_menu, itemsToHandle, mediaFolderElement, adapterContext());
		moreMenu.buildMenu();
	}

	private FavouritePersistence favouritePersistence() {
		return app().favouritePersistence();
	}

	private App app() {
		return App.app(adapterContext());
	}

	private class AddToFavouritesMenuCallback implements MoreMenuItemCallback<MediaFolder> {
		@Override
		public void handleMenuItem(MediaFolder mediaFolder) {
			Favourite favourite = favouriteFrom(mediaFolder);
			favouritePersistence().addFavourite(favourite, new FavouriteAddedOperationCallback());
			// The analytics event is recorded here in the menu handler, not in the success
			// callback.
			app().analyticsManager().trackFavouriteAdded(favourite);
		}

		private Favourite favouriteFrom(final MediaFolder mediaFolder) {
			final Favourite favourite = new Favourite();
			favourite.type(FavouriteType.FOLDER);
			// May be null, since MediaFolder marks its URI as nullable.
			favourite.uri(mediaFolder.uri());
			favourite.title(mediaFolder.name());
			return favourite;
		}
	}

	private class FavouriteAddedOperationCallback extends BaseFavouriteOperationCallback {
		@Override
		public void favouriteAdded(final Favourite favourite) {
			// Quotes the favourite's title in the message, for example "Added favourite for
			// 'Music'".
			MessageUtils.displayLongMessage(String.format("Added favourite for '%s'", favourite.title()), adapterContext());
		}

		@Override
		public void handleException(final Exception e) {
			ErrorUtils.displayError("Error adding favourite", e, adapterContext());
		}
	}
}
