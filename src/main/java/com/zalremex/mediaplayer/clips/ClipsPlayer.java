/*
 * Drives clips-only playback. On each media-player progress update or seek, it fetches the clips.
 * When the playback mode plays clips only, it keeps playback inside clips by seeking to the next
 * clip, or, past the last one, by stopping or wrapping to a clip. One ClipsPlayerCallback keeps
 * state between calls: the position and the user-switch flag set by playClipsOnly, and the clip
 * last found playing. The constructor registers listeners on annotation persistence, the playback
 * mode and the player. Mode switches and annotation changes clear the cached clip, and cleanup
 * detaches all three listeners.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationFetchSpec;
import com.zalremex.mediaplayer.annotations.AnnotationManager;
import com.zalremex.mediaplayer.annotations.AnnotationPersistence;
import com.zalremex.mediaplayer.annotations.AnnotationPersistenceEvent;
import com.zalremex.mediaplayer.annotations.AnnotationPersistenceListener;
import com.zalremex.mediaplayer.annotations.AnnotationsImportedPersistenceEvent;
import com.zalremex.mediaplayer.annotations.BaseAnnotationOperationCallback;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayerActionSource;
import com.zalremex.mediaplayer.mediaplayer.MediaProgressEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaSeekToEvent;
import com.zalremex.mediaplayer.playback.BasePlaybackModeListener;
import com.zalremex.mediaplayer.playback.PlaybackModeEvent;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.playback.PlaybackRepeatMode;

import java.util.List;

public class ClipsPlayer {

    private AnnotationManager annotationManager;
    private AnnotationPersistence annotationPersistence;
    private MediaPlayer mediaPlayer;
    /**
     * Only the reference is stored, and notifications iterate it each time, so listeners added to
     * this list later are also notified.
     */
    private List<ClipListener> clipListeners;
    private PlaybackModeManager playbackModeManager;

    private final ClipsPlayerPlaybackModeListener playbackModeListener = new ClipsPlayerPlaybackModeListener();
    /**
     * A single callback is reused for every fetch. Its cached clip survives between fetches, while
     * each playClipsOnly call overwrites the position and the flag.
     */
    private ClipsPlayerCallback clipsPlayerCallback = new ClipsPlayerCallback();
    private AnnotationUpdatesListener annotationUpdatesListener = new AnnotationUpdatesListener();
    private final ClipPlaybackMediaProgressListener clipPlaybackMediaProgressListener = new ClipPlaybackMediaProgressListener();

    public ClipsPlayer(AnnotationManager annotationManager, AnnotationPersistence annotationPersistence,
                       MediaPlayer mediaPlayer, PlaybackModeManager playbackModeManager,
                       List<ClipListener> clipListeners) {
        this.annotationManager = annotationManager;
        this.annotationPersistence = annotationPersistence;
        this.mediaPlayer = mediaPlayer;
        this.playbackModeManager = playbackModeManager;
        this.clipListeners = clipListeners;

        // These three registrations keep the player reacting to events until cleanup removes them.
        annotationPersistence.addAnnotationPersistenceListener(annotationUpdatesListener);
        playbackModeManager.addPlaybackModeListener(playbackModeListener);
        mediaPlayer.addMediaPlayerListener(clipPlaybackMediaProgressListener);
    }

    /**
     * Position and flag are stored on the callback before the fetch, because annotationsFetched
     * reads them when the clips arrive.
     */
    public void playClipsOnly(long currentPositionMs, boolean clipPlaybackModeWasSwitchedByUser) {
        clipsPlayerCallback.currentPositionMs(currentPositionMs);
        clipsPlayerCallback.playbackModeWasSwitchedByUser(clipPlaybackModeWasSwitchedByUser);
        annotationManager.fetchAnnotations(AnnotationFetchSpec.CLIPS_ONLY, clipsPlayerCallback);
    }

    public void cleanup() {
        annotationPersistence.removeAnnotationPersistenceListener(annotationUpdatesListener);
        playbackModeManager.removePlaybackModeListener(playbackModeListener);
        mediaPlayer.removeMediaPlayerListener(clipPlaybackMediaProgressListener);
    }


    private class ClipsPlayerCallback extends BaseAnnotationOperationCallback {

        private Annotation cachedCurrentClip;
        private long currentPositionMs;
        private boolean clipPlaybackModeWasSwitchedByUser;

        /**
         * Returns early when clips-only mode is off, when there are no clips, or when the position
         * is inside a clip (that clip stays cached). Otherwise it picks the next clip by repeat
         * mode and seeks to it, or ends clip playback when it finds none.
         */
        @Override
        public void annotationsFetched(List<Annotation> clips) {
            if (!playClipsPlaybackModeIsEnabled()) return;

            if (clips.isEmpty()) return;

            if (aClipIsCurrentlyPlaying(clips)) return;

            Annotation nextClip = lookupNextClipBasedOnRepeatMode(clips);

            if (nextClip == null) {
                handleClipPlaybackEnded(clips);
                return;
            }

            navigateToNextClip(nextClip);
        }

        /**
         * With REPEAT_SINGLE, the cached clip is replayed. For example, with 10000–15000 ms cached
         * and progress at 15200 ms, where no clip lies, it seeks back to 10000 ms. Other modes
         * take the next clip from the list.
         */
        private Annotation lookupNextClipBasedOnRepeatMode(List<Annotation> clips) {
            PlaybackRepeatMode playbackRepeatMode = playbackModeManager.playbackMode().playbackRepeatMode();
            return playbackRepeatMode == PlaybackRepeatMode.REPEAT_SINGLE? cachedCurrentClip : lookupNextClip(clips);
        }

        /**
         * Caching the target lets the next progress check find it first, and gives REPEAT_SINGLE
         * the clip to return to.
         */
        private void navigateToNextClip(Annotation nextClip) {
            mediaPlayer.seekTo(nextClip.startPositionMs());
            notifyOfClipNavigated(nextClip);
            cachedCurrentClip = nextClip;
        }

        /**
         * Reached only when no next clip exists. Under REPEAT_SINGLE that means no clip was
         * cached, so after the clear, stopAtClip falls back to the first listed clip.
         */
        private void handleClipPlaybackEnded(List<Annotation> clips) {
            clearCachedCurrentClip();
            stopClipPlayback(clips);
            notifyOfClipPlaybackEnded();
        }

        /**
         * With repeat enabled, playback is not paused, so seeking to the first clip wraps around.
         * For example, with clips listed at 1000 then 5000 ms and the position at 9000 ms, no next
         * clip is found and REPEAT_ALL continues from 1000 ms.
         */
        private void stopClipPlayback(List<Annotation> clips) {
            if (shouldPauseClipPlayback()) {
                mediaPlayer.pause(MediaPlayerActionSource.APP);
            }

            Annotation clipToStop = stopAtClip(clips);

            mediaPlayer.seekTo(clipToStop.startPositionMs());
        }

        private Annotation stopAtClip(List<Annotation> clips) {
            PlaybackRepeatMode playbackRepeatMode = playbackModeManager.playbackMode().playbackRepeatMode();
            if (playbackRepeatMode == PlaybackRepeatMode.REPEAT_SINGLE) {
                if (cachedCurrentClip != null) {
                    return cachedCurrentClip;
                }
            }

            return lookupFirstClip(clips);
        }

        /**
         * For example, REPEAT_NONE with the flag false pauses. The progress and seek listeners
         * always pass false.
         */
        private boolean shouldPauseClipPlayback() {
            PlaybackRepeatMode playbackRepeatMode = playbackModeManager.playbackMode().playbackRepeatMode();

            if (playbackRepeatMode.repeatIsEnabled()) {
                return false;
            }

            return !clipPlaybackModeWasSwitchedByUser;
        }

        private Annotation lookupFirstClip(List<Annotation> clips) {
            // The empty-list case has already returned in annotationsFetched, so index 0 exists
            // here.
            return clips.get(0);
        }

        /**
         * Has a side effect: a clip found at the position becomes the cached clip.
         */
        private boolean aClipIsCurrentlyPlaying(List<Annotation> clips) {
            Annotation currentClip = lookupClipAtCurrentPosition(clips);

            if (currentClip != null) {
                cachedCurrentClip = currentClip;
                return true;
            }

            return false;
        }

        /**
         * The cached clip is checked before the list is scanned. Otherwise the first listed clip
         * containing the position is used, or null when none contains it.
         */
        private Annotation lookupClipAtCurrentPosition(List<Annotation> clips) {
            if (ClipsUtils.positionIsWithinClip(currentPositionMs, cachedCurrentClip)) {
                return cachedCurrentClip;
            }

            Annotation activeClip = ClipsUtils.lookupFirstClipContainingPosition(currentPositionMs, clips);

            if (activeClip != null) {
                return activeClip;
            }

            return null;
        }

        /**
         * A clip that starts exactly at the position counts, so position 5000 ms selects a clip
         * starting at 5000 ms. Returns null when every clip starts earlier.
         */
        private Annotation lookupNextClip(List<Annotation> clips) {
            for (Annotation clip : clips) {
                if (currentPositionMs <= clip.startPositionMs()) {
                    return clip;
                }
            }
            return null;
        }

        public void clearCachedCurrentClip() {
            cachedCurrentClip = null;
        }

        private boolean playClipsPlaybackModeIsEnabled() {
            return playbackModeManager.playbackMode().playClipsOnly();
        }

        public void currentPositionMs(long currentPositionMs) {
            this.currentPositionMs = currentPositionMs;
        }

        public void playbackModeWasSwitchedByUser(boolean clipPlaybackModeWasSwitchedByUser) {
            this.clipPlaybackModeWasSwitchedByUser = clipPlaybackModeWasSwitchedByUser;
        }

    }

    /**
     * A mode switch drops the cached clip, so a clip remembered under the previous mode is neither
     * replayed nor treated as current.
     */
    private class ClipsPlayerPlaybackModeListener extends BasePlaybackModeListener {
        @Override
        public void playbackModeSwitched(PlaybackModeEvent playbackModeEvent) {
            clipsPlayerCallback.clearCachedCurrentClip();
        }
    }

    /**
     * Progress checks use the player's current position, while seeks use the target position. Both
     * pass false as the user-switch flag.
     */
    private class ClipPlaybackMediaProgressListener extends BaseMediaPlayerListener {
        @Override
        public void onProgressUpdated(MediaProgressEvent event) {
            boolean clipPlaybackModeSwitchedByUser = false;
            playClipsOnly(mediaPlayer.getCurrentPositionMs(), clipPlaybackModeSwitchedByUser);
        }

        @Override
        public void onSeekTo(MediaSeekToEvent event) {
            boolean clipPlaybackModeSwitchedByUser = false;
            playClipsOnly(event.seekToMs(), clipPlaybackModeSwitchedByUser);
        }
    }

    /**
     * Uses the source-only event because no single clip applies; every listener in the shared list
     * receives it.
     */
    private void notifyOfClipPlaybackEnded() {
        ClipPlaybackEvent clipPlaybackEvent = new ClipPlaybackEvent(CommandSource.CLIP_MANAGER);
        for (ClipListener clipListener : clipListeners) {
            clipListener.clipPlaybackEnded(clipPlaybackEvent);
        }
    }

    /**
     * Each listener receives the same event object, carrying the clip just sought to.
     */
    private void notifyOfClipNavigated(Annotation nextClip) {
        ClipPlaybackEvent clipPlaybackEvent = new ClipPlaybackEvent(nextClip, CommandSource.CLIP_MANAGER);
        for (ClipListener clipListener : clipListeners) {
            clipListener.navigatedToClip(clipPlaybackEvent);
        }
    }

    /**
     * Any added, removed, updated or imported annotation clears the cached clip, so a changed or
     * deleted clip is not treated as current. The next check then scans the newly fetched list.
     */
    private class AnnotationUpdatesListener implements AnnotationPersistenceListener {
        @Override
        public void annotationAdded(AnnotationPersistenceEvent annotationPersistenceEvent) {
            clipsPlayerCallback.clearCachedCurrentClip();
        }

        @Override
        public void annotationRemoved(AnnotationPersistenceEvent annotationPersistenceEvent) {
            clipsPlayerCallback.clearCachedCurrentClip();
        }

        @Override
        public void annotationUpdated(AnnotationPersistenceEvent annotationPersistenceEvent) {
            clipsPlayerCallback.clearCachedCurrentClip();
        }

        @Override
        public void annotationsImported(AnnotationsImportedPersistenceEvent importedPersistenceEvent) {
            clipsPlayerCallback.clearCachedCurrentClip();
        }
    }
}
