/*
 * Looks up metadata for a media item URI in the Android media store and wraps it in an AudioItem
 * or VideoItem. The find methods pass the item's canonical URI to queryContentResolver, which
 * resolves it to a file path and queries the external audio or video table for the row whose DATA
 * column equals that path. Only the first row is read, and null comes back when the query fails or
 * matches nothing. The WithDefault variants replace that null with a placeholder item that has a
 * fixed MIME type, the NO_ALBUM and NO_ARTIST labels, and a title taken from the last part of the
 * URI.
 */
package com.zalremex.mediaplayer.mediastore;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalremex.mediaplayer.MediaItemUriEntries;
import com.zalremex.smokyinklibrary.app.CursorUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

public class MediaStoreDao {

    /**
     * Placeholder labels for fallback items; NO_TITLE is used only when the entries have no source
     * URI.
     */
    public static final String NO_TITLE = "(No title)";
    public static final String NO_ALBUM = "(No album)";
    public static final String NO_ARTIST = "(No artist)";

    public AudioItem findAudioMedia(MediaItemUriEntries mediaItemUriEntries, ContentResolver contentResolver) {

        String[] projection = new String[] {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE
        };

        // The lookup matches the file path resolved from the canonical URI, not the URI string
        // itself.
        Cursor cursor = queryContentResolver(mediaItemUriEntries.canonicalUri(),
                contentResolver, projection, MediaStoreHelper.AUDIO_EXTERNAL_CONTENT_URI);

        // A null cursor means queryContentResolver caught an exception or the resolver returned
        // null, and both cases are reported to the caller as not found.
        if (null == cursor) {
            return null;
        } else {
            try {
                // An empty result returns null, and the finally block still closes the cursor on
                // this path.
                if(!cursor.moveToFirst()) {
                    return null;
                } else {
                    String title = CursorUtils.getString(MediaStore.Audio.Media.TITLE, "", cursor);
                    String album = CursorUtils.getString(MediaStore.Audio.Media.ALBUM, "", cursor);
                    String artist = CursorUtils.getString(MediaStore.Audio.Media.ARTIST, "", cursor);
                    String fileName = CursorUtils.getString(MediaStore.Audio.Media.DISPLAY_NAME, "", cursor);
                    String mimeType = CursorUtils.getString(MediaStore.Audio.Media.MIME_TYPE, "", cursor);
                    return new AudioItem(mediaItemUriEntries, mimeType, title, album, artist, fileName);
                }
            } finally {
                cursor.close();
            }
        }
    }

    public AudioItem findAudioMediaWithDefault(MediaItemUriEntries mediaItemUriEntries, ContentResolver contentResolver) {

        // With no source URI there is nothing to look up, so the shared MEDIA_ITEM_URI_ENTRIES
        // constant is used in place of the caller's entries, and the title is NO_TITLE.
        if (null == mediaItemUriEntries.sourceUri()) {
            return defaultAudioMedia(MediaItemUriEntries.MEDIA_ITEM_URI_ENTRIES, NO_TITLE);
        }

        AudioItem audioItem = findAudioMedia(mediaItemUriEntries, contentResolver);
        if (audioItem == null) {

            // Not in the media store, so fall back to an mp3 item named after the last part of the URI.
            return defaultAudioMedia(mediaItemUriEntries, UriUtils.lastPartOfUri(Uri.parse(mediaItemUriEntries.canonicalUri())));
        } else {
            return audioItem;
        }
    }

    /**
     * The title is stored as the filename as well, and the MIME type is audio/mpeg whatever the
     * file actually contains.
     */
    private AudioItem defaultAudioMedia(MediaItemUriEntries mediaItemUriEntries, String mediaTitle) {
        return new AudioItem(mediaItemUriEntries, "audio/mpeg", mediaTitle, NO_ALBUM, NO_ARTIST, mediaTitle);
    }

    /**
     * Follows the same steps as findAudioMedia but against the external video table; columns are
     * read by name, so their order in the projection does not matter.
     */
    public VideoItem findVideoMedia(MediaItemUriEntries mediaItemUriEntries, ContentResolver contentResolver) {

        String[] projection = new String[] {
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.DISPLAY_NAME
        };

        Cursor cursor = queryContentResolver(mediaItemUriEntries.canonicalUri(),
                contentResolver, projection, MediaStoreHelper.VIDEO_EXTERNAL_CONTENT_URI);

        if (null == cursor) {
            return null;
        } else {
            try {
                if(!cursor.moveToFirst()) {
                    return null;
                } else {
                    String title = CursorUtils.getString(MediaStore.Video.Media.TITLE, "", cursor);
                    String mimeType = CursorUtils.getString(MediaStore.Video.Media.MIME_TYPE, "", cursor);
                    String album = CursorUtils.getString(MediaStore.Video.Media.ALBUM, "", cursor);
                    String artist = CursorUtils.getString(MediaStore.Video.Media.ARTIST, "", cursor);
                    String fileName = CursorUtils.getString(MediaStore.Video.Media.DISPLAY_NAME, "", cursor);
                    return new VideoItem(mediaItemUriEntries, mimeType, title, album, artist, fileName);
                }
            } finally {
                cursor.close();
            }
        }
    }

    public VideoItem findVideoMediaWithDefault(MediaItemUriEntries mediaItemUriEntries, ContentResolver contentResolver) {

        if (null == mediaItemUriEntries.sourceUri()) {
            // Unlike the audio path, the caller's own entries are kept here when there is no
            // source URI.
            return defaultVideoMedia(mediaItemUriEntries, NO_TITLE);
        }

        VideoItem videoItem = findVideoMedia(mediaItemUriEntries, contentResolver);
        if (null == videoItem) {

            // Not in the media store, so fall back to an mp4 item named after the last part of the URI.
            return defaultVideoMedia(mediaItemUriEntries, UriUtils.lastPartOfUri(Uri.parse(mediaItemUriEntries.canonicalUri())));
        } else {
            return videoItem;
        }
    }

    /**
     * The title is reused as the filename, and the MIME type is fixed to video/mp4.
     */
    private VideoItem defaultVideoMedia(MediaItemUriEntries mediaItemUriEntries, String mediaTitle) {
        return new VideoItem(mediaItemUriEntries, "video/mp4", mediaTitle, NO_ALBUM, NO_ARTIST, mediaTitle);
    }

    /**
     * Any exception from parsing, resolving or querying is swallowed and becomes null. This
     * includes a resolved URI that is null, which makes getPath throw.
     */
    private Cursor queryContentResolver(String mediaItemUri, ContentResolver contentResolver,
                                        String[] projection, Uri mediaStoreQueryUri) {

        try {
            Uri uri = Uri.parse(mediaItemUri);
            Uri resolvedUri = UriUtils.contentResolvedUri(uri, contentResolver);
            String uriPath = resolvedUri.getPath();

            // A bound argument keeps the path out of the SQL text, so quotes in file names need no
            // escaping.
            String where = MediaStore.MediaColumns.DATA + " = ?";
            String[] whereValues = new String[] { uriPath };

            // No sort order is given, so when several rows share a path, the caller gets whichever
            // row the provider returns first.
            return contentResolver.query(mediaStoreQueryUri, projection, where, whereValues, null);

        } catch (Exception e) {
            return null;
        }
    }
}
