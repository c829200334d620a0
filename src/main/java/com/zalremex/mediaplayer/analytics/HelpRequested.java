/*
 * Analytics event recording a help request, with the normalised name of the source screen.
 */
package com.zalremex.mediaplayer.analytics;

public class HelpRequested extends AnalyticsEvent {

	public HelpRequested(String type) {
		super("HelpRequested");
		parameter("HelpSourceScreen", AnalyticsUtils.analyticsNormalised(type));
	}
}
