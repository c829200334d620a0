/*
 * Builds the watch-page URL for a video id by substituting it into a fixed template.
 */
package com.zalremex.mediaplayer.mediaresolvers;

public class YouTubeResolverUtils {

    private static final String CANONICAL_YOUTUBE_URL = "http://www.youtube.com/watch?v=%s";

    public static String canonicalUrl(String videoId) {
        return String.format(CANONICAL_YOUTUBE_URL, videoId);
    }

}
