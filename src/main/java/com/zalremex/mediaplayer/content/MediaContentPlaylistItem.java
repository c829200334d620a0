/*
 * OrmLite-mapped row of the discovery_media table that holds one media item's URL, title,
 * thumbnail, mime type, description, source channel and channel popularity.
 */
package com.zalremex.mediaplayer.content;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "discovery_media")
public class MediaContentPlaylistItem {
    /**
     * These constants equal the column names declared on sourceChannelId and channelPopularity
     * below, so other code can refer to those columns without repeating the literals.
     */
    public static final String SOURCE_CHANNEL_ID = "source_channel_id";
    public static final String CHANNEL_POPULARITY = "channel_popularity";

    @DatabaseField(columnName = "channel_popularity")
    private String channelPopularity;

    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "source_channel_id")
    private String sourceChannelId;

    /**
     * The field is named mediaUrl, but its column is canonical_url.
     */
    @DatabaseField(columnName = "canonical_url")
    private String mediaUrl;

    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;
    @DatabaseField(columnName = "mime_type")
    private String mimeType;

    /**
     * OrmLite needs a no-argument constructor to create instances for rows read from the table.
     */
    public MediaContentPlaylistItem() {

    }

    /**
     * Leaves description, source channel and popularity null.
     */
    public MediaContentPlaylistItem(String mediaUrl, String title, String thumbnailUrl, String mimeType) {
        this.mediaUrl = mediaUrl;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.mimeType = mimeType;
    }

    public String mediaUrl() {
        return mediaUrl;
    }

    public String title() {
        return title;
    }

    public String description() {
        return description;
    }

    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    public String mimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return title;
    }
}
