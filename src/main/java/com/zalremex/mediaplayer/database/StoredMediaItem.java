package com.zalremex.mediaplayer.database;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaType;

import java.io.Serializable;

import org.apache.commons.lang3.ObjectUtils;

/**
 * ORMLite row of media_item: one per media URI that has bookmarks, clips or progress. The field
 * names are also the JSON keys of the bookmark export file, so renaming a field changes that
 * format. The id is left out of JSON, so an imported item gets a new id when it is created.
 */
@DatabaseTable(tableName = "media_item")
public class StoredMediaItem implements Serializable {

    @DatabaseField(columnName = "_id", generatedId = true)
    @JsonIgnore
    private Long id;

    @DatabaseField(columnName = "uri")
    private String uri;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "mime_type")
    private String mimeType;

    // Holds the MediaType name, for example "VIDEO".
    @DatabaseField(columnName = "media_type")
    private String mediaType;

    @DatabaseField(columnName = "artist")
    private String artist;

    @DatabaseField(columnName = "album")
    private String album;

    @DatabaseField(columnName = "duration_ms")
    private Long durationMs;

    /**
     * No-arg constructor that ORMLite and Jackson need to build rows they read.
     */
    public StoredMediaItem() {

    }

    public Long id() {
        return id;
    }

    public void id(Long id) {
        this.id = id;
    }

    public String uri() {
        return uri;
    }

    public void uri(String uri) {
        this.uri = uri;
    }

    public String title() {
        return title;
    }

    public void title(String title) {
        this.title = title;
    }

    public String mimeType() {
        return mimeType;
    }

    public void mimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * A null type leaves the column null.
     */
    public void mediaType(MediaType mediaType) {
        this.mediaType = mediaType == null ? null : mediaType.name();
    }

    /**
     * Takes the stored form, as read back from the media_type column.
     */
    public void mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void artist(String artist) {
        this.artist = artist;
    }

    public void album(String album) {
        this.album = album;
    }

    /**
     * A duration that was never stored, or an item whose row was not refreshed, reads as
     * UNKNOWN_DURATION.
     */
    public long durationMs() {
        return ObjectUtils.defaultIfNull(durationMs, MediaConstants.UNKNOWN_DURATION);
    }

    public void durationMs(long durationMs) {
        this.durationMs = durationMs;
    }
}
