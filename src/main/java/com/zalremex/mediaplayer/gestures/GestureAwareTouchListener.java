/*
 * Turns raw touches on a view into configurable player commands. Every touch goes to a
 * GestureDetector, which calls back into this class for flings, double taps and long presses.
 * Flings are sorted into four swipe directions by angle, and taps and presses by quadrant of the
 * view. Each result is a GestureControl whose command is looked up in preferences and then
 * performed with one CommandContext created in the constructor and reused for every gesture.
 */
package com.zalremex.mediaplayer.gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;

public class GestureAwareTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private CommandContext commandContext;
    private final Context context;
    private View view;

    public GestureAwareTouchListener(Context context, View view) {
        this.context = context;
        commandContext = CommandContext.create(context);
        this.gestureDetector = new GestureDetector(context, this);
        this.view = view;
    }

    /**
     * Returning false for flings that start over a system bar leaves them unhandled. Any exception
     * while classifying or running the command is swallowed, and the fling still counts as
     * consumed.
     */
    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        if(eventStartedFromNavigationOrStatusBar(event)) {
            return false;
        }

        try {
            double angle = calcAngle(event.getX(), event.getY(), event2.getX(), event2.getY());

            //angle goes anticlockwise with 0 degrees starting on right side
            if (angleInRange(angle, 0, 45) || angleInRange(angle, 315, 360)) {
                performCommand(GestureControl.SWIPE_RIGHT);
            } else if (angleInRange(angle, 45, 135)) {
                performCommand(GestureControl.SWIPE_UP);
            } else if (angleInRange(angle, 135, 225)) {
                performCommand(GestureControl.SWIPE_LEFT);
            } else {
                performCommand(GestureControl.SWIPE_DOWN);
            }
        }
        catch(Exception e){
            // failure just ignore the event
        }
        return true;
    }

    /**
     * Only one bar is checked: when the status bar height is positive, the navigation bar test is
     * never reached. The navigation bar test treats the bottom navigationBarHeight pixels of the
     * display height as the bar.
     */
    private boolean eventStartedFromNavigationOrStatusBar(MotionEvent event) {
        int statusBarHeight = AndroidUtils.statusBarHeight(context);
        if(statusBarHeight > 0) {
            return event.getY() <= statusBarHeight;
        }
        int navigationBarHeight = AndroidUtils.navigationBarHeight(context);
        if(navigationBarHeight > 0) {
            return event.getY() >= context.getResources().getDisplayMetrics().heightPixels - navigationBarHeight;
        }
        return false;
    }

    private CommandUsage commandFor(GestureControl control, CommandContext commandContext) {
        return MediaPlayerCommandUtils.command(prefsManager().commandForGestureControl(control),  CommandSource.GESTURE_CONTROLS, commandContext);
    }

    /**
     * Screen y grows downward, so y - y2 makes upward movement positive. Adding pi and then 180
     * degrees gives atan2's angle plus 360, and the modulo folds it into [0, 360). A swipe from
     * (0,0) to (100,0) gives 0, which is right. A swipe from (0,500) to (0,300) gives atan2(200,0)
     * = 90, which is up.
     */
    private double calcAngle(float x, float y, float x2, float y2) {
        double rad = Math.atan2(y - y2, x2 - x) + Math.PI;
        return (rad*180/Math.PI + 180)%360;
    }

    /**
     * The quadrant is measured against the view given at construction, not the view that received
     * the touch.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ViewLocation viewLocation = ViewLocation.determineLocation(e, view);
        switch(viewLocation) {
            case TOP_LEFT:
                performCommand(GestureControl.DOUBLE_TAP_TOP_LEFT);
                break;
            case TOP_RIGHT:
                performCommand(GestureControl.DOUBLE_TAP_TOP_RIGHT);
                break;
            case BOTTOM_LEFT:
                performCommand(GestureControl.DOUBLE_TAP_BOTTOM_LEFT);
                break;
            case BOTTOM_RIGHT:
                performCommand(GestureControl.DOUBLE_TAP_BOTTOM_RIGHT);
                break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        ViewLocation viewLocation = ViewLocation.determineLocation(e, view);
        switch(viewLocation) {
            case TOP_LEFT:
                performCommand(GestureControl.LONG_PRESS_TOP_LEFT);
                break;
            case TOP_RIGHT:
                performCommand(GestureControl.LONG_PRESS_TOP_RIGHT);
                break;
            case BOTTOM_LEFT:
                performCommand(GestureControl.LONG_PRESS_BOTTOM_LEFT);
                break;
            case BOTTOM_RIGHT:
                performCommand(GestureControl.LONG_PRESS_BOTTOM_RIGHT);
                break;
        }
    }

    /**
     * The gesture's preference key is attached to the command before it runs, so the command can
     * tell which gesture triggered it.
     */
    private void performCommand(GestureControl gesture) {
        CommandUsage command = commandFor(gesture, commandContext);
        command.gestureControlId(gesture.prefId());
        MediaPlayerCommandUtils.performWithMediaInteraction(command, commandContext);
    }

    /**
     * Returning true for every event, including the initial down, keeps the rest of each touch
     * sequence coming to this listener, which the detector needs to recognise flings, double taps
     * and long presses.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private PrefsManager prefsManager() {
        return App.app(context).prefsManager();
    }

    private boolean angleInRange(double angle, float min, float max) {
        return angle >= min && angle < max;
    }
}
