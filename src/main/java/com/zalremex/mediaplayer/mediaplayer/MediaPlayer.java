/*
 * Contract for a media player, covering transport control, position and speed, listener
 * registration, subtitle selection and delay, and volume. BaseMediaPlayer implements the
 * transport, position, speed and listener parts and guards them against use after release, leaving
 * the subtitle and volume methods to concrete players.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.net.Uri;

import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

import java.util.List;

public interface MediaPlayer {

    void changePlaybackSpeed(float playbackSpeed);

    void addMediaPlayerListener(MediaPlayerListener mediaPlayerListener);

    long getCurrentPositionMs();

    long getDurationMs();

    void pause(MediaPlayerActionSource actionSource);

    void play(MediaPlayerActionSource actionSource);

    float playbackSpeed();

    void release();

    void removeMediaPlayerListener(MediaPlayerListener mediaPlayerListener);

    /**
     * BaseMediaPlayer clamps the position to between 0 and the duration.
     */
    void seekTo(long desiredSeekPositionMs);

    void stop();

    void togglePlayback(MediaPlayerActionSource actionSource);

    boolean isPlaying();

    boolean isBuffering();

    boolean isReadyToPlay();

    boolean hasCompleted();

    List<SubtitleDescription> subtitles();

    SubtitleDescription activeSubtitles();

    void loadSubtitles(SubtitleDescription subtitle);

    void delaySubtitles(SubtitlesDelayDetails delayDetails);

    SubtitlesDelayDetails subtitlesDelayDetails();

    void requestExternalSubtitlesLoad(Uri fileToLoadUri);

    int getVolume();

    void updateVolume(int volume);
}
