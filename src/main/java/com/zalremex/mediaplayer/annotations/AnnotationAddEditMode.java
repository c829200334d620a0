/*
 * Enumerates the two add/edit modes; the constants carry no data or behavior.
 */
package com.zalremex.mediaplayer.annotations;

public enum AnnotationAddEditMode {

    BACKGROUND_EDIT_NOTIFICATION, EDIT_IMMEDIATELY;

}
