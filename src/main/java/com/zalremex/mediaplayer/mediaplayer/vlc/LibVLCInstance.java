/*
 * Holds the single process-wide LibVLC engine and rebuilds it when certain preferences change.
 * initInstance must run first: it stores the App, registers a preference listener and creates the
 * engine. The engine gets video output, audio output and time-stretch options read from
 * preferences, plus a font option on some Samsung devices. A change to any key in
 * STOP_PLAYBACK_PREFS stops the playlist, releases the engine and creates a new one. Players built
 * later by the factories fetch whatever getInstance returns at that moment.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.playbackspeed.PitchCorrectionMode;
import com.zalremex.mediaplayer.playlist.PlaylistManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.videolan.libvlc.LibVLC;

public class LibVLCInstance {

    private static App appContext;
    private static LibVLC libVLC;

    /**
     * Keys whose change forces an engine restart; changes to any other key are ignored.
     */
    private static Set<String> STOP_PLAYBACK_PREFS = new HashSet<>(Arrays.asList("pitchCorrectionMode",
            "audioOutput",
            "keepScreenOnMode",
            "videoZoomMode",
            "externalMediaCommandNotificationMode"));

    public static void initInstance(App appContext) {
        LibVLCInstance.appContext = appContext;

        appContext.prefsManager().addPreferenceChangeListener(new VLCSettingsTracker());

        LibVLCInstance.createInstance(LibVLCInstance.appContext);
    }

    /**
     * Reads preferences afresh on every call, so a restart picks up the changed values.
     */
    private static void createInstance(App appContext) {
        ArrayList<String> options = new ArrayList<>();
        options.add(videoDisplayOutputOption());
        options.add(audioOutputOption());
        options.add(timeStretchOption());

        addSubtitlesFontWorkaroundForSamsung(options);

        libVLC = new LibVLC(appContext, options);
    }

    private static void addSubtitlesFontWorkaroundForSamsung(List<String> options) {
        if (RuntimeEnvironment.manufacturerIs("samsung") && RuntimeEnvironment.isAndroid12OrHigher()) {
           options.add("--freetype-font=sec");
        }
    }

    private static String videoDisplayOutputOption() {
        return "--vout=android_display,none";
    }

    private static String timeStretchOption() {
        // Only NEVER_ENABLED turns time stretch off; every other pitch-correction mode enables it.
        if (prefsManager().pitchCorrectionMode() == PitchCorrectionMode.NEVER_ENABLED) {
            return "--no-audio-time-stretch";
        } else {
            return "--audio-time-stretch";
        }
    }

    private static class VLCSettingsTracker implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Null or blank keys return before the set lookup.
            if (StringUtils.isBlank(key)) {
                return;
            }
            stopPlaybackForSomePreferences(key);
        }

        private void stopPlaybackForSomePreferences(String key) {
            if (shouldStopPlaybackForPref(key)) {
                // Whether a playlist is active has to be read before the restart, which stops the
                // playlist. The toast appears only if something was actually playing.
                boolean playlistActive = playlistManager().playlistIsActive();
                restartLibVLC();

                if (playlistActive) {
                    Toast.makeText(appContext, "Media playback was stopped so this setting can take effect", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }

        private boolean shouldStopPlaybackForPref(String key) {
            if (STOP_PLAYBACK_PREFS.contains(key)) {
                return true;
            }
            return false;
        }
    }

    private static String audioOutputOption() {
        // Only AUDIO_TRACK selects audiotrack; OPENSL_ES and every other value give opensles.
        if (prefsManager().audioOutput() == AudioOutput.AUDIO_TRACK) {
            return "--aout=android_audiotrack";
        } else {
            return "--aout=opensles";
        }
    }

    private static void restartLibVLC() {
        //Options are applied when VLC is created, so recreate it to pick up changed settings.
        playlistManager().stopPlaylist(CommandSource.VLC);
        // The old engine is released only after the playlist has been stopped; createInstance then
        // replaces the static reference.
        libVLC.release();

        createInstance(appContext);
    }

    private static PlaylistManager playlistManager() {
        return appContext.playlistManager();
    }

    /**
     * Returns null until initInstance has run. After a restart it returns the new engine, and any
     * reference taken earlier points to the released one.
     */
    public static LibVLC getInstance() {
        return libVLC;
    }

    private static PrefsManager prefsManager() {
        return App.app(appContext).prefsManager();
    }
}
