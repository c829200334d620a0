/*
 * Analytics event named ExternalControlsMenuExecuted, recording the normalised analytics title of
 * the external-controls menu type that ran.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.externalcontrols.MenuType;

public class ExternalMediaControlMenuExecuted extends AnalyticsEvent {

	public ExternalMediaControlMenuExecuted(MenuType menuType) {
		super("ExternalControlsMenuExecuted");
		parameter("MenuType", AnalyticsUtils.analyticsNormalised(menuType.analyticsTitle()));
	}

}
