/*
 * Logs an automatic zoom, classing it as a zoom to normal or to a custom level, and adds the band
 * the zoom value falls in.
 */
package com.zalremex.mediaplayer.analytics;

import com.zalremex.mediaplayer.zoom.ZoomUtils;

public class ZoomAutoZoomed extends AnalyticsEvent {

    public ZoomAutoZoomed(float zoom) {
        super("ZoomAutoZoomed");

        parameter("AutoZoomType", AnalyticsUtils.analyticsNormalised(autoZoomType(zoom)));
        parameter("AutoZoomLevelBand", AnalyticsUtils.analyticsNormalised(AnalyticsUtils.zoomLevelBand(zoom)));
    }

    /**
     * ZoomUtils.isNormalZoom picks the label; every other zoom value counts as custom.
     */
    private String autoZoomType(float zoom) {
        if (ZoomUtils.isNormalZoom(zoom)) {
            return "AutoZoomToNormal";
        } else {
            return "AutoZoomToCustom";
        }
    }
}
