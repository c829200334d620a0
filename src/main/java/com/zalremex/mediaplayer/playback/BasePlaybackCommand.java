/*
 * Base for playback commands; it resolves the playlist manager for a context through the inherited
 * app(context) lookup.
 */
package com.zalremex.mediaplayer.playback;

import android.content.Context;

import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.playlist.PlaylistManager;

public abstract class BasePlaybackCommand extends BaseMediaPlayerCommand {

    @Override
    protected PlaylistManager playlistManager(Context context) {
        return app(context).playlistManager();
    }
}
