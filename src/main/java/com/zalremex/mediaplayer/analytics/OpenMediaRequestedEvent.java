/*
 * Turns a request to open a media item into an "OpenMediaRequested" analytics event with five
 * parameters. These are the media type, the media source, the entry origin's name and location,
 * and the fullscreen flag. The media source is worked out from the item together with the resolver
 * manager. Each value goes through an AnalyticsUtils helper before it is attached.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;

public class OpenMediaRequestedEvent extends AnalyticsEvent {

    private static final String OPEN_MEDIA = "OpenMedia";

    public OpenMediaRequestedEvent(MediaItem mediaItem, MediaItemResolverManager mediaItemResolver, MediaEntryOrigin mediaEntryOrigin, boolean fullscreen) {
        super("OpenMediaRequested");

        parameter("MediaType", AnalyticsUtils.mediaTypeForAnalytics(mediaItem));
        parameter("MediaSource", AnalyticsUtils.mediaSourceForAnalytics(mediaItem, mediaItemResolver));
        // mediaEntryOrigin is dereferenced here, so it must be non-null.
        parameter("EntryOriginName", AnalyticsUtils.analyticsNormalised(mediaEntryOrigin.fullName()));
        parameter("EntryOriginLocation", AnalyticsUtils.mediaEntryOriginType(mediaEntryOrigin));
        parameter("FullscreenMode", AnalyticsUtils.analyticsBoolean(fullscreen));
    }
}
