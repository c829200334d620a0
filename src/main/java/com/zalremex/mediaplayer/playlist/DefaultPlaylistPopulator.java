/*
 * Builds a Playlist from a folder's media files in the background and hands it to the
 * PlaylistManager for playback. populateAndEnqueueFromFolder captures the current sort order and
 * queues a PopulatePlaylistThreadCommand on the ThreadManager. The command's background step
 * queries the folder into a cursor and converts each row into a PlaylistItem. Its foreground step
 * calls enqueueAndPlay with the caller's options. A favourite is first resolved to a folder id
 * through FavouritePersistence and then follows the same folder path.
 */
package com.zalremex.mediaplayer.playlist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.database.ContentResolverCursorBuilder;
import com.zalremex.mediaplayer.favourites.BaseFavouriteOperationCallback;
import com.zalremex.mediaplayer.favourites.Favourite;
import com.zalremex.mediaplayer.favourites.FavouritePersistence;
import com.zalremex.mediaplayer.files.MediaFilesUtils;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.mediaplayer.ui.MediaFilesSortOrder;
import com.zalremex.smokyinklibrary.app.CursorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

public class DefaultPlaylistPopulator implements PlaylistPopulator {

    private PlaylistManager playlistManager;
    private ThreadManager threadManager;
    private FavouritePersistence favouritePersistence;
    private PrefsManager prefsManager;
    private Context context;

    public DefaultPlaylistPopulator(PlaylistManager playlistManager, ThreadManager threadManager, FavouritePersistence favouritePersistence, PrefsManager prefsManager, Context context) {
        this.playlistManager = playlistManager;
        this.threadManager = threadManager;
        this.favouritePersistence = favouritePersistence;
        this.prefsManager = prefsManager;
        this.context = context;
    }

    @Override
    public void populateAndEnqueueFromFolder(final String folderId, final PlaylistOptions playlistOptions) {
        // The sort order is read now, on the calling thread, so the playlist follows the setting
        // at the time of the request even if it changes before the background work runs.
        threadManager.executeInBackground(new PopulatePlaylistThreadCommand(playlistOptions, folderId, prefsManager.mediaFilesSortOrder()),
                "Populating playlist");
    }

    @Override
    public void populateAndEnqueueFromFavourite(final Favourite favourite, final PlaylistOptions playlistOptions) {
        // If accessing the favourite fails, the exception is only logged and no playlist is
        // enqueued, so the caller gets no failure signal.
        favouritePersistence.accessFolderFavourite(favourite, new BaseFavouriteOperationCallback() {
            @Override
            public void favouriteAccessed(String folderId) {
                populateAndEnqueueFromFolder(folderId, playlistOptions);
            }

            @Override
            public void handleException(Exception e) {
                LogUtils.error("populateAndEnqueueFromFavourite, error accessing favourite", e);
            }
        });
    }

    /**
     * Carries the options, folder id and sort order captured at request time, so the background
     * step reads no preferences itself.
     */
    private class PopulatePlaylistThreadCommand extends BaseThreadCommand<Playlist> {

        private PlaylistOptions playlistOptions;
        private String folderId;
        private MediaFilesSortOrder mediaFilesSortOrder;

        public PopulatePlaylistThreadCommand(PlaylistOptions playlistOptions, String folderId, MediaFilesSortOrder mediaFilesSortOrder) {
            this.playlistOptions = playlistOptions;
            this.folderId = folderId;
            this.mediaFilesSortOrder = mediaFilesSortOrder;
        }

        @Override
        public Playlist executeBackground() throws Exception {
            return populatePlaylist();
        }

        private Playlist populatePlaylist() {
            // Queries through a content resolver over the populator's Context. Each row is mapped
            // by MediaStoreCursorToMediaInfo, and every item is tagged as coming from the media
            // files browser.
            Cursor cursor = MediaFilesUtils.buildFilesCursor(folderId, mediaFilesSortOrder, new ContentResolverCursorBuilder(context));
            return PlaylistUtils.populatePlaylistFromCursor(new MediaStoreCursorToMediaInfo(), MediaEntryOrigin.MEDIA_FILES_BROWSER, cursor);
        }

        @Override
        protected void doForegroundWork(Playlist populatedPlaylist) {
            playlistManager.enqueueAndPlay(populatedPlaylist, playlistOptions, context);
        }

        /**
         * Reads MediaStore-style columns: the file path from _data converted to a URI, plus
         * mime_type and title.
         */
        private class MediaStoreCursorToMediaInfo implements CursorToMediaInfo {

            @Override
            public Uri mediaUri(Cursor cursor) {
                return UriUtils.extractUriFromPath(CursorUtils.getString("_data", cursor));
            }

            @Override
            public String mimeType(Cursor cursor) {
                return CursorUtils.getString("mime_type", cursor);
            }

            @Override
            public String title(Cursor cursor) {
                return CursorUtils.getString("title", cursor);
            }

        }

    }

}
