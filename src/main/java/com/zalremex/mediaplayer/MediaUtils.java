/*
 * Static helpers for media positions, durations and video sizing. Position checks compare against
 * the unknown-position marker from MediaConstants. aspectRatioAdjustedSize fits a video into the
 * available space using the width, height and ratio reported by the AspectRatio strategy.
 */
package com.zalremex.mediaplayer;

import com.zalremex.mediaplayer.mediaplayer.AspectRatio;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;

public class MediaUtils {

    public static boolean timeIsValid(long timeMs, MediaPlayer mediaPlayer) {
        // Valid means known, non-negative and not past the duration the player reports.
        return timeMs != MediaConstants.UNKNOWN_POSITION && timeMs >= 0 && timeMs <= mediaPlayer.getDurationMs();
    }

    public static ViewSize aspectRatioAdjustedSize(AspectRatio aspectRatio, int availableWidth, int availableHeight, int videoWidth, int videoHeight) {
        // If either video dimension is zero or less, the whole available area is returned
        // unchanged.
        if(videoWidth > 0 && videoHeight > 0) {
            float availableAspectRatio = (float)availableWidth / (float)availableHeight;
            float videoAspectRatio = aspectRatio.aspectRatio(availableWidth, availableHeight, videoWidth, videoHeight);

            float adjustedWidthPercent = (float)availableWidth / (float) aspectRatio.width(availableWidth, videoWidth);
            float adjustedHeightPercent = (float)availableHeight / (float) aspectRatio.height(availableHeight, videoHeight);

            float newWidth;
            float newHeight;

            // The available area is narrower than the video, so width is filled and height is
            // scaled. For example, with 1000×1000 available and an AspectRatio reporting width
            // 1600, height 900 and ratio 1.78: the percent is 1000/1600 = 0.625, the height is
            // 0.625 × 900 = 562, and the result is 1000×562.
            if (availableAspectRatio < videoAspectRatio) {
                newHeight = (int)(adjustedWidthPercent * (float) aspectRatio.height(availableHeight, videoHeight));
                newWidth = availableWidth;
            }
            else {
                // Otherwise height is filled and width is scaled by the height percent.
                newWidth = (int)(adjustedHeightPercent * (float) aspectRatio.width(availableWidth, videoWidth));
                newHeight = availableHeight;
            }

            return new ViewSize((int)Math.floor(newWidth), (int)Math.floor(newHeight));
        }
        else {
            return new ViewSize(availableWidth, availableHeight);
        }
    }

    public static AspectRatio defaultAspectRatio() {
        return AspectRatio.AR_ORIGINAL;
    }

    public static void jumpToBeginning(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(MediaConstants.START_OF_MEDIA_POSITION);
    }

    public static boolean mediaPositionIsValid(long currentPositionMs) {
        // Any position above the unknown marker passes, including positions beyond the duration.
        return currentPositionMs > MediaConstants.UNKNOWN_POSITION;
    }

    public static long normalisedMediaPosition(long currentPositionMs, long mediaDurationMs) {
        // Clamps the position between the start of media and the duration, so with a 5000 ms
        // duration, 6000 becomes 5000.
        if (currentPositionMs < MediaConstants.START_OF_MEDIA_POSITION) {
            return MediaConstants.START_OF_MEDIA_POSITION;
        }

        if (currentPositionMs > mediaDurationMs) {
            return mediaDurationMs;
        }

        return currentPositionMs;
    }

    public static boolean durationIsValid(long durationMs) {
        return durationMs > 0;
    }

    public static long timeLeftMs(long totalTimeMs, long currentTimeMs) {
        // Negative when the current time is past the total.
        return totalTimeMs - currentTimeMs;
    }

    public static boolean withinBoundsOf(long value, long lowerBound, long upperBound) {
        return (lowerBound <= value) && (value <= upperBound);
    }
}
