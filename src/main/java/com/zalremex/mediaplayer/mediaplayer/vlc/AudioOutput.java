/*
 * Converts an audio-output preference string into one of two output modes by comparing it with
 * each constant's string resource. A null or unmatched value falls back to OPENSL_ES, and
 * LibVLCInstance turns the result into a VLC option.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.content.Context;

import com.zalremex.mediaplayer.R;

public enum AudioOutput {

    OPENSL_ES(R.string.audioOutputOpenSLES),
    AUDIO_TRACK(R.string.audioOutputAudioTrack);

    private int prefValueResourceId;

    public static AudioOutput findByPrefValue(String prefValue, Context context) {
        for (AudioOutput o : values()) {
            if (context.getString(o.prefValueResourceId()).equals(prefValue)) {
                return o;
            }
        }
        return OPENSL_ES;
    }

    AudioOutput(int prefValueResourceId) {
        this.prefValueResourceId = prefValueResourceId;
    }

    public int prefValueResourceId() {
        return prefValueResourceId;
    }
}
