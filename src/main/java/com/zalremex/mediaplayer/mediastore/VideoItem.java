/*
 * Video entry that hands all its metadata to MediaItem with MediaType.VIDEO. Unlike AudioItem, it
 * declares no fields or accessors of its own.
 */
package com.zalremex.mediaplayer.mediastore;

import com.zalremex.mediaplayer.MediaItemUriEntries;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaType;

public class VideoItem extends MediaItem {
    public VideoItem(MediaItemUriEntries mediaItemUriEntries, String mimeType, String title, String album, String artist, String filename) {
        super(mediaItemUriEntries, mimeType, MediaType.VIDEO, title, album, artist, filename);
    }
}
