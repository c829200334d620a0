/*
 * Carries the annotations produced by an import to persistence listeners; the constructor stores
 * the list reference and the getter returns it.
 */
package com.zalremex.mediaplayer.annotations;

import java.util.List;

public class AnnotationsImportedPersistenceEvent {

    private List<Annotation> importedAnnotations;

    public AnnotationsImportedPersistenceEvent(List<Annotation> importedAnnotations) {
        this.importedAnnotations = importedAnnotations;
    }

    public List<Annotation> importedAnnotations() {
        return importedAnnotations;
    }
}
