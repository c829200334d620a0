/*
 * Contract for controlling the active playlist: enqueue and start one, move between its items,
 * stop it normally or on error, query its state and items, and subscribe to playlist session
 * events.
 */
package com.zalremex.mediaplayer.playlist;

import android.content.Context;
import android.net.Uri;

import com.zalremex.mediaplayer.command.CommandSource;

import java.util.List;

public interface PlaylistManager {
    void enqueueAndPlay(Playlist playlist, PlaylistOptions options, Context context);

    void playNext(Context context);

    void playPrevious(Context context);

    void playItemWithUri(Uri uri, Context context);

    boolean currentItemMatches(Uri uri);

    void stopPlaylist(CommandSource source);

    boolean playlistIsActive();

    void stopOnError();

    List<PlaylistItem> playlistItems();

    void addPlaylistSessionListener(PlaylistSessionListener playlistSessionListener);

    void removePlaylistSessionListener(PlaylistSessionListener playlistSessionListener);
}
