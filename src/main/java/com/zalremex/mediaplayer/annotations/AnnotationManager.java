/*
 * Annotation operations for the current session: fetching, adding, updating and removing
 * annotations, bookmarking a position, stepping through annotations by fetch spec, and marking A-B
 * repeat. Results arrive through AnnotationOperationCallback rather than return values; remove and
 * the navigation methods take no callback.
 */
package com.zalremex.mediaplayer.annotations;

public interface AnnotationManager {

    void fetchAnnotations(AnnotationFetchSpec annotationSpec, AnnotationOperationCallback callback);
    void addAnnotation(AnnotationDescription description, AnnotationOperationCallback callback);
    void addBookmark(long position, AnnotationOperationCallback callback);
    void updateAnnotation(Annotation annotation, AnnotationOperationCallback callback);
    void removeAnnotation(Annotation annotation);
    void cleanup();
    void navigateToNextAnnotation(AnnotationFetchSpec annotationFetchSpec);
    void navigateToPreviousAnnotation(AnnotationFetchSpec annotationFetchSpec);
    void markABRepeatAtBookmark(AnnotationOperationCallback annotationOperationCallback);

}
