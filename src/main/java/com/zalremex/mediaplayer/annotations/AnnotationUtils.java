/*
 * Helpers shared by the annotation screens and commands. They build display text for a description
 * and a time range, load an Annotation from a raw database cursor, find the bookmark interval
 * around a playback position, and choose the callback that follows a new annotation.
 */
package com.zalremex.mediaplayer.annotations;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.zalremex.mediaplayer.MediaRange;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.database.DatabaseUtils;
import com.zalremex.smokyinklibrary.app.CursorUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AnnotationUtils {

    public static final String TIME_PREFIX = "@ ";

    public static String annotationDescription(Annotation annotation) {
        String annotationDescription = annotation.description();
        if(StringUtils.isBlank(annotationDescription)) {
            annotationDescription = "(No description)";
        }
        return annotationDescription;
    }

    /**
     * Bookmarks show only the start, as "@ " followed by the formatted start; clips add " - " and
     * the formatted end.
     */
    public static String startAndEndTimeDisplay(Annotation annotation) {
        if(annotation.type() == AnnotationType.BOOKMARK) {
            return TIME_PREFIX + TimeUtils.mediaDisplayFormatted(annotation.startPositionMs());
        }
        return TIME_PREFIX + TimeUtils.mediaDisplayFormatted(annotation.startPositionMs()) + " - " + TimeUtils.mediaDisplayFormatted(annotation.endPositionMs());
    }

    /**
     * Reads each column by the names in Annotation's constants. The created date arrives as
     * milliseconds, is turned into a Date, and the setter turns it back into milliseconds.
     */
    public static void initAnnotationFromCursor(Annotation annotation, Cursor annotationCursor) {
        annotation.id(CursorUtils.getLong(Annotation.ID_COL, annotationCursor));
        annotation.type(CursorUtils.getString(Annotation.TYPE_COL, annotationCursor));
        annotation.title(CursorUtils.getString(Annotation.TITLE_COL, annotationCursor));
        annotation.description(CursorUtils.getString(Annotation.DESCRIPTION_COL, annotationCursor));
        annotation.startPositionMs(CursorUtils.getLong(Annotation.START_POS_COL, annotationCursor));
        annotation.endPositionMs(CursorUtils.getLong(Annotation.END_POSITION_MS, annotationCursor));
        annotation.createdDate(DatabaseUtils.dateOrNull(CursorUtils.getLong(Annotation.CREATED_DATE_COL, annotationCursor)));
    }

    /**
     * Expects the annotations sorted by start position. It walks from the end and pairs each
     * annotation's start with the next one's start. For example, with starts 10, 40 and 90 and
     * position 50, the pair [40, 90] is tried first and returned. Fewer than two annotations, or a
     * position that no pair covers, gives the null range.
     */
    public static MediaRange lookupClosestBookmarksCoveringPosition(long currentPosition, List<Annotation> sortedAnnotations) {
        Annotation prevAnnotation = null;
        for(int i = sortedAnnotations.size() - 1; i >= 0; i-- ) {
            Annotation annotation = sortedAnnotations.get(i);
            if(prevAnnotation != null) {
                MediaRange mediaRange = new MediaRange(annotation.startPositionMs(), prevAnnotation.startPositionMs());
                if(mediaRange.covers(currentPosition)) {
                    return mediaRange;
                }
            }
            prevAnnotation = annotation;
        }
        return MediaRange.nullMediaRange();
    }

    public static AnnotationOperationCallback annotationEditHandlerCallback(Context context) {
        if(context instanceof Activity) {
            return new EditHandlerAnnotationCallback((Activity) context, CommandSource.ADVANCED_CONTROLS);
        }
        return new DoNothingAnnotationCallback();
    }
}
