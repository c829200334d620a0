/*
 * Value object for a content channel: its ids, title, category and a drawable resource id for its
 * image. toString returns the title, so anything that shows the object as text shows the title.
 */
package com.zalremex.mediaplayer.content;

public class MediaContentChannel {

    private String id;
    private String title;
    private String category;
    private int imageResourceId;
    private String youtubeChannelId;

    public MediaContentChannel(String id, String title, String category, int imageResourceId, String youtubeChannelId) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.imageResourceId = imageResourceId;
        this.youtubeChannelId = youtubeChannelId;
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    public String category() {
        return category;
    }

    public int imageResourceId() {
        return imageResourceId;
    }

    public String youtubeChannelId() {
        return youtubeChannelId;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * Returns the same fixed text for every channel, whatever its fields hold.
     */
    public String description() {
        return "Popular videos from YouTube";
    }
}
