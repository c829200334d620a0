/*
 * Does-nothing AnnotationManager that callers can hold in place of a real manager. Each operation
 * returns immediately without touching the callback, so nothing is reported back to the caller.
 */
package com.zalremex.mediaplayer.annotations;

public class NullAnnotationManager implements AnnotationManager {

    /**
     * One shared instance is enough because the class has no state; nullAnnotationManager always
     * returns this same object.
     */
    private static final AnnotationManager NULL_ANNOTATION_MANAGER = new NullAnnotationManager();

    public static AnnotationManager nullAnnotationManager() {
        return NULL_ANNOTATION_MANAGER;
    }

    /**
     * Every method below is empty: no annotations are stored, fetched or navigated, and callbacks
     * are never invoked.
     */
    @Override
    public void cleanup() {

    }

    @Override
    public void addBookmark(long startMs, AnnotationOperationCallback callback) {

    }

    @Override
    public void fetchAnnotations(AnnotationFetchSpec fetchSpec, AnnotationOperationCallback callback) {

    }

    @Override
    public void addAnnotation(AnnotationDescription annotationDescription, AnnotationOperationCallback callback) {

    }

    @Override
    public void updateAnnotation(Annotation updatedAnnotation, AnnotationOperationCallback callback) {

    }

    @Override
    public void markABRepeatAtBookmark(AnnotationOperationCallback callback) {

    }

    @Override
    public void navigateToNextAnnotation(AnnotationFetchSpec fetchSpec) {

    }

    @Override
    public void navigateToPreviousAnnotation(AnnotationFetchSpec fetchSpec) {

    }

    @Override
    public void removeAnnotation(Annotation annotation) {

    }

}
