/*
 * Media session event named MediaSessionEnded. On top of the base media and progress parameters,
 * it adds the command source, the zoom level band, the zoom mode and whether the playback position
 * was resumed.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.playback.progress.ProgressSettings;
import com.zalremex.mediaplayer.zoom.ZoomMode;

public class MediaSessionEndedEvent extends BaseMediaSessionEvent {

	public MediaSessionEndedEvent(MediaItem mediaItem, ProgressSettings progressSettings, float zoomLevel,
								  ZoomMode zoomMode, boolean playbackResumed, MediaItemResolverManager mediaItemResolverManager,
								  CommandSource commandSource) {
		super("Ended", mediaItem, progressSettings, mediaItemResolverManager);
		parameter("CommandSource", AnalyticsUtils.analyticsNormalised(commandSource.title()));
		// The banded zoom string is also passed through analyticsNormalised, so any spaces in it
		// are removed.
		parameter("ZoomLevelBand", AnalyticsUtils.analyticsNormalised(AnalyticsUtils.zoomLevelBand(zoomLevel)));
		parameter("ZoomMode", AnalyticsUtils.analyticsNormalised(zoomMode.title()));
		parameter("ResumePlaybackPosition", AnalyticsUtils.analyticsBoolean(playbackResumed));
	}

}
