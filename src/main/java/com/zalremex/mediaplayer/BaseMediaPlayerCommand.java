/*
 * Gives media player commands shared lookups that turn an Android Context into the app object and,
 * from it, the current playback session, its player and A-B repeat manager, the playlist manager
 * and the preferences manager. Each helper resolves again on every call, so nothing is cached and
 * the session used is whichever one is current at call time.
 */
package com.zalremex.mediaplayer;

import android.content.Context;

import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerCommand;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.segments.ABRepeatManager;

public abstract class BaseMediaPlayerCommand implements MediaPlayerCommand {

    protected MediaPlayer mediaPlayer(Context context) {
        return currentSession(context).mediaPlayer();
    }

    protected PlaybackSession currentSession(Context context) {
        return playbackSessionManager(context).currentSession();
    }

    protected PlaybackSessionManager playbackSessionManager(Context context) {
        return app(context).playbackSessionManager();
    }

    protected App app(Context context) {
        return App.app(context);
    }

    protected PlaylistManager playlistManager(Context context) {
        return app(context).playlistManager();
    }

    /**
     * Takes the command context instead of a plain Context and unwraps its Android context before
     * finding the current session.
     */
    protected ABRepeatManager abRepeatManager(CommandContext commandContext) {
        return currentSession(commandContext.androidContext()).abRepeatManager();
    }

    protected PrefsManager prefsManager(Context context){
        return app(context).prefsManager();
    }

    /**
     * A plain cast, so the Context passed in must be a BaseMediaPlayerActivity or a
     * ClassCastException is thrown.
     */
    protected BaseMediaPlayerActivity mediaPlayerActivity(Context context) {
        return (BaseMediaPlayerActivity)context;
    }
}
