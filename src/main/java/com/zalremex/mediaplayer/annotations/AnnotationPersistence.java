/*
 * Storage layer behind annotations. It fetches, adds, updates and removes annotations, builds
 * export data for a media URI, and imports data into one. Results go to
 * AnnotationOperationCallback, and listeners can be registered for change events.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.export.AppDataHolder;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;

public interface AnnotationPersistence {

    void fetchAnnotations(AnnotationPersistenceFetchSpec fetchSpec, AnnotationOperationCallback annotationListener);
    void addAnnotation(AnnotationDescription annotationDescription, MediaItem mediaItem, long duration, AnnotationOperationCallback annotationOperationCallback);
    void updateAnnotation(Annotation annotation, AnnotationOperationCallback annotationOperationCallback);
    void removeAnnotation(Annotation annotation);
    void buildAppDataForExport(String mediaItemUri, AnnotationOperationCallback annotationOperationCallback);
    void importAnnotations(String mediaUri, AppDataHolder appDataHolder, AnnotationOperationCallback callback);
    void addAnnotationPersistenceListener(AnnotationPersistenceListener annotationPersistenceListener);
    void removeAnnotationPersistenceListener(AnnotationPersistenceListener annotationPersistenceListener);

}
