/*
 * Immutable holder for the stream URL, trimmed MIME type and title that YouTubeMediaResolver pulls
 * from the player JSON; the title may be null.
 */
package com.zalremex.mediaplayer.mediaresolvers;

public class YouTubeVideoInfo {

    private final String streamUrl;
    private final String mimeType;
    private final String title;

    public YouTubeVideoInfo(String streamUrl, String mimeType, String title) {
        this.streamUrl = streamUrl;
        this.mimeType = mimeType;
        this.title = title;
    }

    public String streamUrl() {
        return streamUrl;
    }

    public String mimeType() {
        return mimeType;
    }

    public String title() {
        return title;
    }

}
