package com.zalremex.mediaplayer.playbackspeed;

/**
 * Callback for PlaybackSpeedUtils.iterateSpeeds; index counts from zero in the order speeds are
 * visited.
 */
public interface SpeedsProcessor {
    //return true to continue iterating, false to stop
    boolean processSpeed(float speed, String presentationValue, boolean isNormalSpeed, int index);
}
