/*
 * Keeps two text views in step with a player session. One shows the playback speed, as "Normal"
 * when PlaybackSpeedUtils calls it normal and otherwise formatted by DisplaySpeedFormatter. The
 * other shows the title of the current playback mode. registerWithSession stores the player and
 * the mode manager, adds a listener to each and renders their current values straight away. After
 * that the listeners redraw on speed changes and mode switches. unregisterFromSession uses the
 * stored player and manager, so it must follow a call to registerWithSession.
 */
package com.zalremex.mediaplayer.ui;

import android.widget.TextView;

import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.PlaybackSpeedChangedEvent;
import com.zalremex.mediaplayer.playback.BasePlaybackModeListener;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.playback.PlaybackModeEvent;
import com.zalremex.mediaplayer.playback.PlaybackModeListener;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.playbackspeed.DisplaySpeedFormatter;
import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;

public class MediaStatusBar {

    private final DisplaySpeedFormatter speedFormatter = new DisplaySpeedFormatter();

    private final TextView speed;
    private TextView clipStatus;
    private MediaPlayer mediaPlayer;
    private final PlaybackSpeedChangeListener playbackSpeedChangeListener;
    private final PlaybackModeListener statusBarPlaybackModeListener;
    private PlaybackModeManager playbackModeManager;

    public MediaStatusBar(TextView speed, TextView clipStatus) {
        this.statusBarPlaybackModeListener = new StatusBarPlaybackModeListener();
        this.playbackSpeedChangeListener = new PlaybackSpeedChangeListener();
        this.speed = speed;
        this.clipStatus = clipStatus;
    }

    private void updateSpeedStatus(float playbackSpeed) {
        // Prefixes the label, giving for example "Speed: Normal" at normal speed.
        speed.setText("Speed: " + displaySpeed(playbackSpeed));
    }

    private String displaySpeed(float playbackSpeed) {
        if(PlaybackSpeedUtils.isNormalSpeed(playbackSpeed)) {
            return "Normal";
        }
        return speedFormatter.formatForDisplay(playbackSpeed);
    }

    public void registerWithSession(MediaPlayer mediaPlayer, PlaybackModeManager playbackModeManager) {
        this.mediaPlayer = mediaPlayer;
        this.playbackModeManager = playbackModeManager;

        // Only later changes arrive through the listener, so the current speed is drawn by hand on
        // the next line. The same holds for the playback mode two lines further down.
        mediaPlayer().addMediaPlayerListener(playbackSpeedChangeListener);
        updateSpeedStatus(mediaPlayer().playbackSpeed());

        playbackModeManager.addPlaybackModeListener(statusBarPlaybackModeListener);
        updatePlaybackStatus(playbackModeManager.playbackMode());
    }

    private void updatePlaybackStatus(PlaybackMode playbackMode) {
        clipStatus.setText(playbackMode.title());
    }

    public void unregisterFromSession() {
        // Removes the same listener instances that were added, because both were created once in
        // the constructor and reused.
        mediaPlayer().removeMediaPlayerListener(playbackSpeedChangeListener);
        playbackModeManager.removePlaybackModeListener(statusBarPlaybackModeListener);
    }

    private MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    private class StatusBarPlaybackModeListener extends BasePlaybackModeListener {

        @Override
        public void playbackModeSwitched(PlaybackModeEvent event) {
            updatePlaybackStatus(event.playbackMode());
        }
    }

    private final class PlaybackSpeedChangeListener extends BaseMediaPlayerListener {

        @Override
        public void onPlaybackSpeedChanged(PlaybackSpeedChangedEvent playbackSpeedChangedEvent) {
            updateSpeedStatus(playbackSpeedChangedEvent.playbackSpeed());
        }
    }
}
