/*
 * Do-nothing implementation of InteractiveSubtitlesManager: every action method returns at once,
 * and every query reports the state of having no subtitles (no autoscroll, zero size, no search
 * query, an empty delay, no active subtitle). Callers can hold the shared instance instead of null
 * and call it without checks, except where a method returns null.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

public class NullInteractiveSubtitlesManager implements InteractiveSubtitlesManager {

    /**
     * One shared instance suffices because the class holds no state.
     */
    public static final NullInteractiveSubtitlesManager NULL_SUBTITLES_MANAGER = new NullInteractiveSubtitlesManager();

    @Override
    public void loadSubtitlesFromSameFolder() {

    }

    @Override
    public void loadSubtitlesFromDocument(DocumentExtension docText) {

    }

    @Override
    public void addSubtitleListener(InteractiveSubtitlesListener listener) {

    }

    @Override
    public boolean autoscrollIsEnabled() {
        return false;
    }

    @Override
    public void enableAutoscroll(UpdatedBy updatedBy) {

    }

    @Override
    public void disableAutoscroll(UpdatedBy updatedBy) {

    }

    @Override
    public void toggleAutoscroll(UpdatedBy updatedBy) {

    }

    @Override
    public void removeSubtitleListener(InteractiveSubtitlesListener listener) {

    }

    @Override
    public boolean hasSubtitles() {
        return false;
    }

    @Override
    public boolean hasFilteredSubtitles() {
        return false;
    }

    @Override
    public int subtitlesSize() {
        return 0;
    }

    @Override
    public Subtitle subtitleAtIndex(int index) {
        // Returns null, not NULL_SUBTITLE as activeSubtitle does, so callers must check the
        // result; with subtitlesSize() at 0, no index is in range anyway.
        return null;
    }

    @Override
    public void navigateToSubtitle(int subtitleIndex) {
        return;
    }

    @Override
    public void startTrackingSubtitles() {
        return;
    }

    @Override
    public void stopTrackingSubtitles() {
        return;
    }

    @Override
    public void search(String query) {
        return;
    }

    @Override
    public void clearSearch() {
        return;
    }

    @Override
    public void delaySubtitles(SubtitlesDelayDetails delayDetails) {

    }

    @Override
    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return SubtitlesDelayDetails.NULL_SUBTITLES_DELAY_DETAILS;
    }

    @Override
    public void cleanup() {
        return;
    }

    @Override
    public Subtitle activeSubtitle() {
        // A placeholder subtitle with unknown positions, so callers can read its cue without a
        // null check.
        return Subtitle.NULL_SUBTITLE;
    }

    @Override
    public int activeSubtitleIndex() {
        // -1 marks that no subtitle is active, matching the zero size above.
        return -1;
    }

    @Override
    public void markABStartAtSubtitle(Subtitle marker) {

    }

    @Override
    public void markABEndAtSubtitle(Subtitle marker) {

    }

    @Override
    public void abRepeatAtSubtitle(Subtitle subtitle) {

    }

    @Override
    public void markClipStartAtSubtitle(Subtitle subtitle) {

    }

    @Override
    public void markClipEndAtSubtitle(Subtitle subtitle, AnnotationOperationCallback operationCallback) {

    }

    @Override
    public void markClipAtSubtitle(Subtitle subtitle, AnnotationOperationCallback operationCallback) {

    }

    @Override
    public String searchQuery() {
        // Empty string rather than null, so callers can treat it as no active search.
        return "";
    }
}
