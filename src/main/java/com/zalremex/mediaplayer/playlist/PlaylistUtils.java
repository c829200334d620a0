/*
 * Builds playlists and hands them to a PlaylistManager. It either builds a one-item playlist that
 * is queued and played at once, or builds a playlist row by row from a cursor through a
 * CursorToMediaInfo mapper. Rows without a media URI are logged and skipped. The cursor is closed
 * once reading ends, even if reading fails.
 */
package com.zalremex.mediaplayer.playlist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.smokyinklibrary.app.LogUtils;

public class PlaylistUtils {

    /**
     * Delegates with freshly created default options from PlaylistOptions.create().
     */
    public static void enqueueAndPlaySingle(Uri audioUri, String name, String mimeType, MediaEntryOrigin mediaEntryOrigin, PlaylistManager playlistManager, Context context) {
        enqueueAndPlaySingle(audioUri, name, mimeType, mediaEntryOrigin, PlaylistOptions.create(), playlistManager, context);
    }

    public static void enqueueAndPlaySingle(Uri audioUri, String name, String mimeType, MediaEntryOrigin mediaEntryOrigin, PlaylistOptions playlistOptions, PlaylistManager playlistManager, Context context) {
        Playlist playlist = new Playlist();
        PlaylistItem playlistItem = new PlaylistItem(audioUri, name, mimeType, mediaEntryOrigin);
        playlist.add(playlistItem);
        playlistManager.enqueueAndPlay(playlist, playlistOptions, context);
    }

    /**
     * This method consumes the cursor: it is closed before returning, so callers must not read it
     * afterwards. An empty cursor yields an empty playlist.
     */
    public static Playlist populatePlaylistFromCursor(CursorToMediaInfo cursorToMediaInfo, MediaEntryOrigin mediaEntryOrigin, Cursor cursor) {
        Playlist playlist = new Playlist();

        try {
            // Rewinding reads every row even if the caller had already moved the cursor. On an
            // empty cursor isAfterLast is immediately true, so the loop body never runs.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Uri mediaUri = cursorToMediaInfo.mediaUri(cursor);
                // A null URI skips only this row; the loop still advances to the next one.
                if (mediaUri == null) {
                    LogUtils.warn("Item not added to playlist because it doesn't have a valid URI");
                } else {
                    String mimeType = cursorToMediaInfo.mimeType(cursor);
                    String title = cursorToMediaInfo.title(cursor);
                    PlaylistItem playlistItem = new PlaylistItem(mediaUri, title, mimeType, mediaEntryOrigin);
                    playlist.add(playlistItem);
                }
                cursor.moveToNext();
            }

        } finally {
            cursor.close();
        }

        return playlist;
    }

}
