/*
 * Implements DeviceManager by stepping Android's music stream volume up or down one step through
 * AudioManager. Each public call hands its adjustment to AndroidUtils.runSafely.
 */
package com.zalremex.mediaplayer.device;

import android.content.Context;
import android.media.AudioManager;

import com.zalremex.mediaplayer.AndroidUtils;

public class DefaultDeviceManager implements DeviceManager {

    private Context context;

    public DefaultDeviceManager(Context context) {
        this.context = context;
    }

    @Override
    public void decreaseVolume() {
        AndroidUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                adjustVolume(-1);
            }
        });
    }

    @Override
    public void increaseVolume() {
        AndroidUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                adjustVolume(1);
            }
        });
    }

    /**
     * direction is passed as the adjust value: -1 equals AudioManager.ADJUST_LOWER and 1 equals
     * ADJUST_RAISE, each moving one volume step. FLAG_SHOW_UI makes the system volume panel
     * appear.
     */
    private void adjustVolume(int direction) {
        AudioManager audioManager = audioManager();
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                direction,
                AudioManager.FLAG_SHOW_UI);
    }

    private AudioManager audioManager() {
        // The AudioManager is fetched from the stored context on every adjustment instead of being
        // cached.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
