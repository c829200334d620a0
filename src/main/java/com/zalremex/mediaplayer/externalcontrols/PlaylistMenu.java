/*
 * Mirrors the current playlist as an external controls menu, with one entry per playlist item in
 * playlist order. A session listener keeps it in step: enqueueing a playlist rebuilds the entries,
 * starting an item moves the highlight to its entry, and stopping the session clears the menu. The
 * listener keeps the Android context because each rebuild needs it to create new entries.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.content.Context;

import com.zalremex.mediaplayer.playlist.BasePlaylistSessionListener;
import com.zalremex.mediaplayer.playlist.PlaylistItem;
import com.zalremex.mediaplayer.playlist.PlaylistManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistMenu extends BaseExternalControlsMenu {

    private PlaylistManager playlistManager;

    public PlaylistMenu(PlaylistManager playlistManager, ExternalMediaControlsMenuManager externalMediaControlsMenuManager, Context context) {
        super(externalMediaControlsMenuManager);
        this.playlistManager = playlistManager;
        playlistManager.addPlaylistSessionListener(new UpdateMenuPlaylistSessionListener(context));
        initMenu(context);
    }

    private void initMenu(Context context) {
        // Reads the playlist directly, so the menu shows the playlist as it stands at construction
        // or at the latest enqueue.
        List<PlaylistItem> items = playlistManager.playlistItems();
        List<ExternalControlsMenuItem> menuItems = new ArrayList<>();
        for (PlaylistItem item : items) {
            PlaylistMenuItem menuItem = new PlaylistMenuItem(playlistManager, item, context);
            menuItems.add(menuItem);
        }
        updateMenuItems(menuItems);
    }

    @Override
    protected ExternalControlsMenuItem fallbackMenuItem() {
        return new NullMenuItem();
    }

    @Override
    public MenuType type() {
        return MenuType.PLAYLIST;
    }

    @Override
    public String title() {
        return "Playlist";
    }

    private void highlight(PlaylistItem item) {
        // Searches in order for the first entry whose playlist item equals the started one. If
        // none matches, the highlight stays where it was.
        for (int i = 0; i < menuItems().size(); i++) {
            ExternalControlsMenuItem controlsMenuItem = menuItems().get(i);
            // Entries of any other type are skipped, since only PlaylistMenuItem carries a
            // playlist item to compare.
            if (controlsMenuItem instanceof PlaylistMenuItem) {
                PlaylistMenuItem playlistMenuItem = (PlaylistMenuItem) controlsMenuItem;
                if (playlistMenuItem.playlistItem().equals(item)) {
                    moveToItem(i);
                    break;
                }
            }
        }
    }

    private class UpdateMenuPlaylistSessionListener extends BasePlaylistSessionListener {

        private final Context context;

        public UpdateMenuPlaylistSessionListener(Context context) {
            this.context = context;
        }

        @Override
        public void onPlaylistSessionEnqueued() {
            initMenu(context);
        }

        @Override
        public void onPlaylistItemStarted(PlaylistItem item) {
            highlight(item);
        }

        @Override
        public void onPlaylistSessionStopped() {
            clearMenu();
        }
    }
}
