/*
 * Do-nothing SubtitlesManager, shared as one instance, used in place of a real manager. Every
 * query reports an empty state: no tracks, the null subtitle as active, no subtitles or subtitle
 * features, and the null delay details. Every command and listener call is ignored.
 */
package com.zalremex.mediaplayer.subtitles;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Used to avoid null pointer issues on subtitles manager.
 */
public class NullSubtitlesManager implements SubtitlesManager {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final SubtitlesManager NULL_SUBTITLES_MANAGER = new NullSubtitlesManager();

    public static SubtitlesManager nullSubtitlesManager() {
        return NULL_SUBTITLES_MANAGER;
    }

    @Override
    public void loadSubtitles(SubtitleDescription subtitleDescription) {
        // Do nothing
    }

    @Override
    public void requestExternalSubtitlesLoad(Uri externalSubtitlesUri) {
        // Do nothing
    }

    @Override
    public List<SubtitleDescription> subtitles() {
        // Collections.emptyList is immutable, so callers must not add to the result.
        return Collections.emptyList();
    }

    @Override
    public SubtitleDescription activeSubtitles() {
        return SubtitleDescription.nullSubtitle();
    }

    @Override
    public boolean subtitlesExist() {
        return false;
    }

    @Override
    public boolean subtitleFeaturesAreAvailable() {
        // False here disables the subtitles control buttons.
        return false;
    }

    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return SubtitlesDelayDetails.NULL_SUBTITLES_DELAY_DETAILS;
    }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails subtitlesDelayDetails) {
        // Do nothing
    }

    @Override
    public void addSubtitlesListener(SubtitlesListener subtitlesListener) {
        // Do nothing
    }

    @Override
    public void removeSubtitlesListener(SubtitlesListener subtitlesListener) {
        // Do nothing
    }
}
