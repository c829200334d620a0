/*
 * Null-object ClipManager in which every operation does nothing, so callers can hold a ClipManager
 * without checking for null.
 */
package com.zalremex.mediaplayer.clips;

import com.zalremex.mediaplayer.annotations.AnnotationOperationCallback;
import com.zalremex.mediaplayer.background.AsyncCallback;

public class NullClipManager implements ClipManager {

    /**
     * One shared instance is enough because the class has no fields to vary.
     */
    private static final ClipManager NULL_CLIP_MANAGER = new NullClipManager();

    public static ClipManager nullClipManager() {
        return NULL_CLIP_MANAGER;
    }

    /**
     * Callbacks passed here and to the other operations are ignored, so callers waiting on them
     * never hear back.
     */
    @Override
    public void markClipStart(long startExternalTime, AsyncCallback<Void> postCallback) {

    }

    @Override
    public void markClipEnd(long endExternalTime, AnnotationOperationCallback annotationCallback) {

    }

    @Override
    public void createClip(long startExternalTime, long endExternalTime, AnnotationOperationCallback annotationCallback) {

    }

    @Override
    public void markABRepeatAtActiveClip() {

    }

    @Override
    public WorkingClip workingClip() {
        // Returns the shared null WorkingClip, so callers always see no clip in progress.
        return WorkingClip.nullWorkingClip();
    }

    @Override
    public void cancelWorkingClip() {

    }

    @Override
    public void cleanup() {

    }

    @Override
    public void removeClipListener(ClipListener clipListener) {

    }

    @Override
    public void addClipListener(ClipListener clipListener) {

    }
}
