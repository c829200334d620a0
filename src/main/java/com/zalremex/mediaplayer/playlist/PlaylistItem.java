/*
 * Value describing one playable entry: its media URI, title, MIME type and where it was opened
 * from. There are no setters, and equals and hashCode cover all four fields null-safely through
 * ObjectUtils.
 */
package com.zalremex.mediaplayer.playlist;

import android.net.Uri;

import com.zalremex.mediaplayer.ui.MediaEntryOrigin;

import org.apache.commons.lang3.ObjectUtils;

public class PlaylistItem {

    /**
     * Returned by Playlist when navigation or lookup is out of range. It has URI Uri.EMPTY and an
     * empty title.
     */
    public static final PlaylistItem NULL_PLAYLIST_ITEM = new PlaylistItem(Uri.EMPTY, "", "video/mp4",
            MediaEntryOrigin.UNKNOWN);

    private Uri mediaUri;
    private String title;
    private String mimeType;
    private MediaEntryOrigin entryOrigin;

    public PlaylistItem(Uri mediaUri, String title, String mimeType, MediaEntryOrigin entryOrigin) {
        this.mediaUri = mediaUri;
        this.title = title;
        this.mimeType = mimeType;
        this.entryOrigin = entryOrigin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means an instance of a subclass never equals a PlaylistItem.
        if (o == null || getClass() != o.getClass()) return false;

        PlaylistItem that = (PlaylistItem) o;

        return ObjectUtils.equals(mediaUri, that.mediaUri) &&
                ObjectUtils.equals(title, that.title) &&
                ObjectUtils.equals(mimeType, that.mimeType) &&
                entryOrigin == that.entryOrigin;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeMulti(mediaUri, title, mimeType, entryOrigin);
    }

    public Uri mediaUri() {
        return mediaUri;
    }

    public String mimeType() {
        return mimeType;
    }

    public MediaEntryOrigin entryOrigin() {
        return entryOrigin;
    }

    public String title() {
        return title;
    }

}
