/*
 * Maps each aspect-ratio choice to a width-to-height ratio and a pair of dimensions, using fixed
 * values for the two preset ratios, the screen size for AR_FIT_SCREEN and the media's own pixel
 * size for AR_ORIGINAL.
 */
package com.zalremex.mediaplayer.mediaplayer;

import com.zalremex.mediaplayer.R;

public enum AspectRatio {

    AR_16x9 (16, 9, R.string.aspectRatio16x9),
    AR_4x3 (4, 3, R.string.aspectRatio4x3),
    /**
     * The -1 dimensions of these two entries are never returned, because both take their sizes
     * from the call arguments.
     */
    AR_ORIGINAL (-1, -1, R.string.aspectRatioOriginal),
    AR_FIT_SCREEN (-1, -1, R.string.aspectRatioFitView);

    private int width;
    private int height;
    private int prefValueResourceId;

    AspectRatio(int width, int height, int prefValueResourceId) {
        this.width = width;
        this.height = height;
        this.prefValueResourceId = prefValueResourceId;
    }

    public float aspectRatio(int screenWidth, int screenHeight, int mediaSourcePixelWidth, int mediaSourcePixelHeight) {
        switch (this) {
            case AR_16x9:
            case AR_4x3:
                // Float division: AR_16x9 gives 16/9 ≈ 1.778, and AR_FIT_SCREEN on a 1080x1920
                // screen gives 0.5625.
                return ((float) width) / height;
            case AR_FIT_SCREEN:
                return ((float) screenWidth) / screenHeight;
            // Only AR_ORIGINAL reaches this branch; a zero media height gives Infinity or NaN
            // rather than an exception.
            default:
                return ((float) mediaSourcePixelWidth) / mediaSourcePixelHeight;
        }
    }

    public int width(int screenWidth, int mediaSourcePixelWidth) {
        switch (this) {
            case AR_16x9:
            case AR_4x3:
                return width;
            case AR_FIT_SCREEN:
                return screenWidth;
            default:
                return mediaSourcePixelWidth;
        }
    }

    public int height(int screenHeight, int mediaSourcePixelHeight) {
        switch (this) {
            case AR_16x9:
            case AR_4x3:
                return height;
            case AR_FIT_SCREEN:
                return screenHeight;
            default:
                return mediaSourcePixelHeight;
        }
    }

    public int prefValueResourceId() {
        return prefValueResourceId;
    }
}
