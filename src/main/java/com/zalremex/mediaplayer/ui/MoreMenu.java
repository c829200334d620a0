package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.Set;

/**
 * Popup menu whose items are handled by {@link MoreMenuItemHandler}s
 * @param <T> the type of item the menu operates on
 */
public class MoreMenu<T> {

    private final T item;
    private final int moreItemButtonResourceId;
    private final int moreItemsMenuResourceId;
    private Context context;
    private Set<MoreMenuItemHandler<T>> moreMenuItemHandlers;
    private final View view;

    /**
     *
     * @param item the item this menu operates on
     * @param buttonResourceId The resource ID of the 'More' button
     * @param menuResourceId The resource ID for the menu XML resource
     * @param handlers Handlers for each item in the menu - menu item ID and code triggered by that item
     * @param containerView the container holding the views being referenced
     * @param context the context used to show the popup menu
     */
    public MoreMenu(T item, int buttonResourceId, int menuResourceId, Set<MoreMenuItemHandler<T>> handlers, View containerView, Context context) {
        this.item = item;
        this.moreItemButtonResourceId = buttonResourceId;
        this.moreItemsMenuResourceId = menuResourceId;
        this.moreMenuItemHandlers = handlers;
        this.view = containerView;
        this.context = context;
    }

    public void buildMenu() {
        // Only attaches the click listener; the button must exist in the container view. The popup
        // is built on each click.
        view.findViewById(moreItemButtonResourceId).setOnClickListener(new ShowMoreItemsMenuListener(item, moreItemsMenuResourceId));
    }

    private final class ShowMoreItemsMenuListener implements View.OnClickListener {
        private T item;
        private int moreItemsMenuResourceId;

        public ShowMoreItemsMenuListener(T item,  int resourceId) {
            this.item = item;
            this.moreItemsMenuResourceId = resourceId;
        }

        @Override
        public void onClick(View view) {
            // A new popup is made on each click, anchored to the clicked button.
            PopupMenu popup = new PopupMenu(context, view);
            popup.setOnMenuItemClickListener(new MoreItemsMenuHandler(item));
            popup.inflate(moreItemsMenuResourceId);
            popup.show();
        }
    }

    private final class MoreItemsMenuHandler implements PopupMenu.OnMenuItemClickListener {

        private T item;

        public MoreItemsMenuHandler(T item) {
            this.item = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem itemClicked) {
            int id = itemClicked.getItemId();
            // If two handlers share an ID, the set's iteration order decides which one runs.
            MoreMenuItemHandler<T> handler = findMoreItemHandler(id);
            if(handler != null ) {
                handler.callback().handleMenuItem(item);
                return true;
            }
            // Returning false leaves the click unhandled; a warning has already been logged.
            return false;
        }

        private MoreMenuItemHandler<T> findMoreItemHandler(int id) {
            for(MoreMenuItemHandler<T> handler : moreMenuItemHandlers) {
                if(handler.menuItemId() == id) {
                    return handler;
                }
            }
            LogUtils.warn("MoreItemsMenuHandler.onMenuItemClick, couldn't find menu item with ID " + id);
            return null;
        }
    }
}
