/*
 * Records use of an advanced control. The event reports the media type of the current item, then
 * the command's source, id, group and gesture id. After these it adds every extra entry from the
 * command's analyticsInfo map.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;

public class AdvancedControlUsedEvent extends AnalyticsEvent {
    private static final String EVENT_TYPE = "AdvancedControlUsed";

    public AdvancedControlUsedEvent(CommandUsage commandUsage, MediaItem mediaItem) {
        super(EVENT_TYPE);

        parameter("MediaType", AnalyticsUtils.mediaTypeForAnalytics(mediaItem));
        parameter("CommandSource", AnalyticsUtils.analyticsNormalised(commandUsage.commandSource().title()));
        parameter("CommandId", AnalyticsUtils.analyticsNormalised(commandUsage.commandId()));
        parameter("CommandGroup", AnalyticsUtils.analyticsNormalised(commandUsage.commandGroup().id()));
        parameter("GestureControlId", AnalyticsUtils.analyticsNormalised(commandUsage.gestureControlId()));

        // Extra entries are added after the fixed keys, so an analyticsInfo key equal to one of
        // them, such as CommandId, replaces the fixed value, because put overwrites.
        for (String key : commandUsage.analyticsInfo().keySet()) {
            parameter(key, AnalyticsUtils.analyticsNormalised(commandUsage.analyticsInfo().get(key)));
        }
    }
}
