package com.zalremex.mediaplayer.annotations;

/**
 * An AnnotationOperationCallback that does nothing.
 */
public class DoNothingAnnotationCallback extends BaseAnnotationOperationCallback {
}
