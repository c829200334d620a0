/*
 * Float helpers. Add, subtract and roundTo round through BigDecimal with HALF_UP, and the two
 * equality tests compare values within a fixed tolerance.
 */
package com.zalremex.mediaplayer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    private static final int DEFAULT_SCALE = 2;

    /**
     * Each operand is rounded to two decimals first, so add(0.126f, 0.1f) works out as 0.13 + 0.10
     * = 0.23.
     */
    public static float add(float lhs, float rhs) {
        return newBigDecimal(lhs).add(newBigDecimal(rhs)).floatValue();
    }

    public static float subtract(float lhs, float rhs) {
        return newBigDecimal(lhs).subtract(newBigDecimal(rhs)).floatValue();
    }

    public static boolean equals(float lhs, float rhs) {
        return Math.abs(lhs - rhs) < 0.001;
    }

    public static boolean stricterEquals(float lhs, float rhs) {
        return Math.abs(lhs - rhs) < 0.00000001;
    }

    public static float roundTo(float value, int numberDecimals) {
        return newBigDecimal(value, numberDecimals).floatValue();
    }

    private static BigDecimal newBigDecimal(float value) {
        return newBigDecimal(value, DEFAULT_SCALE);
    }

    private static BigDecimal newBigDecimal(float value, int scale) {
        // new BigDecimal(float) takes the exact binary value of the float, so rounding acts on
        // that value and not on the decimal literal.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static boolean isEven(long value) {
        return value % 2 == 0;
    }

    public static boolean isOdd(long value) {
        return !isEven(value);
    }
}
