/*
 * Pairs a menu item id with the callback to run for it. MoreMenu runs the first handler in its set
 * whose id matches the clicked item and logs a warning when none matches.
 */
package com.zalremex.mediaplayer.ui;

public class MoreMenuItemHandler<T> {

    private int menuItemId;
    private MoreMenuItemCallback<T> callback;

    public MoreMenuItemHandler(int menuItemId, MoreMenuItemCallback<T> callback) {
        this.menuItemId = menuItemId;
        this.callback = callback;
    }

    public int menuItemId() {
        return menuItemId;
    }

    public MoreMenuItemCallback<T> callback() {
        return callback;
    }
}
