/*
 * Shows a dialog that lists one media item's annotations of a single type and lets a tap seek
 * playback to an annotation's start. open picks the bookmark or clip subclass, puts the media
 * item, type, engagement flag and an optional annotation to edit into the arguments, and shows the
 * dialog. onCreate reads the media item, builds the adapter and restarts loader 1. onCreateLoader
 * builds a query joined to the media item by canonical URI and filtered by type, gives it to the
 * adapter, and returns an OrmLite cursor loader; onLoadFinished swaps that loader's cursor into
 * the adapter. The database helper is acquired lazily and released in onDestroy.
 */
package com.zalremex.mediaplayer.annotations;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.support.OrmLiteCursorLoader;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.BaseMediaPlayerCommand;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.clips.ClipsCommandUtils;
import com.zalremex.mediaplayer.clips.ClipsForMediaFragment;
import com.zalremex.mediaplayer.command.CommandContext;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.command.CommandUsage;
import com.zalremex.mediaplayer.command.MediaPlayerCommandUtils;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.StoredMediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.sql.SQLException;

public abstract class AnnotationsForMediaFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String MEDIA_ITEM_ARG = AppUtils.qualify("mediaItem");
    private static final String ANNOTATION_ARG = AppUtils.qualify("editAnnotation");
    private static final String ANNOTATION_TYPE_ARG = AppUtils.qualify("annotationType");

    /**
     * Cached from the arguments in onCreate; noteTitle and annotationQuery both read it, so they
     * depend on onCreate having run first.
     */
    private MediaItem mediaItem;
    private AnnotationsForMediaAdapter annotationsAdapter;
    /**
     * Stays null until getHelper first runs; onDestroy releases the helper only when it is set,
     * which keeps one acquire paired with one release.
     */
    private DatabaseHelper databaseHelper = null;

    /**
     * Convenience overload that opens the list without asking for an annotation edit.
     */
    public static void open(MediaItem mediaItem, AnnotationType type, boolean triggersUserEngagement,
                            Context context) {

        open(mediaItem, type, triggersUserEngagement, null, context);
    }

    public static void open(MediaItem mediaItem, AnnotationType type, boolean triggersUserEngagement,
                            Annotation annotation, Context context) {

        // BOOKMARK opens the bookmark list; any other type opens the clip list.
        AnnotationsForMediaFragment fragment = null;

        if (type == AnnotationType.BOOKMARK) {
            fragment = new BookmarksForMediaFragment();
        } else {
            fragment = new ClipsForMediaFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(MEDIA_ITEM_ARG, mediaItem);
        UserEngagementUtils.triggersUserEngagementArgument(bundle, triggersUserEngagement);

        // When no annotation is given the key is left out, so editAnnotation() returns null and no
        // edit dialog opens.
        if (annotation != null) {
            bundle.putSerializable(ANNOTATION_ARG, annotation);
        }

        // The type is stored even though the subclass already reflects it, because
        // annotationType() reads it for the title, the query filter and the navigate command's
        // usage.
        bundle.putSerializable(ANNOTATION_TYPE_ARG, type);
        fragment.setArguments(bundle);

        AndroidUtils.showDialogSafely(fragment, "showAnnotationsForMedia", context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaItem = mediaItemArg();
        annotationsAdapter = new AnnotationsForMediaAdapter(getContext());
        initLoader();
    }

    private void initLoader() {
        // restartLoader, unlike initLoader, discards any existing loader with id 1 and runs the
        // query again on each onCreate; onCreateLoader does not use the null args.
        getLoaderManager().restartLoader(1, null, this);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = buildView();
        builder.setView(view);
        builder.setTitle(noteTitle());
        // The Close button has no listener; AlertDialog dismisses the dialog when it is pressed.
        builder.setPositiveButton("Close", null);

        return builder.create();
    }

    private String noteTitle() {
        // For a media item titled Song this gives "<plural title> for 'Song'".
        return annotationType().pluralTitle() + " for '" + mediaItem.title() + "'";
    }

    private AnnotationType annotationType() {
        // Relies on the arguments set by open; getArguments() returns null for an instance created
        // without them.
        return (AnnotationType) getArguments().get(ANNOTATION_TYPE_ARG);
    }

    private View buildView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_annotations_for_media, null);
        ListView annotationsList = (ListView) view.findViewById(R.id.annotationsListForMedia);
        // A tap on a row seeks to that annotation, while the row's own edit and remove buttons are
        // handled by the adapter.
        annotationsList.setOnItemClickListener(new NavigateToAnnotationOnClickListener());
        buildEmptyView(view, annotationsList);
        annotationsList.setAdapter(annotationsAdapter);

        buildAddNoteButton(view);
        // Runs each time the view is built. The requested annotation is opened once, then removed
        // from the arguments.
        editRequestedAnnotation();

        return view;
    }

    private void buildEmptyView(View fragmentView, ListView annotationsList) {
        // When the list has no rows, this view is shown in its place; its two text views take the
        // subclass's string resources.
        View emptyView = fragmentView.findViewById(R.id.annotationsListForMediaEmpty);

        if (emptyView != null) {
            annotationsList.setEmptyView(emptyView);
        }

        ((TextView) emptyView.findViewById(R.id.annotationsForMediaPrimaryEmptyDescription)).setText(emptyPrimaryText());
        ((TextView) emptyView.findViewById(R.id.annotationsForMediaSecondaryEmptyDescription)).setText(emptySecondaryText());
    }

    private void editRequestedAnnotation() {
        //Check if caller has requested this fragment to open an edit dialog fragment for an existing annotation
        if (editAnnotation() != null) {
            // The pause preference is read here, when the edit dialog opens, not when the list was
            // requested.
            boolean triggersUserEngagement = prefsManager().annotationOnEditPlaybackMode().shouldPauseForUserEngagement();
            EditAnnotationFragment.open(editAnnotation(), triggersUserEngagement, getContext());
            getArguments().remove(ANNOTATION_ARG);
        }
    }

    private PrefsManager prefsManager() {
        return App.app(getContext()).prefsManager();
    }

    private Annotation editAnnotation() {
        return (Annotation) getArguments().getSerializable(ANNOTATION_ARG);
    }

    private void buildAddNoteButton(View view) {
        // The button is found by id in the fragment layout; each subclass decides whether it is
        // visible and what it does.
        Button addNoteButton = (Button) view.findViewById(R.id.annotationsListForMediaEmptyAddNote);
        initAddNoteButton(addNoteButton);
    }

    /**
     * Called through restartLoader. A query-building SQLException is rethrown as a runtime
     * exception because this callback cannot throw checked exceptions.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        try {
            PreparedQuery<Annotation> annotationsForMedia = annotationQuery();
            // The adapter needs the same prepared query to map cursor rows to Annotation objects
            // in bindView; onLoadFinished passes it again together with each new cursor.
            annotationsAdapter.setPreparedQuery(annotationsForMedia);
            return new OrmLiteCursorLoader<>(getContext(), getHelper().annotationDao(), annotationsForMedia);
        } catch (SQLException e) {
            throw ErrorUtils.toRuntimeException("Error creating loader", e);
        }
    }

    /**
     * Selects annotations whose type equals the type's dbKey, joined to stored media items whose
     * uri equals the item's canonical URI. Both values are bound through SelectArg parameters
     * rather than written into the SQL.
     */
    private PreparedQuery<Annotation> annotationQuery() throws SQLException {
        QueryBuilder<StoredMediaItem, Long> mediaItemSubquery = getHelper().mediaItemDao().queryBuilder();
        mediaItemSubquery.where().eq("uri", new SelectArg(mediaItem.canonicalUri()));

        QueryBuilder<Annotation, Long> queryBuilder = getHelper().annotationDao().queryBuilder();

        queryBuilder.where().eq("type", new SelectArg(annotationType().dbKey()));
        // Earliest first: annotations at 5000, 1200 and 30000 ms are listed as 1200, 5000, 30000.
        queryBuilder.orderBy("start_position_ms", /*ascending*/ true);
        // OrmLite's join links the two builders through the foreign field between the annotation
        // and media item tables and adds the subquery's where clause.
        queryBuilder.join(mediaItemSubquery);

        return queryBuilder.prepare();
    }

    private MediaItem mediaItemArg() {
        return (MediaItem) getArguments().getSerializable(MEDIA_ITEM_ARG);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cast holds because the loader with id 1 is the OrmLiteCursorLoader built in
        // onCreateLoader.
        annotationsAdapter.changeCursor(data, ((OrmLiteCursorLoader<Annotation>) loader).getQuery());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the cursor and query releases the adapter's hold on data from the loader that
        // is being reset.
        annotationsAdapter.changeCursor(null, null);
    }

    /**
     * Protected so subclasses share the same lazily acquired helper instead of getting their own.
     */
    protected DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // OpenHelperManager counts getHelper calls; because the field caches the helper,
            // getHelper ran once, and one release balances it.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    protected abstract int emptyPrimaryText();
    protected abstract int emptySecondaryText();
    protected abstract void initAddNoteButton(Button addNoteButton);

    /**
     * An inner class so that perform can reach the fragment's activity when it runs.
     */
    private final class NavigateToAnnotationCommand extends BaseMediaPlayerCommand {

        private final Annotation annotation;

        public NavigateToAnnotationCommand(Annotation annotation) {
            this.annotation = annotation;
        }

        @Override
        public void perform(CommandContext commandContext) {
            // Seeks the current session's player to the annotation's start, in milliseconds.
            app(getActivity()).playbackSessionManager()
                                .currentSession()
                                .mediaPlayer().seekTo(annotation.startPositionMs());
        }
    }

    private final class NavigateToAnnotationOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's item is its cursor moved to the clicked row, or null if no row is
            // there.
            Cursor annotationCursor = (Cursor) parent.getItemAtPosition(position);

            if (annotationCursor == null) {
                ErrorUtils.displayError("There was an error navigating to the " + annotationType().singularTitle(), getContext());
            } else {
                // A new Annotation is filled from the cursor's current row rather than reused from
                // the adapter.
                Annotation annotation = new Annotation();
                AnnotationUtils.initAnnotationFromCursor(annotation, annotationCursor);
                performNavigateToAnnotationCommand(annotation);
                // The dialog is dismissed only after the navigate command has been issued.
                getDialog().dismiss();
            }
        }

        private void performNavigateToAnnotationCommand(Annotation annotation) {
            NavigateToAnnotationCommand navigateCommand = new NavigateToAnnotationCommand(annotation);

            // Navigation passes true as the first flag and goes through
            // performWithMediaInteraction, for both bookmarks and clips.
            if (annotationType() == AnnotationType.BOOKMARK) {
                CommandUsage bookmarksNavigateToCommandUsage = new CommandUsage(navigateCommand, "annotations.navigateToAnnotation", CommandSource.ANNOTATIONS_FOR_MEDIA,
                                                                                    AnnotationsCommandUtils.COMMAND_GROUP, true, true);
                MediaPlayerCommandUtils.performWithMediaInteraction(bookmarksNavigateToCommandUsage, CommandContext.create(getActivity()));
            } else {
                CommandUsage clipsNavigateToCommandUsage = new CommandUsage(navigateCommand, "clips.navigateToAnnotation", CommandSource.CLIPS_FOR_MEDIA,
                                                                                ClipsCommandUtils.COMMAND_GROUP, true, true);
                MediaPlayerCommandUtils.performWithMediaInteraction(clipsNavigateToCommandUsage, CommandContext.create(getActivity()));
            }
        }
    }
}
