/*
 * Base for media session events: each event is named MediaSession plus the subclass suffix and
 * carries the media type and source. When progress settings are given, it also adds the banded
 * duration and position, the completion flag, the playback speed and whether an A-B repeat start
 * is set.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.playback.progress.ProgressSettings;
import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;

public abstract class BaseMediaSessionEvent extends AnalyticsEvent {
    private static final String MEDIA_SESSION = "MediaSession";

    public BaseMediaSessionEvent(String eventName, MediaItem mediaItem, ProgressSettings progressSettings, MediaItemResolverManager mediaItemResolverManager) {
        super(MEDIA_SESSION + eventName);
        parameter("MediaType", AnalyticsUtils.mediaTypeForAnalytics(mediaItem));
        parameter("MediaSource", AnalyticsUtils.mediaSourceForAnalytics(mediaItem, mediaItemResolverManager));
        // Null progress settings skip every progress parameter; the error event relies on this.
        if (progressSettings != null) {
            addMediaProgressParameters(progressSettings);
        }
    }

    private void addMediaProgressParameters(ProgressSettings settings) {
        parameter("MediaDurationMinuteBand", AnalyticsUtils.mediaDurationBand(settings.durationMs()));
        // The position band is worked out against the same duration that feeds the duration band.
        parameter("PlaybackPositionPercentageBand", AnalyticsUtils.playbackPercentageBand(settings.playbackPositionMs(), settings.durationMs()));
        parameter("MediaHasCompleted", AnalyticsUtils.analyticsBoolean(settings.mediaHasCompleted()));
        parameter("PlaybackSpeed", PlaybackSpeedUtils.formatSpeedForSystem(settings.playbackSpeed()));
        // A-B repeat counts as enabled whenever the segment repeat start differs from
        // UNKNOWN_POSITION.
        parameter("ABRepeatEnabled", AnalyticsUtils.analyticsBoolean(settings.segmentRepeatStartTimeMs() != MediaConstants.UNKNOWN_POSITION));
    }
}
