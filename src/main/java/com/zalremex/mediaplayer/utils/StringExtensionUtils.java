/*
 * Formats English counts: plural adds "s" unless the quantity equals one, and
 * formatForSecondsDisplay joins a formatted seconds value with the matching word.
 */
package com.zalremex.mediaplayer.utils;

import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.MathUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class StringExtensionUtils {

    public static String plural(String term, float qty) {
        // Any quantity not equal to one gets the "s", including 0 and 1.5.
        if (MathUtils.equals(qty, 1.0F)) {
            return term;
        }
        return term + "s";
    }

    public static String formatForSecondsDisplay(String numberOfSecondsWithDecimals) {
        // Text that does not parse, including null, becomes 0, which takes the plural "seconds".
        float numberOfSeconds = NumberUtils.toFloat(numberOfSecondsWithDecimals, 0.0F);
        return DisplayUtils.displaySecondsFormatter().format(numberOfSeconds)
                + " "
                + StringExtensionUtils.plural("second",  numberOfSeconds);
    }
}
