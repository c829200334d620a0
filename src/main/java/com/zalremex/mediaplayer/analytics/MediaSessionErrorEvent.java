/*
 * Media session event named MediaSessionError; it passes null progress settings, so it records
 * only the media type and source.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;

public class MediaSessionErrorEvent extends BaseMediaSessionEvent {
    public MediaSessionErrorEvent(MediaItem mediaItem, MediaItemResolverManager mediaItemResolverManager) {
        super("Error", mediaItem, null, mediaItemResolverManager);
    }
}
