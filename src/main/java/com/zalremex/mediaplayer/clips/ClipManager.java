/*
 * Contract for marking, creating and cancelling clips in a playback session and for registering
 * ClipListeners. Marking a start reports through an AsyncCallback, while ending or creating a clip
 * reports through an annotation callback.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.background.AsyncCallback;

public interface ClipManager {

    void addClipListener(ClipListener listener);

    void removeClipListener(ClipListener listener);

    void markClipStart(long currentPosition, AsyncCallback<Void> callback);

    void markClipEnd(long positionMs, AnnotationOperationCallback callback);

    void createClip(long startPositionMs, long endPositionMs, AnnotationOperationCallback callback);

    void cancelWorkingClip();

    WorkingClip workingClip();

    void markABRepeatAtActiveClip();

    void cleanup();

}
