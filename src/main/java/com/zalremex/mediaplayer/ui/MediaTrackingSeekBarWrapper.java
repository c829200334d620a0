/*
 * Binds a SeekBar and two time labels to a media player. Player progress and seek events move the
 * bar and the current-time label, and a drag by the user seeks the player. registerWithMediaPlayer
 * stores the player, resets the duration flag, adds the progress listener, attaches a new drag
 * listener and draws the current state once. During a drag, userBusySeeking keeps player updates
 * from moving the thumb. A player that was playing is paused for the drag and played again after
 * the seek.
 */
package com.zalremex.mediaplayer.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaProgressEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaSeekToEvent;

public class MediaTrackingSeekBarWrapper {

    private final SeekBar seekBar;
    private final TextView currentPositionText;
    private final TextView durationText;
    private final SeekBarProgressUpdater seekBarProgressUpdater = new SeekBarProgressUpdater();
    private MediaPlayer mediaPlayer;
    private boolean userBusySeeking;
    /**
     * Records whether the drag paused the player, so only a player that was playing before the
     * drag is restarted.
     */
    private boolean pausedForSeek = false;
    private boolean alreadyUpdatedDuration = false;

    public MediaTrackingSeekBarWrapper(SeekBar seekBar, TextView currentPositionText, TextView durationText) {
        this.seekBar = seekBar;
        this.currentPositionText = currentPositionText;
        this.durationText = durationText;
    }

    public void registerWithMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        alreadyUpdatedDuration = false;
        mediaPlayer().addMediaPlayerListener(seekBarProgressUpdater);

        // A new listener on each registration also starts with a fresh seekPosition.
        seekBar.setOnSeekBarChangeListener(new SeekBarInteractionListener());


        updateAudioSeekBar(mediaPlayer().getDurationMs(), mediaPlayer().getCurrentPositionMs());
    }

    private void updateAudioSeekBar(long durationMs, long currentPositionMs) {
        // The max is set once per registered player, on its first positive duration. A duration of 0 or less leaves it
        // unset until a later update. Milliseconds are cast to int, so values past
        // Integer.MAX_VALUE (about 24.8 days) do not fit.
        if(!alreadyUpdatedDuration && durationMs > 0) {
            seekBar.setMax((int) durationMs);
            durationText.setText(TimeUtils.mediaDisplayFormatted(durationMs));
            alreadyUpdatedDuration = true;
        }

        // Player updates do not move the thumb or the current-time label while the user holds it;
        // otherwise they would pull the thumb away from the user's finger.
        if (!userBusySeeking) {
            // The position is cast to int to match the SeekBar's range, in milliseconds like the
            // max.
            seekBar.setProgress((int) currentPositionMs);
            currentPositionText.setText(TimeUtils.mediaDisplayFormatted(currentPositionMs));
        }
    }

    public void unregisterFromMediaPlayer() {
        mediaPlayer().removeMediaPlayerListener(seekBarProgressUpdater);
    }

    public MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    public boolean isUserBusySeeking() {
        return userBusySeeking;
    }

    private final class SeekBarInteractionListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * The drag target in milliseconds. It is UNKNOWN_POSITION whenever no drag is in progress.
         */
        private long seekPosition = MediaConstants.UNKNOWN_POSITION;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic progress changes, such as those from updateAudioSeekBar, are ignored,
            // so only the user's drag sets the seek target.
            if(!fromUser) {
                return;
            }
            seekPosition = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userBusySeeking = true;
            // Starts from the current progress, so a touch with no movement seeks to the position
            // already shown.
            seekPosition = seekBar.getProgress();
            if(mediaPlayer().isPlaying()) {
                pausedForSeek = true;
                mediaPlayer().pause(MediaPlayerActionSource.USER);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userBusySeeking = false;
            // Seeks before play is called, so playback resumes from the dragged position.
            mediaPlayer().seekTo(seekPosition);
            if(pausedForSeek) {
                mediaPlayer().play(MediaPlayerActionSource.USER);
                pausedForSeek = false;
            }
            seekPosition = MediaConstants.UNKNOWN_POSITION;
        }

    }

    private final class SeekBarProgressUpdater extends BaseMediaPlayerListener {

        @Override
        public void onProgressUpdated(MediaProgressEvent mediaProgressEvent) {
            updateAudioSeekBar(mediaPlayer().getDurationMs(), mediaPlayer().getCurrentPositionMs());
        }

        @Override
        public void onSeekTo(MediaSeekToEvent mediaSeekToEvent) {
            // Uses the event's target position rather than asking the player for its current
            // position.
            updateAudioSeekBar(mediaPlayer().getDurationMs(), mediaSeekToEvent.seekToMs());
        }
    }


}
