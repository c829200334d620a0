package com.zalremex.mediaplayer.playbackspeed;

/**
 * A named playback speed. The speed here is the built-in default; the speed in use is the
 * preference stored under prefKey (see PrefsManager.speedPresetSpeed).
 */
public class SpeedPreset {

    private final String prefKey;
    private final String name;
    private final float speed;

    public SpeedPreset(String prefKey, String name, float speed) {
        this.prefKey = prefKey;
        this.name = name;
        this.speed = speed;
    }

    public String prefKey() {
        return prefKey;
    }

    public String name() {
        return name;
    }

    public float speed() {
        return speed;
    }
}
