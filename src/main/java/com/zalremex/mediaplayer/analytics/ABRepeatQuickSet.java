/*
 * Records an A-B repeat quick-set action, with the direction's analytics title, normalised, as its
 * only parameter.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.segments.QuickSetABRepeatDetails;

public class ABRepeatQuickSet extends AnalyticsEvent {
    public ABRepeatQuickSet(QuickSetABRepeatDetails details) {
        super("ABRepeatQuickSet");
        parameter("ABQuickSetDirection",
                AnalyticsUtils.analyticsNormalised(details.direction().analyticsTitle()));
    }
}
