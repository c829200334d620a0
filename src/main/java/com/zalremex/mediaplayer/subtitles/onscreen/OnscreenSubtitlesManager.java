/*
 * Contract for the object that owns a session's on-screen subtitles. It reports whether subtitles
 * exist and whether subtitle features can be used, lists the subtitles and the active one, and
 * loads a chosen one. It also reads and changes the delay, accepts requests to load an external
 * file, and keeps listeners. NullOnscreenSubtitlesManager implements it by doing nothing.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.documents.DocumentExtension;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

import java.util.List;

public interface OnscreenSubtitlesManager {

    boolean subtitlesExist();

    boolean subtitleFeaturesAreAvailable();

    void loadSubtitles(SubtitleDescription subtitlesDescription);

    List<SubtitleDescription> subtitles();

    SubtitleDescription activeSubtitles();

    SubtitlesDelayDetails subtitlesDelayDetails();

    void delaySubtitles(SubtitlesDelayDetails newDetails);

    void requestExternalSubtitlesLoad(DocumentExtension externalFile);

    void addSubtitlesListener(OnscreenSubtitlesListener listener);

    void removeSubtitlesListener(OnscreenSubtitlesListener listener);
}
