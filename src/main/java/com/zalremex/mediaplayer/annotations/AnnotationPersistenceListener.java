/*
 * Observer for annotation storage changes: add, update and removal events for one annotation, and
 * a separate event type for imports.
 */
package com.zalremex.mediaplayer.annotations;

public interface AnnotationPersistenceListener {

    void annotationAdded(AnnotationPersistenceEvent event);
    void annotationUpdated(AnnotationPersistenceEvent event);
    void annotationsImported(AnnotationsImportedPersistenceEvent event);
    void annotationRemoved(AnnotationPersistenceEvent event);

}
