package com.zalremex.mediaplayer.subtitles;

import com.zalremex.mediaplayer.documents.DocumentExtension;

/**
 * Callback that receives a subtitles document once one has been obtained.
 */
public interface LoadSubtitlesOperation {
    void loadSubtitles(DocumentExtension subtitles);
}
