/*
 * Callback for subtitle manager changes: one method for subtitles that were loaded, one for a
 * request to load an external subtitle file.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import com.zalremex.mediaplayer.documents.DocumentExtension;

public interface OnscreenSubtitlesListener {
    void subtitlesLoaded(OnscreenSubtitlesEvent event);

    void externalSubtitlesLoadRequested(DocumentExtension externalFile);
}
