/*
 * Audio entry built from media store data: it hands every field to the MediaItem constructor with
 * MediaType.AUDIO and also keeps album, artist and filename itself, so its accessors and
 * compositionDetails read these local copies.
 */
package com.zalremex.mediaplayer.mediastore;

import com.zalremex.mediaplayer.MediaItemUriEntries;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaType;

public class AudioItem extends MediaItem {

    private final String album;
    private final String artist;
    private final String filename;

    public AudioItem(MediaItemUriEntries mediaItemUriEntries, String mimeType, String title, String album, String artist, String filename) {
        super(mediaItemUriEntries, mimeType, MediaType.AUDIO, title, album, artist, filename);

        this.album = album;
        this.artist = artist;
        this.filename = filename;
    }

    @Override
    public String album() {
        return album;
    }

    @Override
    public String artist() {
        return artist;
    }

    public String filename() {
        return filename;
    }

    @Override
    public String compositionDetails() {
        // Separators are always added, so empty artist and album strings give a result like "Song
        // -  - ".
        return title() + " - " + artist + " - " + album;
    }
}
