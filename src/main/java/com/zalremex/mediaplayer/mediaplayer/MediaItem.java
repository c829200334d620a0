/*
 * Immutable, serialisable description of one playable item: its URIs come from a
 * MediaItemUriEntries holder, and the rest are plain strings and a media type. nullMediaItem()
 * gives callers a shared empty item when they need an item but have none.
 */
package com.zalremex.mediaplayer.mediaplayer;

import com.zalremex.mediaplayer.MediaItemUriEntries;

import java.io.Serializable;

public class MediaItem implements Serializable {

    /**
     * Built from MediaItemUriEntries.MEDIA_ITEM_URI_ENTRIES, empty strings and MediaType.UNKNOWN;
     * every nullMediaItem() call returns this same object, so an identity comparison can recognise
     * it.
     */
    private static final MediaItem NULL_MEDIA_ITEM = new MediaItem(MediaItemUriEntries.MEDIA_ITEM_URI_ENTRIES, "", MediaType.UNKNOWN, "", "", "", "");

    public static MediaItem nullMediaItem() {
        return NULL_MEDIA_ITEM;
    }

    private final MediaItemUriEntries uriEntries;
    private final String mimeType;
    private final MediaType mediaType;
    private final String title;
    private final String album;
    private final String artist;
    private final String filename;

    public MediaItem(MediaItemUriEntries uriEntries, String mimeType, MediaType mediaType, String title, String album, String artist, String filename) {
        this.uriEntries = uriEntries;
        this.mimeType = mimeType;
        this.mediaType = mediaType;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.filename = filename;
    }

    /**
     * The three URI accessors delegate to uriEntries and return whatever it holds.
     */
    public String canonicalUri() {
        return uriEntries.canonicalUri();
    }

    public String sourceUri() {
        return uriEntries.sourceUri();
    }

    public String streamUri() {
        return uriEntries.streamUri();
    }

    public String mimeType() {
        return mimeType;
    }

    public MediaType mediaType() {
        return mediaType;
    }

    public String title() {
        return title;
    }

    public String album() {
        return album;
    }

    public String artist() {
        return artist;
    }

    /**
     * Returns only the title; album and artist are not included.
     */
    public String compositionDetails() {
        return title();
    }

}
