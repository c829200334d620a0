/*
 * A do-nothing MediaPlayer that reports an idle, empty player: not ready, not buffering, not
 * playing, not completed, with no subtitles and an unknown position and duration. Every command it
 * receives is ignored. One shared instance is reached through nullMediaPlayer(), and the private
 * constructor stops any other from being made, so callers always get a non-null player whose calls
 * return fixed values.
 */
package com.zalremex.mediaplayer.playback;

import android.net.Uri;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerListener;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

import java.util.Collections;
import java.util.List;

public class NullMediaPlayer implements MediaPlayer {

    /**
     * Created once when the class loads. The class has no fields, so sharing this one instance
     * means no caller can change what another caller sees.
     */
    private static final NullMediaPlayer NULL_MEDIA_PLAYER = new NullMediaPlayer();

    public static NullMediaPlayer nullMediaPlayer() {
        return NULL_MEDIA_PLAYER;
    }

    private NullMediaPlayer() {
    }

    @Override
    public boolean isReadyToPlay() {
        return false;
    }

    @Override
    public long getCurrentPositionMs() {
        // Position and duration both report the MediaConstants.UNKNOWN_POSITION sentinel rather
        // than a measured time.
        return MediaConstants.UNKNOWN_POSITION;
    }

    @Override
    public long getDurationMs() {
        return MediaConstants.UNKNOWN_POSITION;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean hasCompleted() {
        return false;
    }

    @Override
    public List<SubtitleDescription> subtitles() {
        // A shared immutable empty list, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public SubtitleDescription activeSubtitles() {
        return SubtitleDescription.nullSubtitle();
    }

    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return SubtitlesDelayDetails.NULL_SUBTITLES_DELAY_DETAILS;
    }

    /**
     * This and every other void method below, including listener registration, stop and release,
     * has an empty body. Nothing is stored, so a listener added here never receives a callback.
     */
    @Override
    public void play(MediaPlayerActionSource source) {

    }

    @Override
    public void pause(MediaPlayerActionSource source) {

    }

    @Override
    public void changePlaybackSpeed(float speed) {

    }

    @Override
    public float playbackSpeed() {
        // Speed is reported as 0, and changePlaybackSpeed above leaves it unchanged.
        return 0;
    }

    @Override
    public void updateVolume(int volume) {

    }

    @Override
    public void seekTo(long positionMs) {

    }

    @Override
    public void loadSubtitles(SubtitleDescription description) {

    }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails delayDetails) {

    }

    @Override
    public void requestExternalSubtitlesLoad(Uri externalSubtitle) {

    }

    @Override
    public void togglePlayback(MediaPlayerActionSource source) {

    }

    @Override
    public void addMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {

    }

    @Override
    public void removeMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }
}
