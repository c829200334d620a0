/*
 * Carries the single annotation affected by an add, update or removal event to persistence
 * listeners.
 */
package com.zalremex.mediaplayer.annotations;

public class AnnotationPersistenceEvent {


    private Annotation annotation;

    public AnnotationPersistenceEvent(Annotation annotation) {
        this.annotation = annotation;
    }

    public Annotation annotation() {
        return annotation;
    }
}
