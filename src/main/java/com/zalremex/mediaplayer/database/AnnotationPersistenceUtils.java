/*
 * Static helpers for deleting and saving annotations. Deletion hands
 * AndroidUtils.runOnConfirmation a dialog title, a message and a command that runs the caller's
 * removal and then records an analytics event. Saving first normalises the annotation in place,
 * then creates or updates it through the DAO. Normalising turns a null description into an empty
 * one, resets a start position outside 0 to the media duration back to the start of the media, and
 * pulls the end to the start when it is earlier or out of range.
 */
package com.zalremex.mediaplayer.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.mediaplayer.MediaConstants;

import java.sql.SQLException;

public class AnnotationPersistenceUtils {
    public static final int MAX_TITLE_LENGTH = 150;
    public static final int MAX_DESCRIPTION_LENGTH = 2000;

    public static void removeAnnotation(Annotation annotation, Runnable removeAnnotationCommand, CommandSource commandSource, Context context) {

        AnalyticsManager analyticsManager = App.app(context).analyticsManager();
        Runnable removeAnnotationWithAnalytics =
                new RemoveAnnotationWithAnalyticsCommand(annotation, removeAnnotationCommand, commandSource, analyticsManager);

        // Both texts are built from the annotation type's singular title; the message lowercases
        // it and quotes the annotation's title.
        String dialogTitle = "Delete " + annotation.type().singularTitle();
        String dialogMessage = "Do you want to delete the " + annotation.type().singularTitle().toLowerCase()
                + " '" + annotation.title() + "'?";
        AndroidUtils.runOnConfirmation(dialogTitle, dialogMessage, removeAnnotationWithAnalytics, context);
    }

    /**
     * The annotation passed in is changed in place before it is created, and that same instance is
     * returned.
     */
    public static Annotation addAnnotationWithConsistency(Annotation annotation, Dao<Annotation, Long> annotationDaoWrapper)
            throws SQLException {
        ensureAnnotationConsistency(annotation);
        annotationDaoWrapper.create(annotation);
        return annotation;
    }

    private static void ensureAnnotationConsistency(Annotation annotation) {
        if (annotation.description() == null) {
            annotation.description("");
        }
        // The start is fixed first because the end checks compare against the corrected start.
        ensureConsistentStartPosition(annotation);
        ensureConsistentEndPosition(annotation);
    }

    public static void updateAnnotationWithConsistency(Annotation annotation, Dao<Annotation, Long> annotationDaoWrapper)
            throws SQLException {
        ensureAnnotationConsistency(annotation);
        annotationDaoWrapper.update(annotation);
    }

    private static void ensureConsistentStartPosition(Annotation annotation) {
        if (!positionConsistentWithMediaDuration(annotation.startPositionMs(), annotation)) {
            annotation.startPositionMs(MediaConstants.START_OF_MEDIA_POSITION);
        }
    }

    private static void ensureConsistentEndPosition(Annotation annotation) {
        // With start 5000 and end 3000, the end becomes 5000, giving a zero-length annotation.
        if (annotation.endPositionMs() < annotation.startPositionMs()) {
            annotation.endPositionMs(annotation.startPositionMs());
        }
        // With duration 60000, start 10000 and end 70000, the end falls back to 10000 rather than
        // being clamped to the duration.
        if (!positionConsistentWithMediaDuration(annotation.endPositionMs(), annotation)) {
            annotation.endPositionMs(annotation.startPositionMs());
        }
    }

    private static boolean positionConsistentWithMediaDuration(long position, Annotation annotation) {
        // With no media item there is no duration to check against, so any position is accepted,
        // including a negative one.
        if (annotation.mediaItem() == null) {
            return true;
        }
        long durationMs = annotation.mediaItem().durationMs();
        // Whether the bounds 0 and durationMs themselves count as inside is decided by
        // MediaUtils.withinBoundsOf.
        return MediaUtils.withinBoundsOf(position, 0L, durationMs);
    }

    /**
     * Wraps the caller's removal so that the analytics event is recorded only after the removal
     * finishes.
     */
    private static class RemoveAnnotationWithAnalyticsCommand implements Runnable {

        private Annotation annotation;
        private Runnable removeAnnotationCommand;
        private CommandSource commandSource;
        private AnalyticsManager analyticsManager;

        public RemoveAnnotationWithAnalyticsCommand(Annotation annotation, Runnable removeAnnotationCommand,
                                                    CommandSource commandSource, AnalyticsManager analyticsManager) {
            this.annotation = annotation;
            this.removeAnnotationCommand = removeAnnotationCommand;
            this.commandSource = commandSource;
            this.analyticsManager = analyticsManager;
        }

        @Override
        public void run() {
            // If the removal throws, the removal is not tracked.
            removeAnnotationCommand.run();
            analyticsManager.trackRemovedAnnotation(annotation, commandSource);
        }
    }

}
