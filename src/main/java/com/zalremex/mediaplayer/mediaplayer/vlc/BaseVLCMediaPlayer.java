/*
 * Adapts a libVLC MediaPlayer to the app's BaseMediaPlayer contract. The perform and check
 * overrides forward straight to VLC, while onEvent turns VLC's event stream into listener
 * notifications. Three flags record what events have shown so far: preparation (first
 * SeekableChanged), an added stream (ESAdded) and the last reported buffering state. On most
 * events the inherited isPlaying and isReadyToPlay fields are re-derived from VLC, and a
 * notification goes out only when they change. Preparation and errors go to the initialisation
 * listener, while buffering, completion and stop go to the registered media player listeners.
 * Subtitle calls run through SubtitlesUtils.runSafely with a fallback value.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.net.Uri;

import com.zalremex.mediaplayer.MathUtils;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.BufferingEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaCompletionEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerErrorEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerInitialisationListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaStoppedEvent;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayMode;
import com.zalremex.mediaplayer.subtitles.SubtitlesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.videolan.libvlc.MediaPlayer;

public abstract class BaseVLCMediaPlayer extends BaseMediaPlayer implements MediaPlayer.EventListener {

    /**
     * Latched true on the first SeekableChanged and never reset; once set,
     * updatePlayerStateIfNecessary counts any non-end state as ready.
     */
    private boolean isPrepared = false;
    /**
     * Set by any ESAdded event; if it is still false at EndReached, an unsupported-format error is
     * raised before completion.
     */
    private boolean trackAdded = false;
    /**
     * Last buffering state sent to listeners, so only transitions are announced.
     */
    private boolean isBuffering = false;

    private final MediaPlayer vlcMediaPlayer;
    private final MediaPlayerInitialisationListener initialisationListener;

    /**
     * States in READY_TO_PLAY_STATES count as ready even before preparation, while END_STATES rule
     * out readiness even after it; both are filled in the static block.
     */
    private static final Set<Integer> READY_TO_PLAY_STATES;
    private static final Set<Integer> END_STATES;

    /**
     * Seeks are clamped to at least this many ms before the end of the media.
     */
    private static final int SAFE_SEEK_FROM_END_MS = 400;
    /**
     * Buffering counts as finished only when the reported percentage equals this value.
     */
    private static final float COMPLETE_PERCENTAGE = 100.0f;
    private static final String DEFAULT_ERROR_MESSAGE = "An error happened while trying to " +
            "play the media";
    // Slave type passed to VLC for external subtitle files
    private static final int VLC_TYPE_SUBTITLES = 0;

    public BaseVLCMediaPlayer(MediaPlayer vlcMediaPlayer, MediaPlayerInitialisationListener initialisationListener) {
        this.vlcMediaPlayer = vlcMediaPlayer;
        this.initialisationListener = initialisationListener;
    }

    @Override
    public void performPlay() {
        vlcMediaPlayer.play();
    }

    @Override
    protected boolean performIsPlaying() {
        return vlcMediaPlayer.isPlaying();
    }

    @Override
    protected boolean checkIsBuffering() {
        return isBuffering;
    }

    @Override
    protected void performPause() {
        vlcMediaPlayer.pause();
    }

    @Override
    protected void performStop() {
        vlcMediaPlayer.stop();
    }

    @Override
    protected long performGetCurrentPositionMs() {
        return vlcMediaPlayer.getTime();
    }

    @Override
    protected long performGetDurationMs() {
        return vlcMediaPlayer.getLength();
    }

    @Override
    protected float performPlaybackSpeed() {
        return vlcMediaPlayer().getRate();
    }

    @Override
    protected void performChangePlaybackSpeed(float playbackSpeed) {
        vlcMediaPlayer().setRate(playbackSpeed);
    }

    @Override
    protected void performRelease() {
        vlcMediaPlayer.release();
    }

    @Override
    protected void performSeekTo(long positionMs) {
        long safePositionMs = calculateSafeSeekPosition(positionMs);
        vlcMediaPlayer.setTime(safePositionMs);
    }

    /**
     * Clamps the target to duration minus 400 ms, floored at 0. Example: duration 10000 and
     * request 9800 give 9600. With duration 300 the limit is -100, so any request above -100
     * becomes 0. Requests at or below the limit, including negative ones, pass through unchanged.
     */
    private long calculateSafeSeekPosition(long positionMs) {
        if (positionMs > getDurationMs() - SAFE_SEEK_FROM_END_MS) {
            positionMs = getDurationMs() - SAFE_SEEK_FROM_END_MS;
            if (positionMs < 0) {
                positionMs = 0;
            }
        }
        return positionMs;
    }

    /**
     * Time and position events skip the state refresh; every other event first re-derives the
     * playing and ready flags and notifies on a change, then is dispatched on its type. Types not
     * listed get only that refresh.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (!isMediaProgressEvent(event)) {
            notifyOfPlayerStateChangeIfNecessary();
        }
        switch (event.type) {
            case MediaPlayer.Event.Stopped:
                notifyOfStopped();
                break;
            case MediaPlayer.Event.SeekableChanged:
                // Only the first SeekableChanged signals preparation; later ones stop at the
                // isPrepared check.
                notifyPreparedIfNecessary();
                break;
            case MediaPlayer.Event.TimeChanged:
                // Each TimeChanged reports the current position together with the current
                // duration.
                notifyOfProgressChange(getCurrentPositionMs(), getDurationMs());
                break;
            case MediaPlayer.Event.EndReached:
                handleCompletion();
                break;
            // Ignored; progress is reported from TimeChanged.
            case MediaPlayer.Event.PositionChanged:
                break;
            // Playback errors go to the initialisation listener, not to the media player
            // listeners.
            case MediaPlayer.Event.EncounteredError:
                notifyOfError(DEFAULT_ERROR_MESSAGE);
                break;
            case MediaPlayer.Event.Buffering:
                notifyOfBufferingIfNecessary(event.getBuffering());
                break;
            case MediaPlayer.Event.ESAdded:
                handleTrackAdded();
                break;
        }
    }

    /**
     * Any percentage other than exactly 100 counts as buffering. Example, starting from false:
     * events at 20, 60 and 100 produce two notifications, true at 20 and false at 100. The 60
     * matches the stored state and is dropped.
     */
    private void notifyOfBufferingIfNecessary(float bufferingPercentage) {
        boolean isBuffering = !bufferingIsComplete(bufferingPercentage);
        if (isBuffering == this.isBuffering) {
            return;
        }
        this.isBuffering = isBuffering;
        BufferingEvent event = new BufferingEvent(this.isBuffering, bufferingPercentage);
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onBufferingChanged(event);
        }
    }

    private boolean bufferingIsComplete(float bufferingPercentage) {
        return MathUtils.stricterEquals(bufferingPercentage, COMPLETE_PERCENTAGE);
    }

    private boolean isMediaProgressEvent(MediaPlayer.Event event) {
        return event.type == MediaPlayer.Event.PositionChanged ||
                event.type == MediaPlayer.Event.TimeChanged;
    }

    /**
     * If no stream was ever added, an error is sent first; completion is still reported
     * afterwards, so the listeners get both.
     */
    private void handleCompletion() {
        if (!trackAdded) {
            notifyOfError("The media format may not be supported by the player");
        }
        notifyOfCompletion();
    }

    private void handleTrackAdded() {
        this.trackAdded = true;
    }

    static {
       READY_TO_PLAY_STATES = new HashSet<>(Arrays.asList(
                VLCConstants.STATE_PLAYING,
                VLCConstants.STATE_PAUSED
        ));

        END_STATES = new HashSet<>(Arrays.asList(
                VLCConstants.STATE_STOPPING,
                VLCConstants.STATE_ENDED,
                VLCConstants.STATE_ERROR
        ));
    }

    @Override
    public List<SubtitleDescription> subtitles() {
        return SubtitlesUtils.runSafely(new Callable<List<SubtitleDescription>>() {
            @Override
            public List<SubtitleDescription> call() throws Exception {
                return extractSubtitles();
            }
        }, Collections.<SubtitleDescription>emptyList());
    }

    /**
     * The count check returns an empty list before the track list is requested. Each VLC track id
     * is stored as a decimal string, the form that loadSubtitles parses back and
     * calculateActiveSubtitles compares against.
     */
    private List<SubtitleDescription> extractSubtitles() {
        if (vlcMediaPlayer.getSpuTracksCount() == 0) {
            return Collections.emptyList();
        }
        List<SubtitleDescription> subtitles = new ArrayList<>();
        for (MediaPlayer.TrackDescription sub : vlcMediaPlayer.getSpuTracks()) {
            subtitles.add(new SubtitleDescription(subtitleIdToString(sub.id), sub.name));
        }
        return subtitles;
    }

    @Override
    public void loadSubtitles(final SubtitleDescription subtitleDescription) {
        SubtitlesUtils.runSafely(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The id must be a decimal string such as those built in extractSubtitles;
                // otherwise Integer.valueOf throws NumberFormatException inside the runSafely
                // call.
                int subtitleId = subtitleIdToInt(subtitleDescription.id());
                vlcMediaPlayer.setSpuTrack(subtitleId);
                return null;
            }
        }, null);
    }

    @Override
    public void requestExternalSubtitlesLoad(final Uri fileUri) {
        SubtitlesUtils.runSafely(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The final true is libVLC's select flag, which asks VLC to switch to the added
                // subtitle track.
                vlcMediaPlayer.addSlave(VLC_TYPE_SUBTITLES, fileUri, true);
                return null;
            }
        }, null);
    }

    private static String subtitleIdToString(int id) {
        return Integer.toString(id);
    }

    private static int subtitleIdToInt(String subtitleId) {
        return Integer.valueOf(subtitleId);
    }


    @Override
    public SubtitleDescription activeSubtitles() {
        return SubtitlesUtils.runSafely(new Callable<SubtitleDescription>() {
            @Override
            public SubtitleDescription call() throws Exception {
                return calculateActiveSubtitles();
            }
        }, SubtitleDescription.nullSubtitle());
    }

    /**
     * VLC holds the delay in microseconds, and integer division truncates toward zero. So -1500
     * gives -1 ms, which becomes MOVE_SUBTITLES_EARLIER by 1, while any magnitude under 1000 µs
     * becomes NO_DELAY.
     */
    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        long subtitlesDelayMicros = vlcMediaPlayer.getSpuDelay();
        long subtitlesDelayMs = subtitlesDelayMicros / 1000l;
        if (subtitlesDelayMs < 0) {
            return new SubtitlesDelayDetails(SubtitlesDelayMode.MOVE_SUBTITLES_EARLIER, Math.abs(subtitlesDelayMs));
        } else if (subtitlesDelayMs > 0) {
            return new SubtitlesDelayDetails(SubtitlesDelayMode.MOVE_SUBTITLES_LATER, subtitlesDelayMs);
        } else {
            return new SubtitlesDelayDetails(SubtitlesDelayMode.NO_DELAY, 0l);
        }
    }

    /**
     * Converts the effective delay from ms to VLC microseconds, e.g. 250 becomes 250000; any sign
     * is passed through unchanged.
     */
    @Override
    public void delaySubtitles(SubtitlesDelayDetails delayDetails) {
        long subtitlesDelayMs = delayDetails.effectiveSubtitlesDelayMs();
        long vlcDelayMicros = subtitlesDelayMs * 1000l;
        vlcMediaPlayer.setSpuDelay(vlcDelayMicros);
    }

    @Override
    public int getVolume() {
        return vlcMediaPlayer.getVolume();
    }

    @Override
    public void updateVolume(int volume) {
        vlcMediaPlayer.setVolume(volume);
    }

    /**
     * Returns the null subtitle in three cases: there are no tracks, VLC reports a negative active
     * id, or the active id matches no listed track. The list comes from subtitles(), so it goes
     * through runSafely a second time.
     */
    private SubtitleDescription calculateActiveSubtitles() {
        if (!thereAreActiveSubtitles()){
            return SubtitleDescription.nullSubtitle();
        }
        List<SubtitleDescription> subtitles = subtitles();
        if (subtitles.isEmpty()) {
            return SubtitleDescription.nullSubtitle();
        }
        int activeSpuId = vlcMediaPlayer.getSpuTrack();
        //Match by player-assigned id, since ids don't follow list positions
        String activeId = subtitleIdToString(activeSpuId);
        for (SubtitleDescription subtitle : subtitles) {
            if (activeId.equals(subtitle.id())) {
                return subtitle;
            }
        }
        return SubtitleDescription.nullSubtitle();
    }

    private boolean thereAreActiveSubtitles() {
        // A negative active track id counts as no active subtitles, even when tracks exist.
        return vlcMediaPlayer.getSpuTracksCount() > 0 && vlcMediaPlayer.getSpuTrack() >= 0;
    }

    /**
     * isPrepared is set before the state refresh, so the refresh already counts non-end states as
     * ready. The prepared callback fires before the state-change notification, so listeners see
     * preparation first.
     */
    private void notifyPreparedIfNecessary() {
        if (isPrepared) {
            return;
        }
        isPrepared = true;
        boolean stateChanged = updatePlayerStateIfNecessary();

        notifyOfPrepared();

        if (stateChanged) {
            notifyOfPlayerStateChange(isPlaying, isReadyToPlay);
        }
    }

    protected MediaPlayer vlcMediaPlayer() {
        return vlcMediaPlayer;
    }

    private void notifyOfPlayerStateChangeIfNecessary() {
        if (updatePlayerStateIfNecessary()) {
            notifyOfPlayerStateChange(isPlaying, isReadyToPlay);
        }
    }

    /**
     * && binds tighter than ||, so ready means playing or paused, or prepared and not stopping,
     * ended or in error. Example: an opening state counts as not ready before preparation and as
     * ready after it. The new values are stored, and true returned, only when either flag differs
     * from the stored one.
     */
    private boolean updatePlayerStateIfNecessary() {
        int vlcState = vlcMediaPlayer.getPlayerState();
        boolean isReady = READY_TO_PLAY_STATES.contains(vlcState) || isPrepared && !END_STATES.contains(vlcState);
        boolean isPlaying = isPlaying();
        if (isPlaying == this.isPlaying && isReady == isReadyToPlay) {
            return false;
        }
        this.isReadyToPlay = isReady;
        this.isPlaying = isPlaying;
        return true;
    }

    private void notifyOfCompletion() {
        // The completed flag is updated before any listener is told.
        updateCompleted(true);
        MediaCompletionEvent event = new MediaCompletionEvent();
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onMediaComplete(event);
        }
    }

    private void notifyOfPrepared() {
        initialisationListener.onPrepared();
    }

    /**
     * The message is wrapped in an Exception to fit MediaPlayerErrorEvent and goes only to the
     * initialisation listener.
     */
    private void notifyOfError(String errorMessage) {
        MediaPlayerErrorEvent event = new MediaPlayerErrorEvent(new Exception(errorMessage));
        initialisationListener.onInitialisationError(event);
    }

    private void notifyOfStopped() {
        MediaStoppedEvent event = new MediaStoppedEvent();
        for (MediaPlayerListener listener : mediaPlayerListeners) {
            listener.onMediaStopped(event);
        }
    }
}
