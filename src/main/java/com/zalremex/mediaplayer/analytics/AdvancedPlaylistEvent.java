/*
 * Records which playlist advance action was taken, with the action string normalised.
 */
package com.zalremex.mediaplayer.analytics;

public class AdvancedPlaylistEvent extends AnalyticsEvent {
    public AdvancedPlaylistEvent(String action) {
        super("AdvancedPlaylist");
        parameter("AdvancePlaylistAction", AnalyticsUtils.analyticsNormalised(action));
    }
}
