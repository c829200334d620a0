/*
 * Records whether the advanced controls were shown or hidden, as a single boolean parameter.
 */
package com.zalremex.mediaplayer.analytics;

public class AdvancedControlsVisibilityToggled extends AnalyticsEvent {
    public AdvancedControlsVisibilityToggled(boolean controlsVisible) {
        super("AdvancedControlsVisibilityToggled");
        parameter("ControlsVisible", AnalyticsUtils.analyticsBoolean(controlsVisible));
    }
}
