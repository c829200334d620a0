package com.zalremex.mediaplayer.gestures;

import com.zalremex.mediaplayer.R;

/**
 * Twelve gestures: four swipe directions plus double tap and long press in each quadrant of the
 * view. Each one carries the preference key under which its assigned command is stored and a
 * string resource id for its default.
 */
public enum GestureControl {

    SWIPE_LEFT("swipeGestureLeftCommand", R.string.gestureControlSwipeLeftCommandDefault),
    SWIPE_RIGHT("swipeGestureRightCommand", R.string.gestureControlSwipeRightCommandDefault),
    SWIPE_UP("swipeGestureUpCommand", R.string.gestureControlSwipeUpCommandDefault),
    SWIPE_DOWN("swipeGestureDownCommand", R.string.gestureControlSwipeDownCommandDefault),

    DOUBLE_TAP_TOP_LEFT("gestureControlDoubleTapTopLeftCommand", R.string.gestureControlDoubleTapTopLeftCommandDefault),
    DOUBLE_TAP_TOP_RIGHT("gestureControlDoubleTapTopRightCommand", R.string.gestureControlDoubleTapTopRightCommandDefault),
    DOUBLE_TAP_BOTTOM_LEFT("gestureControlDoubleTapBottomLeftCommand", R.string.gestureControlDoubleTapBottomLeftCommandDefault),
    DOUBLE_TAP_BOTTOM_RIGHT("gestureControlDoubleTapBottomRightCommand", R.string.gestureControlDoubleTapBottomRightCommandDefault),

    LONG_PRESS_TOP_LEFT("gestureControlLongPressTopLeftCommand", R.string.gestureControlLongPressTopLeftCommandDefault),
    LONG_PRESS_TOP_RIGHT("gestureControlLongPressTopRightCommand", R.string.gestureControlLongPressTopRightCommandDefault),
    LONG_PRESS_BOTTOM_LEFT("gestureControlLongPressBottomLeftCommand", R.string.gestureControlLongPressBottomLeftCommandDefault),
    LONG_PRESS_BOTTOM_RIGHT("gestureControlLongPressBottomRightCommand", R.string.gestureControlLongPressBottomRightCommandDefault);

    /**
     * Preference key, also passed as the gesture control id on each command the touch listener
     * performs.
     */
    private String prefId;
    /**
     * String resource id of the default command for this gesture.
     */
    private int prefDefaultResource;

    GestureControl(String prefId, int prefDefaultResource) {
        this.prefId = prefId;
        this.prefDefaultResource = prefDefaultResource;
    }

    public String prefId() {
        return prefId;
    }

    public int prefDefaultResource() {
        return prefDefaultResource;
    }
}
