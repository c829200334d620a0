/*
 * Value object for a playlist shown in content lists. It carries either a thumbnail URL or a local
 * drawable resource, and it builds an item-count label from the content type's plural noun.
 */
package com.zalremex.mediaplayer.content;

public class MediaContentPlaylist {
    /**
     * Sentinel value for thumbnailResourceId when the playlist has no local drawable and its
     * thumbnail must come from the URL.
     */
    public static final int NO_THUMBNAIL_RESOURCE = -1;
    private String id;
    private String title;
    private String thumbnailUrl;
    private int thumbnailResourceId;
    private long totalItems;
    private MediaContentType mediaContentType;

    public MediaContentPlaylist(String id, String title, String thumbnailUrl, int thumbnailResourceId, long totalItems,
                                MediaContentType mediaContentType) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailResourceId = thumbnailResourceId;
        this.totalItems = totalItems;
        this.mediaContentType = mediaContentType;
    }

    public String id() {
        return id;
    }

    /**
     * Any id of zero or more counts as a resource, so only negative ids such as
     * NO_THUMBNAIL_RESOURCE mean there is none.
     */
    public boolean hasThumbnailResourceImage() {
        return thumbnailResourceId > -1;
    }

    public int thumbnailResourceId() {
        return thumbnailResourceId;
    }

    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    public String title() {
        return title;
    }

    /**
     * With 12 items and the VIDEOS type this gives "12 videos"; a count of zero or less gives "All
     * videos".
     */
    public String totalItemsDescription() {
        if (totalItems > 0) {
            return totalItems + " " + mediaContentType.descriptionPlural();
        } else {
            return "All " + mediaContentType.descriptionPlural();
        }
    }
}
