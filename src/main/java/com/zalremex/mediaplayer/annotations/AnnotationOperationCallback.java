/*
 * Receives the results of annotation work: annotations that were added, updated, fetched or
 * imported, export data built from annotations, a validation message with the annotation that
 * failed, or an exception.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.export.AppDataHolder;

import java.util.List;

public interface AnnotationOperationCallback {

    void annotationAdded(Annotation annotation);
    void annotationUpdated(Annotation annotation);
    void annotationsFetched(List<Annotation> annotations);
    void handleException(Exception ex);
    void validationError(String errorMessage, Annotation annotationBeingValidated);
    void builtAppDataFromAnnotations(AppDataHolder appDataHolder);
    void annotationsImported(List<Annotation> importedAnnotations);

}
