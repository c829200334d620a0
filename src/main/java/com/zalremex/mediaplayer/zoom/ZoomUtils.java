/*
 * Holds the zoom-level constants plus helpers that compare levels, format them as percentages and
 * turn off the detector's quick-scale gesture. A level of 1 is normal size; free users may reach 2
 * and full users 5, and auto-zoom goes to 2 by default.
 */
package com.zalremex.mediaplayer.zoom;

import android.view.ScaleGestureDetector;

import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.MathUtils;
import com.zalremex.mediaplayer.RuntimeEnvironment;

public class ZoomUtils {
    public static final float NORMAL_ZOOM = 1F;
    public static final float MAX_ZOOM_FREE = 2F;
    public static final float MAX_ZOOM = 5F;
    public static final float DEFAULT_AUTO_ZOOM_LEVEL = 2F;

    public static boolean isNormalZoom(float zoomLevel) {
        // The comparison is delegated to MathUtils.equals instead of using ==.
        return MathUtils.equals(zoomLevel, ZoomUtils.NORMAL_ZOOM);
    }

    public static String displayZoomLevel(float zoomLevel) {
        // Example: 2 becomes "200", then "200%".
        return String.format("%s%%", zoomLevelToPercentage(zoomLevel));
    }

    public static String zoomLevelToPercentage(float zoomLevel) {
        // Uses %.0f, which prints no decimal places, in the display locale.
        return String.format(DisplayUtils.DISPLAY_LOCALE, "%.0f", zoomLevel * 100F);
    }

    public static void disableDoubleTapDragToZoom(ScaleGestureDetector gestureDetector) {
        // setQuickScaleEnabled exists only from API level 19, so on older systems the detector is
        // left unchanged.
        if (RuntimeEnvironment.isAndroid4_4OrHigher()) {
            gestureDetector.setQuickScaleEnabled(false);
        }
    }
}
