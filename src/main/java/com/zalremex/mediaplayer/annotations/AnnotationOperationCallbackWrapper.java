/*
 * Wraps another AnnotationOperationCallback. Each event goes to the wrapped callback first and
 * then to a hook that subclasses may override. Subclasses can add behavior to the fetch, add,
 * update, validation and exception events without replacing the caller's own handling.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.export.AppDataHolder;

import java.util.List;

public abstract class AnnotationOperationCallbackWrapper implements AnnotationOperationCallback {

    /**
     * Must not be null: every event calls it without a check.
     */
    private AnnotationOperationCallback annotationOperationCallback;

    public AnnotationOperationCallbackWrapper(AnnotationOperationCallback annotationOperationCallback) {
        this.annotationOperationCallback = annotationOperationCallback;
    }

    @Override
    public final void annotationAdded(Annotation annotation) {
        annotationOperationCallback.annotationAdded(annotation);
        handleAnnotationAdded(annotation);

    }

    @Override
    public final void annotationsFetched(List<Annotation> annotations) {
        annotationOperationCallback.annotationsFetched(annotations);
        handleAnnotationsFetched(annotations);
    }

    @Override
    public final void annotationUpdated(Annotation annotation) {
        annotationOperationCallback.annotationUpdated(annotation);
        handleAnnotationsUpdated(annotation);
    }

    @Override
    public void annotationsImported(List<Annotation> importedAnnotations) {
        annotationOperationCallback.annotationsImported(importedAnnotations);
        handleAnnotationsImported(importedAnnotations);
    }

    @Override
    public final void handleException(Exception ex) {
        annotationOperationCallback.handleException(ex);
        onHandleException(ex);
    }

    @Override
    public final void validationError(String errorMessage, Annotation annotationBeingValidated) {
        annotationOperationCallback.validationError(errorMessage, annotationBeingValidated);
        handleValidationError(errorMessage, annotationBeingValidated);
    }

    @Override
    public void builtAppDataFromAnnotations(AppDataHolder appDataHolder) {
        annotationOperationCallback.builtAppDataFromAnnotations(appDataHolder);
        handleBuiltAppDataFromAnnotations(appDataHolder);
    }

    private void handleAnnotationsImported(List<Annotation> importedAnnotations) {}

    /**
     * The hooks are empty by default, so a subclass overrides only the events it cares about.
     */
    protected void handleAnnotationAdded(Annotation annotation) {}

    protected void handleAnnotationsFetched(List<Annotation> annotations) {}

    protected void handleAnnotationsUpdated(Annotation annotation) {}

    protected void handleValidationError(String errorMessage, Annotation annotationBeingValidated) {}

    protected void onHandleException(Exception ex) {}

    private void handleBuiltAppDataFromAnnotations(AppDataHolder appDataHolder) {

    }
}
