/*
 * Manages clip marking for one player. Marking a start fetches the saved clips, checks the licence
 * limit and the position, then opens a WorkingClip. Marking an end turns that WorkingClip into a
 * CLIP annotation and saves it through the AnnotationManager. The workingClip field is the shared
 * state: the shared null instance means nothing is being marked, and a fresh instance means a
 * start has been marked. Listeners hear of starts, ends, cancels, limit hits and missing clips.
 * The constructor registers a playback mode listener that cleanup removes.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationDescription;
import com.zalremex.mediaplayer.annotations.AnnotationFetchSpec;
import com.zalremex.mediaplayer.annotations.AnnotationManager;
import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.annotations.AnnotationPersistence;
import com.zalremex.mediaplayer.annotations.AnnotationType;
import com.zalremex.mediaplayer.annotations.BaseAnnotationOperationCallback;
import com.zalremex.mediaplayer.background.AsyncCallback;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.playback.BasePlaybackModeListener;
import com.zalremex.mediaplayer.playback.PlaybackModeEvent;
import com.zalremex.mediaplayer.playback.PlaybackModeListener;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.segments.ABRepeatManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultClipManager implements ClipManager {

    private AnnotationManager annotationManager;
    /**
     * Copy-on-write lets listeners register or unregister while a notification loop is iterating,
     * without a ConcurrentModificationException. The same list object is handed to ClipsPlayer.
     */
    private final List<ClipListener> clipListeners = new CopyOnWriteArrayList<>();
    private ClipsPlayer clipsPlayer;
    private FeatureManager featureManager;
    /**
     * Starts as the shared null instance, so canMarkStart is true and canMarkEnd and canCancel are
     * false until a start is marked.
     */
    private WorkingClip workingClip = WorkingClip.nullWorkingClip();
    private PlaybackModeListener playbackModeListener = new ClipsPlaybackModeListener();
    private MediaPlayer mediaPlayer;
    private final PlaybackModeManager playbackModeManager;
    private AnalyticsManager analyticsManager;
    /**
     * Set only through the abRepeatManager setter, not the constructor. It must be set before
     * markABRepeatAtActiveClip finds a clip.
     */
    private ABRepeatManager abRepeatManager;

    public DefaultClipManager(AnnotationManager annotationManager,
                              AnnotationPersistence annotationPersistence,
                              MediaPlayer mediaPlayer,
                              PlaybackModeManager playbackModeManager,
                              FeatureManager featureManager,
                              AnalyticsManager analyticsManager) {
        this.annotationManager = annotationManager;
        this.mediaPlayer = mediaPlayer;
        this.featureManager = featureManager;
        this.playbackModeManager = playbackModeManager;
        this.analyticsManager = analyticsManager;
        this.clipsPlayer = new ClipsPlayer(annotationManager, annotationPersistence, mediaPlayer, playbackModeManager, clipListeners);
        // Paired with the removal in cleanup, so each instance must be cleaned up once it is no
        // longer used.
        playbackModeManager.addPlaybackModeListener(playbackModeListener);
    }

    @Override
    public void markClipStart(long startPositionMs, final AsyncCallback<Void> callback) {
        // The work continues in the callback once clips are fetched. If the limit or position
        // check fails there, postCallback.success is never called, so callers cannot use it to
        // learn of a rejection.
        annotationManager.fetchAnnotations(AnnotationFetchSpec.CLIPS_ONLY, new StartClipAnnotationCallback(startPositionMs, callback));
    }

    private class StartClipAnnotationCallback extends BaseAnnotationOperationCallback {

        private final long startPositionMs;
        private AsyncCallback<Void> postCallback;

        public StartClipAnnotationCallback(long startPositionMs, AsyncCallback<Void> postCallback) {
            this.startPositionMs = startPositionMs;
            this.postCallback = postCallback;
        }

        @Override
        public void annotationsFetched(List<Annotation> annotations) {
            // The licence check is given the count of fetched clips, which is why marking a start
            // needs a fetch at all.
            if (!featureManager.canCreateClip(annotations.size())) {
                notifyOfMaxClipsExceeded();
                return;
            }

            // Also rejects a second start while one is in progress. This rejection is silent, with
            // no listener call.
            if (!canMarkStart(startPositionMs)) {
                return;
            }

            // A new instance is made rather than mutating the field, because the field may hold
            // the shared null instance.
            workingClip = new WorkingClip();
            workingClip.startPositionMs(startPositionMs);
            notifyOfWorkingClipStarted();
            postCallback.success(null);
        }
    }

    private void notifyOfMaxClipsExceeded() {
        for (ClipListener clipListener : clipListeners) {
            clipListener.maxClipsReached();
        }
    }

    private boolean canMarkStart(long startPositionMs) {
        return workingClip.canMarkStart() && MediaUtils.timeIsValid(startPositionMs, mediaPlayer);
    }

    private void notifyOfWorkingClipStarted() {
        WorkingClipEvent workingClipEvent = new WorkingClipEvent(workingClip);
        for(ClipListener clipListener : clipListeners) {
            clipListener.workingClipMarkingStarted(workingClipEvent);
        }
    }

    @Override
    public void markClipEnd(long positionMs, AnnotationOperationCallback annotationCallback) {
        // A rejected end returns without calling annotationCallback, so the caller hears nothing
        // back.
        if (!canMarkEnd(positionMs)) {
            return;
        }
        // Must be set before the description is built, because clipTitleFrom reads both positions
        // from the field.
        workingClip.endPositionMs(positionMs);
        AnnotationDescription annotationDescription = new AnnotationDescription(AnnotationType.CLIP, clipTitleFrom(), workingClip.startPositionMs(), workingClip.endPositionMs());
        annotationManager.addAnnotation(annotationDescription, annotationCallback);
        // Reset as soon as the save is requested, not when it completes. The ended listeners are
        // then sent the reset null clip, not the one just saved.
        workingClip = WorkingClip.nullWorkingClip();
        notifyOfWorkingClipEnded(workingClip);
    }

    private void notifyOfWorkingClipEnded(WorkingClip workingClip) {
        WorkingClipEvent workingClipEvent = new WorkingClipEvent(workingClip);
        for(ClipListener clipListener : clipListeners) {
            clipListener.workingClipMarkingEnded(workingClipEvent);
        }
    }

    private void notifyOfWorkingClipCancelled(WorkingClip workingClip) {
        WorkingClipEvent workingClipEvent = new WorkingClipEvent(workingClip);
        for(ClipListener clipListener : clipListeners) {
            clipListener.workingClipCancelled(workingClipEvent);
        }
    }

    private boolean canMarkEnd(long endPositionMs) {
        // Example: with a start at 5000 ms, an end at 4000 ms fails the order check. An end at
        // 5000 ms passes and gives a zero-length clip.
        return workingClip.canMarkEnd()
                && workingClip.startPositionMs() <= endPositionMs
                && MediaUtils.timeIsValid(endPositionMs, mediaPlayer);
    }

    @Override
    public WorkingClip workingClip() {
        return workingClip;
    }

    @Override
    public void cancelWorkingClip() {
        if (!canCancelWorkingClip()) {
            return;
        }
        workingClip = WorkingClip.nullWorkingClip();
        notifyOfWorkingClipCancelled(workingClip);
    }

    @Override
    public void createClip(long startPositionMs, final long endTimeMs, final AnnotationOperationCallback annotationCallback) {
        // Drops any half-marked clip first, so the start below is not rejected for a clip already
        // in progress. Listeners hear a cancel in that case.
        cancelWorkingClip();
        // The end is marked only after the start is accepted, since the start completes only after
        // the fetch. If the start is rejected, no clip is created.
        AsyncCallback<Void> postCallback = new AsyncCallback<Void>() {
            public void success(Void result) {
                markClipEnd(endTimeMs, annotationCallback);
            }
        };
        markClipStart(startPositionMs, postCallback);
    }

    @Override
    public void markABRepeatAtActiveClip() {
        annotationManager.fetchAnnotations(AnnotationFetchSpec.CLIPS_ONLY, new MarkABRepeatAtClipCallback());
    }

    @Override
    public void removeClipListener(ClipListener clipListener) {
        clipListeners.remove(clipListener);
    }

    @Override
    public void addClipListener(ClipListener clipListener) {
        clipListeners.add(clipListener);
    }

    private class MarkABRepeatAtClipCallback extends BaseAnnotationOperationCallback {
        @Override
        public void annotationsFetched(List<Annotation> annotations) {
            // Uses the player position at the time the fetch answers, not when the request was
            // made.
            Annotation clip = ClipsUtils.lookupClosestClipContainingPosition(mediaPlayer.getCurrentPositionMs(), annotations);
            if (clip == null) {
                // The text names the action for listeners reporting that no clip covers the
                // position, and analytics records the failure.
                notifyOfClipNotActive("AB Repeat at Clip");
                analyticsManager.trackMarkABRepeatAtClip(false);
                return;
            }
            abRepeatManager.markABRepeat(clip.startPositionMs(), clip.endPositionMs());
            analyticsManager.trackMarkABRepeatAtClip(true);
        }
    }

    private boolean canCancelWorkingClip() {
        return workingClip.canCancel();
    }

    private String clipTitleFrom() {
        // Both positions appear in display format, so two clips with the same bounds get the same
        // title.
        return "Clip between " + TimeUtils.mediaDisplayFormatted(workingClip.startPositionMs()) + " and " + TimeUtils.mediaDisplayFormatted(workingClip.endPositionMs());
    }

    private void notifyOfClipNotActive(String menuText) {
        for(ClipListener clipListener : clipListeners) {
            clipListener.noClipAtPlaybackPosition(menuText);
        }
    }

    @Override
    public void cleanup() {
        // Undoes the constructor's registration. Clip listeners are not cleared here.
        clipsPlayer.cleanup();
        playbackModeManager.removePlaybackModeListener(playbackModeListener);
    }

    private class ClipsPlaybackModeListener extends BasePlaybackModeListener {

        @Override
        public void playbackModeSwitched(PlaybackModeEvent playbackModeEvent) {
            // Any mode switch restarts clip-only playback from the current position.
            clipsPlayer.playClipsOnly(mediaPlayer.getCurrentPositionMs(), true);
        }
    }

    public void abRepeatManager(ABRepeatManager abRepeatManager) {
        this.abRepeatManager = abRepeatManager;
    }
}
