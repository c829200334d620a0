/*
 * Ordered list of PlaylistItems with a current position that the navigation methods move. Each
 * navigate method checks bounds first; when the target is out of range it returns
 * NULL_PLAYLIST_ITEM and leaves the position unchanged. Lookups by URI use the first item whose
 * media URI equals the one given. NULL_PLAYLIST is a shared empty instance that stands for no
 * playlist.
 */
package com.zalremex.mediaplayer.playlist;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Playlist {

    public static final Playlist NULL_PLAYLIST = new Playlist();

    private static final int ITEM_NOT_FOUND = -1;

    /**
     * Starts at 0 and changes only through a navigation that passed its bounds check. On an empty
     * list, currentItem returns NULL_PLAYLIST_ITEM.
     */
    private int currentPosition;
    private List<PlaylistItem> items = new ArrayList<>();

    public PlaylistItem navigateToItem(int newPosition) {
        if (!canNavigateToItem(newPosition)) {
            return PlaylistItem.NULL_PLAYLIST_ITEM;
        }
        currentPosition = newPosition;
        return items.get(newPosition);
    }

    public PlaylistItem navigateToFirstItem() {
        return navigateToItem(0);
    }

    public PlaylistItem navigateToNext() {
        if (!canNavigateToNext()) {
            return PlaylistItem.NULL_PLAYLIST_ITEM;
        }
        // Pre-increment: from position 1 of 3 this moves to position 2 and returns that item.
        return items.get(++currentPosition);
    }

    public void add(PlaylistItem playlistItem) {
        items.add(playlistItem);
    }

    public boolean canNavigateToItem(int position) {
        return !items.isEmpty() && position >= 0 && position < items.size();
    }

    public boolean canNavigateToNext() {
        return canNavigateToItem(currentPosition + 1);
    }

    public boolean canNavigateToPrevious() {
        return canNavigateToItem(currentPosition - 1);
    }

    public PlaylistItem navigateToPrevious() {
        if (!canNavigateToPrevious()) {
            return PlaylistItem.NULL_PLAYLIST_ITEM;
        }
        return items.get(--currentPosition);
    }

    public PlaylistItem currentItem() {
        return itemAt(currentPosition);
    }

    private PlaylistItem itemAt(int position) {
        if (!canNavigateToItem(position)) {
            return PlaylistItem.NULL_PLAYLIST_ITEM;
        }
        return items.get(position);
    }

    public PlaylistItem navigateToItem(Uri uri) {
        return navigateToItem(positionOfItemWithUri(uri));
    }

    public boolean canNavigateToItem(Uri uri) {
        return positionOfItemWithUri(uri) != ITEM_NOT_FOUND;
    }

    /**
     * Linear scan that returns the first match, so with duplicate URIs the later copies are never
     * reached by URI.
     */
    private int positionOfItemWithUri(Uri uri) {
        for (int i = 0; i < items.size(); i++) {
            PlaylistItem item = items.get(i);
            if (item.mediaUri().equals(uri)) {
                return i;
            }
        }
        return ITEM_NOT_FOUND;
    }

    public List<PlaylistItem> items() {
        // A read-only view backed by the live list, so items added later show through it.
        return Collections.unmodifiableList(items);
    }

}
