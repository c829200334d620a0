/*
 * Callback that a menu item handler runs with the item its menu was built for.
 */
package com.zalremex.mediaplayer.ui;

public interface MoreMenuItemCallback<T> {

    void handleMenuItem(T item);
}
