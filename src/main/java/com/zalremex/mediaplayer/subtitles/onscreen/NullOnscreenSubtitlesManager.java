/*
 * A do-nothing OnscreenSubtitlesManager for when no real subtitle support is present. Loads, delay
 * changes, external-file requests and listener registrations are all ignored. Queries report that
 * no subtitles exist, that features are unavailable, an empty list, and the shared null subtitle
 * and null delay values. It holds no state, so one shared instance is handed out.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

import java.util.Collections;
import java.util.List;

public class NullOnscreenSubtitlesManager implements OnscreenSubtitlesManager {

    /**
     * Built eagerly and shared, so callers can compare against nullSubtitlesManager() and never
     * allocate a new one.
     */
    private static final OnscreenSubtitlesManager NULL_SUBTITLES_MANAGER = new NullOnscreenSubtitlesManager();

    public static OnscreenSubtitlesManager nullSubtitlesManager() {
        return NULL_SUBTITLES_MANAGER;
    }

    @Override
    public void loadSubtitles(SubtitleDescription subtitles) { }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails newDetails) { }

    @Override
    public boolean subtitlesExist() {
        return false;
    }

    @Override
    public boolean subtitleFeaturesAreAvailable() {
        // OnscreenSubtitlesControls reads this to enable its buttons, so with this manager all
        // three subtitle buttons are disabled.
        return false;
    }

    @Override
    public List<SubtitleDescription> subtitles() {
        // The empty list is immutable, so callers that try to add to it get an exception.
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

    @Override
    public void requestExternalSubtitlesLoad(DocumentExtension externalFile) {

    }

    @Override
    public void addSubtitlesListener(OnscreenSubtitlesListener listener) {

    }

    @Override
    public void removeSubtitlesListener(OnscreenSubtitlesListener listener) {

    }
}
