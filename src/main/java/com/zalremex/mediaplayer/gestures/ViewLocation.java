/*
 * Sorts a touch point into one of four quadrants of a view.
 */
package com.zalremex.mediaplayer.gestures;

import android.view.MotionEvent;
import android.view.View;

public enum ViewLocation {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    /**
     * Halves are found by integer division and the tests are strict, so points on the midline
     * count as right or bottom. For example, a width of 1081 gives 540, and x = 540 is right.
     */
    public static ViewLocation determineLocation(MotionEvent motionEvent, View view) {
        int halfScreenWidth = view.getWidth()/2;
        int halfScreenHeight = view.getHeight()/2;

        if(motionEvent.getX() < halfScreenWidth) {
            return motionEvent.getY() < halfScreenHeight ? ViewLocation.TOP_LEFT : ViewLocation.BOTTOM_LEFT;
        } else {
            return motionEvent.getY() < halfScreenHeight ? ViewLocation.TOP_RIGHT : ViewLocation.BOTTOM_RIGHT;
        }
    }
}
