/*
 * Holds the A (start) and B (end) marks of an AB repeat, checks them against the media player, and
 * seeks back to A once playback passes B. Marking A only records it. The first accepted B mark
 * activates repeating: it registers a progress listener, starts the pause-between and
 * alternate-speed handlers, and asks the playback mode manager for AB_REPEAT mode. Disabling
 * clears the marks, undoes those steps and requests normal playback. Each mark change sends a
 * SegmentRepeatEvent snapshot to listeners, and each loop advances the loop number and notifies
 * listeners before and after the seek to A.
 */
package com.zalremex.mediaplayer.segments;

import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.annotations.AnnotationOperationCallbackWrapper;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.mediaplayer.BaseMediaPlayerListener;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.mediaplayer.MediaProgressEvent;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.playback.PlaybackModeManager;
import com.zalremex.mediaplayer.playback.PlaybackModeSource;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultABRepeatManager implements ABRepeatManager {

	private PlaybackModeManager playbackModeManager;
	private ClipManager clipManager;

	private AnalyticsManager analyticsManager;
	private PrefsManager prefsManager;

	/**
	 * While a mark is unset, its time is UNKNOWN_POSITION and its flag is false; resetMarks
	 * restores this pair for both marks.
	 */
	private long startTimeMs = MediaConstants.UNKNOWN_POSITION;
	private boolean startIsMarked = false;

	private long endTimeMs = MediaConstants.UNKNOWN_POSITION;
	private boolean endIsMarked = false;

	/**
	 * UNDEFINED_LOOP_NUMBER until the first loop, then FIRST_LOOP_NUMBER, plus one for each later
	 * loop; reset on disable.
	 */
	private long loopNumber;

	private PauseBetweenABRepeatHandler pauseBetweenABRepeatHandler;

	private AlternateSpeedsABRepeatHandler alternateSpeedsABRepeatHandler;

	/**
	 * A copy-on-write set lets listeners add or remove themselves while a notification loop is
	 * iterating, and adding the same listener twice has no effect.
	 */
	private final Set<ABRepeatListener> ABRepeatListeners = new CopyOnWriteArraySet<>();
	private final RepeatBasedOnProgressListener repeatBasedOnProgressListener = new RepeatBasedOnProgressListener();

	private final MediaPlayer mediaPlayer;

	/**
	 * Tracks whether the progress listener and handlers are running, separately from the marks, so
	 * activation and deactivation each happen only once.
	 */
	private boolean abRepeatIsActive = false;

	public DefaultABRepeatManager(MediaPlayer mediaPlayer, AnalyticsManager analyticsManager, PlaybackModeManager playbackModeManager, PrefsManager prefsManager) {
		this.mediaPlayer = mediaPlayer;
		this.analyticsManager = analyticsManager;
		this.playbackModeManager = playbackModeManager;
		this.prefsManager = prefsManager;
		resetLoopNumber();
		pauseBetweenABRepeatHandler = new PauseBetweenABRepeatHandler(this, mediaPlayer, prefsManager);
		alternateSpeedsABRepeatHandler = new AlternateSpeedsABRepeatHandler(this, mediaPlayer, prefsManager);
		resetMarks();
	}

	private void resetLoopNumber() {
		loopNumber = ABRepeatUtils.UNDEFINED_LOOP_NUMBER;
	}

	@Override
	public void markStart(long mediaPosition) {
		updateStartTime(mediaPosition);
	}

	private void updateStartTime(long mediaPosition) {
		// Positions that MediaUtils.timeIsValid rejects are ignored without notifying listeners.
		if (!MediaUtils.timeIsValid(mediaPosition, mediaPlayer())) {
			return;
		}
		// A may not move past a marked B, though it may equal it; with B at 10000 ms, a start of
		// 12000 ms is dropped.
		if (endIsMarked && mediaPosition > endTimeMs) {
			return;
		}
		setStartTime(mediaPosition, true);
		notifyOfStateChange();
	}

	private void setStartTime(long startTime, boolean isMarked) {
		startTimeMs = startTime;
		startIsMarked = isMarked;
	}

	@Override
	public void markEnd(long mediaPosition) {
		// Repeating is activated only when the B mark is accepted.
		if (!updateEndTime(mediaPosition)) {
			return;
		}
		activateABRepeatIfNotActive();
	}

	private void activateABRepeatIfNotActive() {
		if (abRepeatIsActive()) {
			return;
		}

		startListeningToMediaProgress();
		startABRepeatHandlers();

		abRepeatIsActive = true;

		// The mode switch is requested only after the listener and handlers are running and the
		// flag is set.
		playbackModeManager.requestPlaybackModeSwitch(PlaybackMode.AB_REPEAT, PlaybackModeSource.SEGMENT_REPEAT_MANAGER);
		analyticsManager.trackABRepeatEnabled(pauseBetweenABRepeatHandler.pauseBetweenIsEnabled(), prefsManager.pauseBetweenABRepeatMode(),
				prefsManager.pauseBetweenABRepeatLengthMs(), prefsManager.alternateABSpeedDescription());
	}

	private void startABRepeatHandlers() {
		pauseBetweenABRepeatHandler.start();
		alternateSpeedsABRepeatHandler.start();
	}

	@Override
	public void editStartTime(long mediaPosition) {
		updateStartTime(mediaPosition);
	}

	@Override
	public void editEndTime(long mediaPosition) {
		// Unlike markEnd, editing B never activates repeating, even when B was not marked before.
		updateEndTime(mediaPosition);
	}

	private boolean updateEndTime(long mediaPosition) {
		// B needs A to be marked, and it may not fall before A; B equal to A is accepted.
		if (!startIsMarked || !MediaUtils.timeIsValid(mediaPosition, mediaPlayer())) {
			return false;
		}
		if (mediaPosition < startTimeMs) {
			return false;
		}
		setEndTime(mediaPosition, true);
		notifyOfStateChange();
		return true;
	}

	private void setEndTime(long endTime, boolean isMarked) {
		endTimeMs = endTime;
		endIsMarked = isMarked;
	}

	@Override
	public boolean startIsMarked() {
		return startIsMarked;
	}

	@Override
	public boolean endIsMarked() {
		return endIsMarked;
	}

	@Override
	public boolean canMarkStart() {
		return true;
	}

	@Override
	public boolean canMarkEnd() {
		return startIsMarked;
	}

	@Override
	public boolean canDisable() {
		return startIsMarked || endIsMarked;
	}

	@Override
	public boolean isFullyEnabled() {
		return startIsMarked && endIsMarked;
	}

	@Override
	public void disable() {
		// With nothing marked, disable does nothing, so no event is sent and no mode switch is
		// requested.
		if (!canDisable()) {
			return;
		}
		disableAndResetState();
	}

	private void disableAndResetState() {
		// Listeners receive the cleared state before the progress listener and handlers are
		// stopped and normal playback is requested.
		resetMarks();
		resetLoopNumber();
		notifyOfStateChange();
		deactivateABRepeatIfActive();
	}

	private boolean abRepeatIsActive() {
		return abRepeatIsActive;
	}

	private void deactivateABRepeatIfActive() {
		if (!abRepeatIsActive()) {
			return;
		}

		stopListeningToMediaProgress();
		stopABRepeatHandlers();

		abRepeatIsActive = false;

		playbackModeManager.requestPlaybackModeSwitch(PlaybackMode.NORMAL_PLAYBACK, PlaybackModeSource.SEGMENT_REPEAT_MANAGER);
	}

	private void stopABRepeatHandlers() {
		pauseBetweenABRepeatHandler.stop();
		alternateSpeedsABRepeatHandler.stop();
	}

	private void resetMarks() {
		setStartTime(MediaConstants.UNKNOWN_POSITION, false);
		setEndTime(MediaConstants.UNKNOWN_POSITION, false);
	}

	@Override
	public void cleanup() {
		// Unlike disable, this runs even when nothing is marked, so listeners always get a state
		// event.
		disableAndResetState();
	}

	@Override
	public long startTimeMs() {
		return startTimeMs;
	}

	@Override
	public long loopNumber() {
		return loopNumber;
	}

	@Override
	public long endTimeMs() {
		return endTimeMs;
	}

	@Override
	public void replay() {
		if (!isFullyEnabled()) {
			return;
		}
		seekToStart();
	}

	private void seekToStart() {
		mediaPlayer().seekTo(startTimeMs());
	}

	@Override
	public void toggle() {
		// Each call moves one step: mark A at the current position, then B, then disable. If B is
		// rejected because the position is before A, the next call tries B again.
		if (!startIsMarked()) {
			markStart(mediaPlayer().getCurrentPositionMs());
		} else if (!endIsMarked()) {
			markEnd(mediaPlayer().getCurrentPositionMs());
		} else if (canDisable()) {
			disable();
		}
	}

	@Override
	public void saveABRepeatToClip(AnnotationOperationCallback operationCallback) {
		if (!isFullyEnabled()) {
			return;
		}
		// clipManager is assigned only through the clipManager setter, so that must be called
		// before this is used.
		clipManager.createClip(startTimeMs(), endTimeMs(), new TrackAnalyticsForClipCreated(operationCallback));
	}

	@Override
	public void quickSet(QuickSetABRepeatDetails details) {
		long quickSetStartMs;
		long quickSetEndMs;
		// Example: at 30000 ms with a 5000 ms length, EARLIER gives 25000 to 30000 and any other
		// direction gives 30000 to 35000, before both ends are normalised against the duration.
		if (details.direction() == QuickSetABRepeatDirection.EARLIER) {
			quickSetStartMs = mediaPlayer.getCurrentPositionMs() - details.abRepeatLengthMs();
			quickSetEndMs = mediaPlayer.getCurrentPositionMs();
		} else {
			quickSetStartMs = mediaPlayer.getCurrentPositionMs();
			quickSetEndMs = mediaPlayer.getCurrentPositionMs() + details.abRepeatLengthMs();
		}

		startABRepeat(MediaUtils.normalisedMediaPosition(quickSetStartMs, mediaPlayer().getDurationMs()), MediaUtils.normalisedMediaPosition(quickSetEndMs, mediaPlayer().getDurationMs()));

		analyticsManager.trackABRepeatQuickSet(details);
	}

	@Override
	public void markABRepeat(long startMs, long endMs) {
		// Clearing first stops old marks from blocking new ones; for example, a new A after the
		// old B would otherwise be rejected.
		disable();

		markStart(startMs);
		markEnd(endMs);
	}

	@Override
	public void startABRepeat(long startMs, long endMs) {
		markABRepeat(startMs, endMs);
		// Seeks straight to A instead of waiting for playback to pass B.
		performABLoop();
	}

	private void startListeningToMediaProgress() {
		mediaPlayer().addMediaPlayerListener(repeatBasedOnProgressListener);
	}

	private void stopListeningToMediaProgress() {
		mediaPlayer().removeMediaPlayerListener(repeatBasedOnProgressListener);
	}

	@Override
	public long abRepeatLengthMs() {
		if (!isFullyEnabled()) {
			// Zero unless both marks are set; for example, marks at 5000 and 12000 ms give 7000.
			return 0;
		}
		return endTimeMs - startTimeMs;
	}

	@Override
	public void addABRepeatListener(ABRepeatListener ABRepeatListener) {
		ABRepeatListeners.add(ABRepeatListener);
	}

	@Override
	public void removeABRepeatListener(ABRepeatListener ABRepeatListener) {
		ABRepeatListeners.remove(ABRepeatListener);
	}

	private void notifyOfStateChange() {
		notifyOfAvailableFeatureChange(segmentRepeatEvent());
	}

	private SegmentRepeatEvent segmentRepeatEvent() {
		// The event is a snapshot of the marks and the allowed actions at the moment it is built.
		return new SegmentRepeatEvent(startIsMarked, startTimeMs, canMarkStart(), endIsMarked, endTimeMs, canMarkEnd(), canDisable(), isFullyEnabled());
	}

	private void notifyOfAvailableFeatureChange(SegmentRepeatEvent segmentRepeatEvent) {
		for (ABRepeatListener listener : ABRepeatListeners) {
			listener.onAvailableFeaturesChanged(segmentRepeatEvent);
		}
	}

	private void performABLoop() {
		// The loop number is updated before the snapshots, so both beforeRepeat and afterRepeat
		// report the new loop, and afterRepeat comes after the seek to A.
		updateLoopNumberOnLoop();
		notifyOfBeforeRepeat();
		seekToStart();
		notifyOfRepeat();
	}

	private void updateLoopNumberOnLoop() {
		if (loopNumber == ABRepeatUtils.UNDEFINED_LOOP_NUMBER) {
			loopNumber = ABRepeatUtils.FIRST_LOOP_NUMBER;
		} else {
			loopNumber++;
		}
	}

	private void notifyOfBeforeRepeat() {
		SegmentRepeatEvent segmentRepeatEvent = segmentRepeatEvent();
		for (ABRepeatListener listener : ABRepeatListeners) {
			listener.beforeRepeat(segmentRepeatEvent);
		}
	}

	private void notifyOfRepeat() {
		SegmentRepeatEvent segmentRepeatEvent = segmentRepeatEvent();
		for (ABRepeatListener listener : ABRepeatListeners) {
			listener.afterRepeat(segmentRepeatEvent);
		}
	}

	private MediaPlayer mediaPlayer() {
		return mediaPlayer;
	}

	public void playbackModeManager(PlaybackModeManager playbackModeManager) {
		this.playbackModeManager = playbackModeManager;
	}

	public void clipManager(ClipManager clipManager) {
		this.clipManager = clipManager;
	}

	private final class RepeatBasedOnProgressListener extends BaseMediaPlayerListener {
		@Override
		public void onProgressUpdated(MediaProgressEvent event) {
			// The listener stays registered while the marks exist, but it only loops while the
			// playback mode is AB_REPEAT.
			if (playbackModeManager.playbackMode() != PlaybackMode.AB_REPEAT) {
				return;
			}

			// Loops only once the position is strictly past B, not when it equals B.
			if (endIsMarked() && mediaPlayer().getCurrentPositionMs() > endTimeMs) {
				performABLoop();
			}
		}
	}

	/**
	 * Wraps the caller's callback and records an analytics event when the clip annotation is
	 * added.
	 */
	private class TrackAnalyticsForClipCreated extends AnnotationOperationCallbackWrapper {
		public TrackAnalyticsForClipCreated(AnnotationOperationCallback innerCallback) {
			super(innerCallback);
		}

		@Override
		protected void handleAnnotationAdded(Annotation annotation) {
			analyticsManager.trackSaveABRepeatAsClip();
		}
	}
}
