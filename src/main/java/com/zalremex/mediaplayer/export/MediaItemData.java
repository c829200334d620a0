/*
 * Groups one stored media item with its bookmark and clip annotations. This is the unit counted in
 * ExportImportStats, and Jackson serialises it through its fields in the order mediaItem,
 * bookmarks, clips.
 */
package com.zalremex.mediaplayer.export;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.database.StoredMediaItem;

import java.util.List;

@JsonPropertyOrder({"mediaItem", "bookmarks", "clips"})
public class MediaItemData {

    private StoredMediaItem mediaItem;
    private List<Annotation> bookmarks;
    private List<Annotation> clips;

    public void mediaItem(StoredMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public StoredMediaItem mediaItem() {
        return mediaItem;
    }

    // Stores the given list itself, so later changes to that list show here.
    public void bookmarks(List<Annotation> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public List<Annotation> bookmarks() {
        return bookmarks;
    }

    public void clips(List<Annotation> clips) {
        this.clips = clips;
    }

    public List<Annotation> clips() {
        return clips;
    }
}
