/*
 * Command identifiers for the annotation features, all built at class load from the "annotations."
 * prefix, for example "annotations.addAnnotation", plus the command group they are listed under.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.command.CommandGroup;

public class AnnotationsCommandUtils {

    private static final String ANNOTATIONS_PREFIX = "annotations.";
    /**
     * The same id goes to CommandDescription and to registerControl, and that is how a button
     * reaches its command. Both sides must use the constant.
     */
    public static final String ADD_ANNOTATION_COMMAND_ID = ANNOTATIONS_PREFIX + "addAnnotation";
    public static final String SHOW_ANNOTATIONS_FOR_MEDIA_COMMAND_ID = ANNOTATIONS_PREFIX + "showAnnotationsForMedia";
    public static final String MARK_AB_REPEAT_AT_BOOKMARKS_COMMAND_ID = ANNOTATIONS_PREFIX + "markABRepeatAtBookmarks";
    public static final String EDIT_ANNOTATION_FOR_MEDIA_COMMAND_ID = ANNOTATIONS_PREFIX + "editAnnotationForMedia";
    public static final String REMOVE_ANNOTATION_FOR_MEDIA_COMMAND_ID = ANNOTATIONS_PREFIX + "removeAnnotationForMedia";
    public static final String NAVIGATE_TO_NEXT_ANNOTATION_COMMAND_ID = ANNOTATIONS_PREFIX + "navigateToNext";
    public static final String NAVIGATE_TO_PREVIOUS_ANNOTATION_COMMAND_ID = ANNOTATIONS_PREFIX + "navigateToPrevious";
    public static final String NAVIGATE_TO_ANNOTATION_COMMAND_ID = ANNOTATIONS_PREFIX + "navigateToAnnotation";

    public static final CommandGroup COMMAND_GROUP = new CommandGroup("annotations", "Annotations", 40);
}
