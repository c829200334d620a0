/*
 * Analytics event recording a fullscreen toggle as two booleans: the state before toggling and the
 * state after it.
 */
package com.zalremex.mediaplayer.analytics;

public class FullscreenToggled extends AnalyticsEvent {

	public FullscreenToggled(boolean initialState, boolean newState) {
		super("FullscreenToggled");
		parameter("StartedInFullscreen", AnalyticsUtils.analyticsBoolean(initialState));
		parameter("SwitchedToFullscreen", AnalyticsUtils.analyticsBoolean(newState));
	}

}
