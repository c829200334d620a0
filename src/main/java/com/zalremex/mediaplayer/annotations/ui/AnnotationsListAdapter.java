/*
 * Binds rows of a cursor of annotations, each joined with columns from its media item, into list
 * items that show an icon, title, optional description, time range and relative creation date.
 * cursorToObject turns each row into an AnnotationViewModel that carries a StoredMediaItem and the
 * min_start_pos_and_id marker. handleBindView depends on that type when it casts back. A media
 * header with icon and title appears only on the row flagged as first for its media. Each row gets
 * two overflow menus: one to export or import that media's bookmarks, and one to remove the
 * annotation or view its properties.
 */
package com.zalremex.mediaplayer.annotations.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationType;
import com.zalremex.mediaplayer.annotations.AnnotationUtils;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.database.AnnotationPersistenceUtils;
import com.zalremex.mediaplayer.database.StoredMediaItem;
import com.zalremex.mediaplayer.export.AppDataExportUtils;
import com.zalremex.mediaplayer.export.AppDataExporter;
import com.zalremex.mediaplayer.ui.BaseCursorBasedMediaBrowserAdapter;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.MoreMenu;
import com.zalremex.mediaplayer.ui.MoreMenuItemCallback;
import com.zalremex.mediaplayer.ui.MoreMenuItemHandler;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.app.CursorUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AnnotationsListAdapter extends BaseCursorBasedMediaBrowserAdapter<Annotation> {

    /**
     * Serves as the context for menus, dialogs, the content resolver and App lookups.
     */
    private FragmentActivity activity;

    /**
     * Must be set through bookmarksViewModel(...) before either the export or import menu item is
     * used, because both callbacks call it directly.
     */
    private ExportBookmarksViewModel bookmarksViewModel;

    public AnnotationsListAdapter(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.layout_bookmark_item;
    }

    @Override
    protected Annotation cursorToObject(Cursor cursor) throws SQLException {
        // Creates the subclass rather than a plain Annotation so handleBindView can later read the
        // first-in-media flag.
        AnnotationViewModel annotationViewModel = new AnnotationViewModel();
        AnnotationUtils.initAnnotationFromCursor(annotationViewModel, cursor);

        // The media fields come from joined columns in the same row, so no separate lookup is
        // needed for the header, icon and properties dialog.
        StoredMediaItem mediaItem = new StoredMediaItem();
        mediaItem.id(CursorUtils.getLong("media_id", cursor));
        mediaItem.title(CursorUtils.getString("media_title", cursor));
        mediaItem.mediaType(CursorUtils.getString("media_type", cursor));
        mediaItem.uri(CursorUtils.getString("uri", cursor));
        mediaItem.mimeType(CursorUtils.getString("mime_type", cursor));

        annotationViewModel.mediaItem(mediaItem);

        // The row is the first in its media only when its start position and id match this pair.
        // For example, "1500_7" matches only the annotation with start 1500 and id 7.
        annotationViewModel.minStartPositionAndId(CursorUtils.getString("min_start_pos_and_id", cursor));

        return annotationViewModel;
    }

    @Override
    protected void handleBindView(View view, Context context, Annotation annotation) {
        // This cast is valid only because cursorToObject always builds an AnnotationViewModel.
        AnnotationViewModel annotationViewModel = (AnnotationViewModel) annotation;

        buildMediaSectionHeader(view, context, annotationViewModel);
        buildAnnotation(view, annotation, annotationViewModel, context);
        buildMediaItemMenu(view, annotation);
        buildAnnotationItemMenu(view, annotation);
    }

    /**
     * The media-level menu holds export and import for the annotation's media item. Each handler
     * maps a menu item id to its callback, and the menu is rebuilt on every bind.
     */
    private void buildMediaItemMenu(View view, Annotation annotation) {
        Set<MoreMenuItemHandler<Annotation>> menuHandlers = new HashSet<MoreMenuItemHandler<Annotation>>();
        menuHandlers.add(new MoreMenuItemHandler(R.id.actionAnnotationItemMediaExportBookmarks,
                new ExportAnnotationMenuCallback()));

        menuHandlers.add(new MoreMenuItemHandler(R.id.actionAnnotationItemMediaImportBookmarks,
                new ImportAnnotationMenuCallback()));

        new MoreMenu<Annotation>(annotation,
                R.id.annotationItemMediaMoreMenu,
                R.menu.annotation_item_media_item_menu,
                menuHandlers,
                view,
                activity).buildMenu();
    }

    private void buildAnnotation(View view, Annotation annotation, AnnotationViewModel annotationViewModel, Context context) {
        ImageView icon = (ImageView) view.findViewById(R.id.annotationItemIcon);
        // Only BOOKMARK gets the bookmark icon; every other type shows the clip icon.
        if (annotation.type() == AnnotationType.BOOKMARK) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
        } else {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clip));
        }

        TextView title = (TextView) view.findViewById(R.id.annotationItemTitle);
        title.setText(annotationViewModel.title());

        TextView description = (TextView) view.findViewById(R.id.annotationItemDescription);
        // The blank check uses the raw description, but the formatted text comes from
        // AnnotationUtils. A blank description hides the view and clears it, so the row doesn't
        // depend on what the view showed before.
        if (StringUtils.isBlank(annotationViewModel.description())) {
            description.setText("");
            ViewUtils.updateVisibility(description, false);
        } else {
            description.setText(AnnotationUtils.annotationDescription(annotationViewModel));
            ViewUtils.updateVisibility(description, true);
        }

        TextView startPosition = (TextView) view.findViewById(R.id.annotationItemStartPosition);
        startPosition.setText(AnnotationUtils.startAndEndTimeDisplay(annotation));

        // Shows the creation date relative to now rather than as an absolute timestamp.
        String formattedCreateDate = DisplayUtils.relativeTimeFormatter().format(annotationViewModel.createdDate());
        TextView createdDate = (TextView) view.findViewById(R.id.annotationItemCreatedDate);
        createdDate.setText(formattedCreateDate);
    }

    private void buildMediaSectionHeader(View view, Context context, AnnotationViewModel annotationViewModel) {
        View mediaSection = view.findViewById(R.id.annotationItemMediaSectionContainer);
        // Both branches set visibility explicitly, so a row that isn't first always hides the
        // header, whatever state the view was in before.
        if (annotationViewModel.isFirstAnnotationInMedia()) {
            ViewUtils.updateVisibility(mediaSection, true);
            mediaSection.setOnClickListener(new MediaSectionOnClickListener());
            buildMediaSectionContainer(annotationViewModel, view, context);
        } else {
            ViewUtils.updateVisibility(mediaSection, false);
        }
    }


    /**
     * Chooses the media icon from the URI and MIME type read from the joined columns in
     * cursorToObject.
     */
    private void buildMediaSectionContainer(AnnotationViewModel annotationViewModel, View view, Context context) {
        ImageView mediaIcon = (ImageView) view.findViewById(R.id.annotationItemMediaSectionMediaIcon);
        mediaIcon.setImageDrawable(ViewUtils.mediaTypeImage(annotationViewModel.mediaItem().uri(), annotationViewModel.mediaItem().mimeType(), context));

        TextView mediaTitle = (TextView) view.findViewById(R.id.annotationItemMediaSectionMediaTitle);
        mediaTitle.setText(annotationViewModel.mediaItem().title());
    }

    /**
     * The annotation-level menu offers removal and properties, and is built separately from the
     * media menu in its own menu resource.
     */
    private void buildAnnotationItemMenu(View view, Annotation annotation) {
        Set<MoreMenuItemHandler<Annotation>> menuHandlers = new HashSet<MoreMenuItemHandler<Annotation>>();
        menuHandlers.add(new MoreMenuItemHandler(R.id.actionAnnotationItemRemove,
                new RemoveAnnotationMenuCallback()));

        menuHandlers.add(new MoreMenuItemHandler(R.id.actionAnnotationItemProperties,
                new AnnotationPropertiesMenuCallback()));
        new MoreMenu<Annotation>(
                annotation,
                R.id.annotationItemMoreMenu,
                R.menu.annotation_item_menu,
                menuHandlers,
                view,
                activity).buildMenu();
    }

    /**
     * Each call resolves the App again from the activity rather than caching it.
     */
    private AppDataExporter appDataExporter() {
        return app().appDataExporter();
    }

    private App app() {
        return App.app(activity);
    }

    private class RemoveAnnotationMenuCallback implements MoreMenuItemCallback<Annotation> {

        @Override
        public void handleMenuItem(Annotation target) {
            removeAnnotation(target);
        }

        /**
         * The deletion is wrapped in a Runnable and handed to AnnotationPersistenceUtils along
         * with the bookmarks-screen source, so that helper decides when the Runnable runs.
         */
        private void removeAnnotation(Annotation target) {
            AnnotationPersistenceUtils.removeAnnotation(target, new RemoveAnnotationBackgroundRunnable(target, activity),
                    CommandSource.BOOKMARKS_SCREEN, activity);
        }

    }

    private class AnnotationPropertiesMenuCallback implements MoreMenuItemCallback<Annotation> {

        @Override
        public void handleMenuItem(Annotation target) {
            displayAnnotationProperties(target);
        }

        /**
         * The HTML message fills six placeholders in order: media title, path or URI, type title,
         * annotation title, type title again, then the description. If singularTitle returns
         * "Bookmark", the dialog title is "Bookmark Properties".
         */
        private void displayAnnotationProperties(Annotation annotation) {
            String pathOrUri = UriUtils.pathOrUri(annotation.mediaItem().uri());
            String description = AnnotationUtils.annotationDescription(annotation);
            String message = String.format("<b>Media Item Title</b><br>%s<p><b>Media Item Path/URL</b><br>%s<p><b>%s Title</b><br>%s<p><b>%s Description</b><br>%s<p>",
                    annotation.mediaItem().title(), pathOrUri, annotation.type().singularTitle(), annotation.title(), annotation.type().singularTitle(), description);
            MessageUtils.displayMessage(annotation.type().singularTitle() + " Properties", message, activity);
        }
    }


    private class ExportAnnotationMenuCallback implements MoreMenuItemCallback<Annotation> {

        @Override
        public void handleMenuItem(Annotation target) {
            // The target is stored on the view model first because the export flow receives only
            // the media URI and request code, not the annotation itself.
            bookmarksViewModel.targetAnnotation(target);
            AppDataExportUtils.startAppDataExportFlow(target.mediaItem().uri(),
                    AppDataExportUtils.EXPORT_SINGLE_FROM_BOOKMARKS_REQ_CODE,
                    appDataExporter(),
                    app().prefsManager(),
                    activity.getContentResolver(),
                    activity);
        }
    }

    private class ImportAnnotationMenuCallback implements MoreMenuItemCallback<Annotation> {

        @Override
        public void handleMenuItem(Annotation target) {
            // As with export, the import flow gets only the activity and a request code, so the
            // target annotation is kept on the view model.
            bookmarksViewModel.targetAnnotation(target);
            AppDataExportUtils.startAppDataImportFlow(activity, AppDataExportUtils.IMPORT_SINGLE_FROM_BOOKMARKS_REQ_CODE);
        }
    }

    private static class MediaSectionOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Being static, it holds only the annotation and the context passed in, not a reference to the
     * adapter. run performs the actual removal through the app's annotation persistence.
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
            App.app(context).annotationPersistence().removeAnnotation(annotation);
        }
    }

    public void bookmarksViewModel(ExportBookmarksViewModel bookmarksViewModel) {
        this.bookmarksViewModel = bookmarksViewModel;
    }
}
