/*
 * Wraps one playlist item as a menu entry titled with the item's title. Executing it asks the
 * playlist manager to play the item by its media URI, using the stored Android context.
 */
package com.zalremex.mediaplayer.externalcontrols;

import android.content.Context;

import com.zalremex.mediaplayer.playlist.PlaylistItem;
import com.zalremex.mediaplayer.playlist.PlaylistManager;

public class PlaylistMenuItem implements ExternalControlsMenuItem {

    private PlaylistManager playlistManager;
    private PlaylistItem playlistItem;
    private Context context;

    public PlaylistMenuItem(PlaylistManager playlistManager, PlaylistItem playlistItem, Context context) {
        this.playlistManager = playlistManager;
        this.playlistItem = playlistItem;
        this.context = context;
    }

    @Override
    public String title() {
        return playlistItem.title();
    }

    @Override
    public void execute() {
        playlistManager.playItemWithUri(playlistItem.mediaUri(), context);
    }

    /**
     * Exposed so PlaylistMenu can match its entries against the item that has just started.
     */
    public PlaylistItem playlistItem() {
        return playlistItem;
    }
}
