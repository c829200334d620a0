/*
 * Media session event named MediaSessionStarted, recording the media type and source and, when the
 * progress settings are non-null, the banded progress, speed and A-B repeat parameters.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.playback.progress.ProgressSettings;

public class MediaSessionStartedEvent extends BaseMediaSessionEvent {
    public MediaSessionStartedEvent(MediaItem mediaItem, ProgressSettings progressSettings, MediaItemResolverManager mediaItemResolverManager) {
        super("Started", mediaItem, progressSettings, mediaItemResolverManager);
    }
}
