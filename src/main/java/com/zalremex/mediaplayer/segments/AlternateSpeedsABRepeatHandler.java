/*
 * Alternates playback speed between the user's original speed and a custom speed on successive AB
 * loops. start registers an AB repeat listener and a preference listener and records the current
 * speed, and stop removes both and restores that speed, so the two calls should be paired. After
 * each repeat, odd loop numbers play at the stored original speed and even ones at the custom
 * speed from preferences. Turning the mode off in preferences restores the original speed
 * immediately.
 */
package com.zalremex.mediaplayer.segments;

import android.content.SharedPreferences;

import com.zalremex.mediaplayer.MathUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;

import org.apache.commons.lang3.StringUtils;

public class AlternateSpeedsABRepeatHandler {

    private ABRepeatManager abRepeatManager;
    private MediaPlayer mediaPlayer;
    /**
     * Holds normal speed only until start captures the player's real speed.
     */
    private float originalSpeed = MediaConstants.NORMAL_PLAYBACK_SPEED;
    private PrefsManager prefsManager;
    private AlternateBetweenSpeedsABRepeatListener alternateBetweenSpeedsABRepeatListener = new AlternateBetweenSpeedsABRepeatListener();
    private AlternateSpeedPreferenceListener alternateSpeedPreferenceListener = new AlternateSpeedPreferenceListener();

    public AlternateSpeedsABRepeatHandler(ABRepeatManager abRepeatManager, MediaPlayer mediaPlayer, PrefsManager prefsManager) {
        this.abRepeatManager = abRepeatManager;
        this.mediaPlayer = mediaPlayer;
        this.prefsManager = prefsManager;
    }

    /**
     * Capturing the speed here gives restoreOriginalSpeed and odd loops a value to return to.
     */
    public void start() {
        abRepeatManager.addABRepeatListener(alternateBetweenSpeedsABRepeatListener);
        prefsManager.addPreferenceChangeListener(alternateSpeedPreferenceListener);
        rememberOriginalSpeed();
    }

    /**
     * Restoring last puts the player back at the remembered speed even if a custom-speed loop was
     * playing.
     */
    public void stop() {
        abRepeatManager.removeABRepeatListener(alternateBetweenSpeedsABRepeatListener);
        prefsManager.removePreferenceChangeListener(alternateSpeedPreferenceListener);
        restoreOriginalSpeed();
    }

    private void restoreOriginalSpeed() {
        mediaPlayer.changePlaybackSpeed(originalSpeed);
    }

    private float customSpeed() {
        return prefsManager.alternateABSpeedDescription().speed();
    }

    private void alternateBetweenSpeeds() {
        if (!alternatingSpeedsIsEnabled()) {
            return;
        }

        changeMediaPlayerSpeed();
    }

    private void changeMediaPlayerSpeed() {
        mediaPlayer.changePlaybackSpeed(determineLoopSpeed());
    }

    /**
     * Example: loopNumber 1 or 3 plays at originalSpeed, and 2 or 4 plays at the custom speed read
     * from preferences.
     */
    private float determineLoopSpeed() {
        return isOriginalSpeedLoop() ? originalSpeed : customSpeed();
    }

    private void rememberOriginalSpeed() {
        originalSpeed = mediaPlayer.playbackSpeed();
    }

    private boolean isOriginalSpeedLoop() {
        return MathUtils.isOdd(abRepeatManager.loopNumber());
    }

    private boolean isCustomSpeedLoop() {
        return !isOriginalSpeedLoop();
    }

    private class AlternateSpeedPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the custom speed and mode keys matter; any other preference change is ignored.
            if (!isAlternateSpeedPref(key)) {
                return;
            }
            handleAlternateSpeedPrefChanged();
        }

        private void handleAlternateSpeedPrefChanged() {
            // When enabled, the speed for the current loop is applied right away; when disabled,
            // the original speed is restored.
            if (alternatingSpeedsIsEnabled()) {
                alternateBetweenSpeeds();
            } else {
                restoreOriginalSpeed();
            }
        }

        private boolean isAlternateSpeedPref(String key) {
            return StringUtils.equals(key, "alternateABSpeedCustomSpeed") ||
                    StringUtils.equals(key, "alternateABSpeedMode");
        }
    }

    private boolean alternatingSpeedsIsEnabled() {
        return prefsManager.alternateABSpeedDescription().alternateABRepeatSpeedsMode().isAlternatingSpeedsEnabled();
    }

    private class AlternateBetweenSpeedsABRepeatListener extends BaseABRepeatListener {
        @Override
        public void beforeRepeat(SegmentRepeatEvent segmentRepeatEvent) {
            // Whenever the loop number is even at this point, the player's current speed is
            // recorded as the new original speed.
            if (isCustomSpeedLoop()) {
                rememberOriginalSpeed();
            }
        }

        @Override
        public void afterRepeat(SegmentRepeatEvent segmentRepeatEvent) {
            alternateBetweenSpeeds();
        }
    }
}
