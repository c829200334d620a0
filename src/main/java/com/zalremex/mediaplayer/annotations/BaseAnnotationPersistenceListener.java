/*
 * A package-private listener whose methods all do nothing. Subclasses override only the removed,
 * added, updated or imported events they care about.
 */
package com.zalremex.mediaplayer.annotations;

class BaseAnnotationPersistenceListener implements AnnotationPersistenceListener {

    @Override
    public void annotationRemoved(AnnotationPersistenceEvent annotationPersistenceEvent) {}

    @Override
    public void annotationAdded(AnnotationPersistenceEvent annotationPersistenceEvent) {}

    @Override
    public void annotationUpdated(AnnotationPersistenceEvent annotationPersistenceEvent) {}

    @Override
    public void annotationsImported(AnnotationsImportedPersistenceEvent annotationsImportedPersistenceEvent) {}
}
