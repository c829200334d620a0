/*
 * Declares the operations a subtitle manager offers to the player: loading subtitles from the
 * media's folder or a chosen document, listener registration, autoscroll control tagged with who
 * changed it, indexed access and navigation, search, delay adjustment, and marking AB-repeat
 * points or clips at a given subtitle. NullInteractiveSubtitlesManager in this package implements
 * it with empty answers.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

public interface InteractiveSubtitlesManager {

    void loadSubtitlesFromSameFolder();

    void loadSubtitlesFromDocument(DocumentExtension docText);

    void addSubtitleListener(InteractiveSubtitlesListener listener);

    boolean autoscrollIsEnabled();

    void enableAutoscroll(UpdatedBy updatedBy);

    void disableAutoscroll(UpdatedBy updatedBy);

    void toggleAutoscroll(UpdatedBy updatedBy);

    void removeSubtitleListener(InteractiveSubtitlesListener listener);

    boolean hasSubtitles();

    boolean hasFilteredSubtitles();

    int subtitlesSize();

    Subtitle subtitleAtIndex(int index);

    void navigateToSubtitle(int subtitleIndex);

    void startTrackingSubtitles();

    void stopTrackingSubtitles();

    void search(String query);

    void clearSearch();

    void delaySubtitles(SubtitlesDelayDetails delayDetails);

    SubtitlesDelayDetails subtitlesDelayDetails();

    void cleanup();

    Subtitle activeSubtitle();

    /**
     * The do-nothing implementation returns -1 here, so callers must expect a negative index when
     * no subtitle is active.
     */
    int activeSubtitleIndex();

    void markABStartAtSubtitle(Subtitle marker);

    void markABEndAtSubtitle(Subtitle marker);

    void abRepeatAtSubtitle(Subtitle subtitle);

    void markClipStartAtSubtitle(Subtitle subtitle);

    void markClipEndAtSubtitle(Subtitle subtitle, AnnotationOperationCallback operationCallback);

    void markClipAtSubtitle(Subtitle subtitle, AnnotationOperationCallback operationCallback);

    String searchQuery();

}
