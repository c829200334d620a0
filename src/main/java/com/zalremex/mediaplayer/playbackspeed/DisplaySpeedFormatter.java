/*
 * Turns a float speed into text, with an "x" suffix for the UI or bare for system use.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.DisplayUtils;

import java.text.DecimalFormat;

public class DisplaySpeedFormatter {

    private final DecimalFormat speedFormatter;

    public DisplaySpeedFormatter() {
        speedFormatter = DisplayUtils.decimalFormatter("##.##");
    }

    /**
     * With the ##.## pattern, 1.5 shows as "1.5x" and 1.25 as "1.25x", with at most two fraction
     * digits and no trailing zeros.
     */
    public String formatForDisplay(float speed) {
        return speedFormatter.format(speed) + "x";
    }

    public String formatForSystem(float speed) {
        return speedFormatter.format(speed);
    }
}
