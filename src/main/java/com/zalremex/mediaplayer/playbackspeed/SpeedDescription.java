/*
 * Pair of a display title and its speed, one for each grid entry that PlaybackSpeedUtils builds.
 */
package com.zalremex.mediaplayer.playbackspeed;

public class SpeedDescription {
    private String title;
    private float speed;

    public SpeedDescription(String title, float speed) {
        this.title = title;
        this.speed = speed;
    }

    public String title() {
        return title;
    }

    public float speed() {
        return speed;
    }
}
