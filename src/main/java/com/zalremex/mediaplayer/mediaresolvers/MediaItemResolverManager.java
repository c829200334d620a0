/*
 * Holds an ordered list of resolvers and sends both item lookups and source-info requests to the
 * first one whose canResolve accepts the source URL. The constructor fills the list, adding the
 * device-store resolver.
 */
package com.zalremex.mediaplayer.mediaresolvers;

import android.content.Context;

import com.zalremex.mediaplayer.mediaplayer.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaItemResolverManager {

    private final List<MediaItemResolver> mediaResolvers = new ArrayList<>();

    public MediaItemResolverManager(Context context) {
        mediaResolvers.add(new DefaultMediaResolver(context));
    }

    public MediaItem findMediaItem(String sourceUrl, String mediaLocationUrl) {
        MediaItemResolver resolver = findMediaResolver(sourceUrl);
        return resolveMediaItem(resolver, sourceUrl, mediaLocationUrl);
    }

    /**
     * Returns the first accepting resolver in insertion order, or null when none accepts.
     */
    public MediaItemResolver findMediaResolver(String urlString) {
        for (MediaItemResolver resolver : mediaResolvers) {
            if (resolver.canResolve(urlString)) {
                return resolver;
            }
        }

        return null;
    }

    private MediaItem resolveMediaItem(MediaItemResolver mediaItemResolver, String url, String mediaLocationUrl) {
        return mediaItemResolver.resolve(url, mediaLocationUrl);
    }

    /**
     * Chooses the resolver from url alone; mediaLocationUrl is only passed through.
     */
    public MediaItemSourceInfo mediaItemSourceInfo(String url, String mediaLocationUrl) {
        MediaItemResolver mediaItemResolver = findMediaResolver(url);
        return mediaItemResolver.sourceInfo(url, mediaLocationUrl);
    }

}
