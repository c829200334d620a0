/*
 * Empty implementations of the AnnotationOperationCallback methods, so a caller can subclass it
 * and override only the callbacks it needs. Any callback left alone does nothing, including
 * handleException, which drops the exception.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.export.AppDataHolder;

import java.util.List;

public class BaseAnnotationOperationCallback implements AnnotationOperationCallback {

    @Override
    public void annotationAdded(Annotation addedAnnotation) {}

    @Override
    public void annotationUpdated(Annotation editedAnnotation) {}

    @Override
    public void annotationsImported(List<Annotation> importedAnnotations) {}

    @Override
    public void annotationsFetched(List<Annotation> annotations) {}

    @Override
    public void builtAppDataFromAnnotations(AppDataHolder dataHolder) {}

    @Override
    public void handleException(Exception exception) {}

    @Override
    public void validationError(String validationErrorMessage, Annotation annotation) {}
}
