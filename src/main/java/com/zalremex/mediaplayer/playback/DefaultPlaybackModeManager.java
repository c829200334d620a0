/*
 * Holds the current playback mode, which starts as NORMAL_PLAYBACK, and decides whether a
 * requested switch may happen. requestPlaybackModeSwitch ignores a request for the mode already in
 * force. It then checks the request source against the requested and current modes' allowed
 * sources and against the AB repeat lock. It either switches, telling listeners and then
 * analytics, or tells listeners the switch was not applied and gives them a message. Listeners are
 * held in a plain list and told in the order they were added.
 */
package com.zalremex.mediaplayer.playback;

import com.zalremex.mediaplayer.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultPlaybackModeManager implements PlaybackModeManager {

    public static final String MODE_NOT_ALLOWED_AB_REPEAT_ENABLED_MESSAGE = "The playback mode is not available because AB Repeat is enabled";
    public static final String MODE_NOT_ALLOWED_MESSAGE = "The playback mode is not available";
    private List<PlaybackModeListener> playbackModeListeners = new ArrayList<>();
    private PlaybackMode playbackMode = PlaybackMode.NORMAL_PLAYBACK;
    private AnalyticsManager analyticsManager;

    public DefaultPlaybackModeManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public PlaybackMode playbackMode() {
        return playbackMode;
    }


    @Override
    public void requestPlaybackModeSwitch(PlaybackMode requestedPlaybackMode, PlaybackModeSource requestSource) {
        // A request for the current mode ends here and sends no event of either kind, so listeners
        // never see a switch to the same mode.
        if (playbackMode == requestedPlaybackMode) {
            return;
        }
        if (! requestedModeIsAllowed(requestedPlaybackMode, requestSource)) {
            // The refusal message depends on the current mode, not the requested one, so any
            // refusal while in AB_REPEAT gets the AB repeat text.
            notifyOfPlaybackModeNotApplied(requestedPlaybackMode, requestedModeNotAllowedMessage());
        } else {
            switchPlaybackMode(requestedPlaybackMode);
        }
    }

    private String requestedModeNotAllowedMessage() {
        if (playbackMode == PlaybackMode.AB_REPEAT) {
            return MODE_NOT_ALLOWED_AB_REPEAT_ENABLED_MESSAGE;
        } else {
            return MODE_NOT_ALLOWED_MESSAGE;
        }
    }

    // Ensures a consistent state between playback modes
    private boolean requestedModeIsAllowed(PlaybackMode requestedPlaybackMode, PlaybackModeSource requestSource) {
        // The checks run in order. Example: current mode AB_REPEAT and a request for some other
        // mode whose allowed source is ANY. The first check passes, the NORMAL_PLAYBACK check is
        // skipped, and the AB_REPEAT switch refuses it, returning false.
        if (! requestSourceIsAllowedToUpdate(requestedPlaybackMode, requestSource)) {
            return false;
        }

        // Only the source that owns the current mode can go back to NORMAL_PLAYBACK: the request
        // source has to equal the current mode's allowedSource() exactly.
        if (requestedPlaybackMode == PlaybackMode.NORMAL_PLAYBACK
                && playbackMode.allowedSource() != requestSource) {
            return false;
        }

        // In AB_REPEAT only NORMAL_PLAYBACK can get through. A request for AB_REPEAT itself has
        // already returned early, because it is the current mode.
        if (playbackMode == PlaybackMode.AB_REPEAT) {
            switch (requestedPlaybackMode) {
                case NORMAL_PLAYBACK:
                case AB_REPEAT:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    private boolean requestSourceIsAllowedToUpdate(PlaybackMode requestedPlaybackMode,
                                                   PlaybackModeSource requestSource) {
        // ANY on the requested mode lets every source through; otherwise only the named source can
        // ask for it.
        return (requestedPlaybackMode.allowedSource() == PlaybackModeSource.ANY
                || requestedPlaybackMode.allowedSource() == requestSource);
    }

    private void switchPlaybackMode(PlaybackMode requestedPlaybackMode) {
        if (playbackMode != requestedPlaybackMode) {
            playbackMode = requestedPlaybackMode;
            // Listeners are told before analytics records the mode, and both see the new value,
            // because playbackMode is set first.
            notifyListenersOfPlaybackModeSwitch(requestedPlaybackMode);
            analyticsManager.trackPlaybackModeSwitched(playbackMode);
        }
    }

    private void notifyOfPlaybackModeNotApplied(PlaybackMode requestedPlaybackMode, String message) {
        PlaybackModeNotAppliedEvent playbackModeNotAppliedEvent =
                new PlaybackModeNotAppliedEvent(requestedPlaybackMode, message);
        // The list is iterated directly, so a listener that adds or removes listeners from inside
        // its callback would cause a ConcurrentModificationException.
        for (PlaybackModeListener playbackModeListener : playbackModeListeners) {
            playbackModeListener.playbackModeSwitchNotApplied(playbackModeNotAppliedEvent);
        }
    }

    private void notifyListenersOfPlaybackModeSwitch(PlaybackMode requestedPlaybackMode) {
        PlaybackModeEvent newPlaybackModeEvent = new PlaybackModeEvent(requestedPlaybackMode);
        for (PlaybackModeListener playbackModeListener : playbackModeListeners) {
            playbackModeListener.playbackModeSwitched(newPlaybackModeEvent);
        }
    }

    @Override
    public void addPlaybackModeListener(PlaybackModeListener playbackModeListener) {
        playbackModeListeners.add(playbackModeListener);
    }

    @Override
    public void removePlaybackModeListener(PlaybackModeListener playbackModeListener) {
        // Only the first matching entry is removed, so a listener added twice is told twice and
        // has to be removed twice.
        playbackModeListeners.remove(playbackModeListener);
    }

    /**
     * There is nothing to release here, and registered listeners stay in the list.
     */
    @Override
    public void cleanup() {

    }
}
