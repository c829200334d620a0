/*
 * Lists the annotations behind a cursor, one row each, and connects each row's edit and remove
 * buttons to player commands. The OrmLite cursor adapter turns each cursor row into an Annotation
 * before calling bindView. bindView fills in three text fields and attaches listeners that hold
 * that annotation. An edit click wraps an edit command in a CommandUsage and runs it at once. A
 * remove click passes a runnable to AnnotationPersistenceUtils.removeAnnotation; when that
 * runnable runs, it sends the remove command through the same command layer. Both paths take their
 * usage name, source and group from the annotation's type, so any type other than BOOKMARK is
 * handled as a clip.
 */
package com.zalremex.mediaplayer.annotations;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteCursorAdapter;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.clips.ClipsCommandUtils;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.database.AnnotationPersistenceUtils;

public class AnnotationsForMediaAdapter extends OrmLiteCursorAdapter<Annotation, View> {

    public AnnotationsForMediaAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the row is not attached here; the ListView attaches the returned view
        // itself.
        return inflater.inflate(R.layout.layout_annotation_for_media, null);
    }

    /**
     * Recycled row views come back through here, so every field and both listeners are set again
     * each time. New listener objects capture this row's annotation, so a reused row never acts on
     * the annotation it showed before.
     */
    @Override
    public void bindView(View view, Context context, Annotation annotation) {
        ((TextView) view.findViewById(R.id.annotationForMediaTitle)).setText(annotation.title());
        ((TextView) view.findViewById(R.id.annotationForMediaDescription)).setText(AnnotationUtils.annotationDescription(annotation));
        ((TextView) view.findViewById(R.id.annotationForMediaDetails)).setText(AnnotationUtils.startAndEndTimeDisplay(annotation));
        ((ImageView) view.findViewById(R.id.annotationForMediaEdit)).setOnClickListener(new EditAnnotationForMediaClickListener(annotation, context));
        ((ImageView) view.findViewById(R.id.annotationForMediaRemove)).setOnClickListener(new RemoveAnnotationForMediaAction(annotation));
    }

    /**
     * This is an inner class rather than a static one because it builds
     * EditAnnotationForMediaCommand, which is itself an inner class and needs an enclosing adapter
     * instance.
     */
    private final class EditAnnotationForMediaClickListener implements View.OnClickListener {

        private final Annotation annotation;
        private final Context context;

        public EditAnnotationForMediaClickListener(Annotation annotation, Context context) {
            this.annotation = annotation;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // One command object serves both branches; only the usage metadata around it differs
            // by type.
            EditAnnotationForMediaCommand editCommand = new EditAnnotationForMediaCommand(annotation, context);

            if (annotation.type() == AnnotationType.BOOKMARK) {
                // Edit usages pass false as the first flag and run through perform. The navigate
                // and add usages in the fragments pass true and run through
                // performWithMediaInteraction.
                CommandUsage bookmarksEditForMediaCommandUsage = new CommandUsage(editCommand, "annotations.editAnnotationForMedia", CommandSource.ANNOTATIONS_FOR_MEDIA,
                                                                                    AnnotationsCommandUtils.COMMAND_GROUP, false, true);
                MediaPlayerCommandUtils.perform(bookmarksEditForMediaCommandUsage, CommandContext.create(context));
            } else {
                // Every non-BOOKMARK type lands here, so a new annotation type would be named,
                // sourced and grouped as a clip.
                CommandUsage clipsEditForMediaCommandUsage = new CommandUsage(editCommand, "clips.editClipForMedia", CommandSource.CLIPS_FOR_MEDIA,
                                                                                ClipsCommandUtils.COMMAND_GROUP, false, true);
                MediaPlayerCommandUtils.perform(clipsEditForMediaCommandUsage, CommandContext.create(context));
            }
        }
    }

    /**
     * Being static, it holds only the annotation and context it is given. It is the deferred step
     * handed to removeAnnotation, and it builds the remove command only when it is run.
     */
    private static class RemoveAnnotationBackgroundRunnable implements Runnable {

        private final Annotation annotation;
        private final Context context;

        public RemoveAnnotationBackgroundRunnable(Annotation annotation, Context context) {
            this.annotation = annotation;
            this.context = context;
        }

        @Override
        public void run() {
            RemoveAnnotationForMediaCommand removeCommand = new RemoveAnnotationForMediaCommand(annotation, context);

            // This mirrors the edit branch: bookmarks use the annotations name, source and group,
            // and everything else uses the clips ones.
            if (annotation.type() == AnnotationType.BOOKMARK) {
                CommandUsage removeBookmarkCommandUsage = new CommandUsage(removeCommand, "annotations.removeAnnotationForMedia", CommandSource.ANNOTATIONS_FOR_MEDIA,
                                                                                AnnotationsCommandUtils.COMMAND_GROUP, false, true);
                MediaPlayerCommandUtils.perform(removeBookmarkCommandUsage, CommandContext.create(context));
            } else {
                CommandUsage removeClipForMediaCommandUsage = new CommandUsage(removeCommand, "clips.removeClipForMedia", CommandSource.CLIPS_FOR_MEDIA,
                                                                                ClipsCommandUtils.COMMAND_GROUP, false, true);
                MediaPlayerCommandUtils.perform(removeClipForMediaCommandUsage, CommandContext.create(context));
            }
        }
    }

    /**
     * The context is taken from the clicked view at click time rather than stored when the row is
     * bound.
     */
    private final class RemoveAnnotationForMediaAction implements View.OnClickListener {

        private final Annotation annotation;

        public RemoveAnnotationForMediaAction(Annotation annotation) {
            this.annotation = annotation;
        }

        @Override
        public void onClick(View v) {
            RemoveAnnotationBackgroundRunnable removeRunnable = new RemoveAnnotationBackgroundRunnable(annotation, v.getContext());
            // The runnable is passed on, not run here, so the in-session removal happens only if
            // and when removeAnnotation runs it.
            AnnotationPersistenceUtils.removeAnnotation(annotation, removeRunnable, CommandSource.ANNOTATIONS_FOR_MEDIA, v.getContext());
        }
    }

    /**
     * Removes the annotation from the current playback session's annotation manager. It uses the
     * context given at construction, not commandContext, to reach the app.
     */
    private static class RemoveAnnotationForMediaCommand extends BaseMediaPlayerCommand {

        private final Annotation annotation;
        private final Context context;

        public RemoveAnnotationForMediaCommand(Annotation annotation, Context context) {
            this.annotation = annotation;
            this.context = context;
        }

        @Override
        public void perform(CommandContext commandContext) {
            app(context).playbackSessionManager().currentSession().annotationManager().removeAnnotation(annotation);
        }
    }

    private final class EditAnnotationForMediaCommand extends BaseMediaPlayerCommand {

        private final Annotation annotation;
        private final Context context;

        public EditAnnotationForMediaCommand(Annotation annotation, Context context) {
            this.annotation = annotation;
            this.context = context;
        }

        @Override
        public void perform(CommandContext commandContext) {
            // The preference is read when the command runs, so a changed setting applies to the
            // next edit without rebinding the row.
            boolean triggersUserEngagement = prefsManager(context).annotationOnEditPlaybackMode().shouldPauseForUserEngagement();
            EditAnnotationFragment.open(annotation, triggersUserEngagement, context);
        }
    }
}
