/*
 * Lists the screen orientation choices. Each pairs an ActivityInfo orientation constant with a
 * flag that limits it to fullscreen, and with the string resource holding its preference value.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.content.pm.ActivityInfo;

import com.zalremex.mediaplayer.R;

public enum ScreenOrientation {

    /**
     * LANDSCAPE and LANDSCAPE_WHEN_FULLSCREEN share one orientation and differ only in the flag,
     * as do the two portrait constants; DEFAULT uses the unspecified orientation.
     */
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, R.string.screenOrientationSensor), LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, R.string.screenOrientationLandscape), PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, R.string.screenOrientationPortrait), LANDSCAPE_WHEN_FULLSCREEN(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, true, R.string.screenOrientationLandscapeWhenFullscreen), PORTRAIT_WHEN_FULLSCREEN(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, true, R.string.screenOrientationPortraitWhenFullscreen);

    private int activityScreenOrientation;
    private boolean onlyWhenFullscreen;
    private int prefValue;

    /**
     * Constants built with two arguments are not limited to fullscreen.
     */
    private ScreenOrientation(int activityScreenOrientation, int prefValue) {
        this(activityScreenOrientation, false, prefValue);
    }

    private ScreenOrientation(int activityScreenOrientation, boolean onlyWhenFullscreen, int prefValue) {
        this.activityScreenOrientation = activityScreenOrientation;
        this.onlyWhenFullscreen = onlyWhenFullscreen;
        this.prefValue = prefValue;
    }

    public int activityScreenOrientation() {
        return activityScreenOrientation;
    }

    public boolean onlyWhenFullscreen() {
        return onlyWhenFullscreen;
    }

    public int prefValueResourceId() {
        return prefValue;
    }
}
