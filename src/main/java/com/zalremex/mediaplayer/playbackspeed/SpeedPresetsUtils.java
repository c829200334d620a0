/*
 * Registry of the six speed presets, keyed by the preference key that stores each preset's user
 * speed. The static block fills it with names and default speeds, fastest first. Lookups work by
 * key or by current preference speed.
 */
package com.zalremex.mediaplayer.playbackspeed;

import com.zalremex.mediaplayer.MathUtils;
import com.zalremex.mediaplayer.PrefsManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeedPresetsUtils {
    public static final String SLOW = "speedPresetSlow";
    public static final String FAST = "speedPresetFast";
    public static final String VERY_SLOW = "speedPresetVerySlow";
    public static final String VERY_FAST = "speedPresetVeryFast";
    public static final String EXTRA_SLOW = "speedPresetExtraSlow";
    public static final String EXTRA_FAST = "speedPresetExtraFast";

    /**
     * LinkedHashMap keeps insertion order, so iteration runs from Extra Fast down to Extra Slow.
     */
    private static final Map<String, SpeedPreset> speedPresets = new LinkedHashMap<String, SpeedPreset>();

    static {
        addSpeedPreset(EXTRA_FAST, "Extra Fast", 2.0f);
        addSpeedPreset(VERY_FAST, "Very Fast", 1.6f);
        addSpeedPreset(FAST, "Fast", 1.3f);
        addSpeedPreset(SLOW, "Slow", 0.9f);
        addSpeedPreset(VERY_SLOW, "Very Slow", 0.75f);
        addSpeedPreset(EXTRA_SLOW, "Extra Slow", 0.6f);
    }

    private static void addSpeedPreset(String prefKey, String name, float speed) {
        speedPresets.put(prefKey, new SpeedPreset(prefKey, name, speed));
    }

    /**
     * Returns null for a key not registered above.
     */
    public static SpeedPreset speedPreset(String speedPresetKey) {
        return speedPresets.get(speedPresetKey);
    }

    /**
     * Compares the speed with each preset's preference speed, not its default, in map order. The
     * first match wins, so if Fast and Slow share a speed, Fast is returned; null when none match.
     */
    public static SpeedPreset speedPresetBySpeed(float speed, PrefsManager prefsManager) {
        for(SpeedPreset speedPreset : speedPresets.values()) {
            if (MathUtils.equals(prefsManager.speedPresetSpeed(speedPreset.prefKey()), speed)) {
                return speedPreset;
            }
        }
        return null;
    }
}
