/*
 * Analytics event named JumpedToTimeInMedia, recording the media type of the item jumped within.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.mediaplayer.MediaItem;

public class JumpToTimeInMedia extends AnalyticsEvent {

	public JumpToTimeInMedia(MediaItem mediaItem) {
		super("JumpedToTimeInMedia");
		parameter("MediaType", AnalyticsUtils.mediaTypeForAnalytics(mediaItem));
	}

}
