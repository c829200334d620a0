/*
 * Analytics event recording a media file sort, using the sort order's normalised preferences key
 * as the field.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.ui.MediaFilesSortOrder;

public class MediaFilesSortedEvent extends AnalyticsEvent {
	public MediaFilesSortedEvent(MediaFilesSortOrder sortOrder) {
		super("MediaFilesSorted");
		parameter("SortField", AnalyticsUtils.analyticsNormalised(sortOrder.prefsKey()));
	}
}
