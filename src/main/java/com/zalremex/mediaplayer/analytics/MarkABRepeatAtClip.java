/*
 * Analytics event recording a mark-A-B-repeat-at-clip action and whether an A-B repeat was
 * actually marked.
 */
package com.zalremex.mediaplayer.analytics;

public class MarkABRepeatAtClip extends AnalyticsEvent {
	public MarkABRepeatAtClip(boolean abRepeatWasMarked) {
		super("MarkABRepeatAtClip");
		parameter("ABRepeatWasMarked", AnalyticsUtils.analyticsBoolean(abRepeatWasMarked));
	}
}
