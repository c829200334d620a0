/*
 * Lists the annotations that have a matching media item, grouped by media item, and plays a
 * bookmark's media from its start position when the bookmark is tapped. It also runs export and
 * import of bookmark data through system document pickers. The shared base fragment builds the
 * list from the adapter, list id, DAO, click listener and cursor loader that the overridden
 * factory methods supply, and the rows come from a raw SQL join. Per-item export and import keep
 * their target annotation in an activity-scoped view model that is shared with the adapter, and
 * handleActivityResult reads and clears that annotation when the picker result arrives.
 */
package com.zalremex.mediaplayer.annotations.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.export.AppDataExportUtils;
import com.zalremex.mediaplayer.playlist.PlaylistOptions;
import com.zalremex.mediaplayer.playlist.PlaylistUtils;
import com.zalremex.mediaplayer.ui.BaseCursorBasedItemOnClickListener;
import com.zalremex.mediaplayer.ui.BaseCursorBasedMediaBrowserAdapter;
import com.zalremex.mediaplayer.ui.BaseCursorBasedMediaBrowserFragment;
import com.zalremex.mediaplayer.ui.MediaEntryOrigin;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.OrmLiteRawQueryCursorLoader;

import java.sql.SQLException;

public class BookmarksFragment extends BaseCursorBasedMediaBrowserFragment<Annotation> {

    public static final String BOOKMARKS_APP_MENU = "BookmarksAppMenu";
    /**
     * Holds the annotation that a single-item export or import is aimed at; it is assigned in
     * onViewCreated, so it is null before then.
     */
    private ExportBookmarksViewModel bookmarksViewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBookmarksViewModel();
    }

    /**
     * Scoped to the activity rather than the fragment, so every fragment in the same activity gets
     * the same instance and it outlives a recreated fragment. The adapter is given this instance
     * so that both sides share the target annotation.
     */
    private void initBookmarksViewModel() {
        bookmarksViewModel = ViewModelProviders.of(getActivity())
                .get(ExportBookmarksViewModel.class);
        annotationsListAdapter().bookmarksViewModel(bookmarksViewModel);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppDataExportUtils.EXPORT_ALL_FROM_BOOKMARKS_REQ_CODE) {
            AppDataExportUtils.handleAppDataExportDocumentTreeResult(resultCode, data, null,
                    app().appDataExporter(), getActivity());
            return true;
        } else if (requestCode == AppDataExportUtils.EXPORT_SINGLE_FROM_BOOKMARKS_REQ_CODE) {
            exportDataForTargetAnnotation(resultCode, data);
            return true;
        } else if (requestCode == AppDataExportUtils.IMPORT_ALL_FROM_BOOKMARKS_REQ_CODE) {
            AppDataExportUtils.handleAppDataImportDocumentResult(resultCode, data, null,
                    app().appDataExporter(), getActivity());
            return true;
        } else if (requestCode == AppDataExportUtils.IMPORT_SINGLE_FROM_BOOKMARKS_REQ_CODE) {
            importDataForTargetAnnotation(resultCode, data);
            return true;
        }

        return false;
    }

    private void exportDataForTargetAnnotation(int resultCode, Intent data) {
        Annotation annotation = findAndClearAnnotationInViewModel("export");
        if (annotation == null) return;
        AppDataExportUtils.handleAppDataExportDocumentTreeResult(resultCode, data,
                annotation.mediaItem().uri(), app().appDataExporter(), getActivity());
    }

    private void importDataForTargetAnnotation(int resultCode, Intent data) {
        Annotation annotation = findAndClearAnnotationInViewModel("import");
        if (annotation == null) return;
        AppDataExportUtils.handleAppDataImportDocumentResult(resultCode, data,
                annotation.mediaItem().uri(), app().appDataExporter(), getActivity());
    }

    /**
     * Reads the target annotation and clears it in one step, so a later picker result cannot act
     * on a stale item. A null target, such as an empty view model on returning to the app, shows a
     * message naming the action, for example "Couldn't export bookmarks...", and the caller then
     * stops.
     */
    private Annotation findAndClearAnnotationInViewModel(String action) {
        Annotation annotation = bookmarksViewModel.targetAnnotation();
        bookmarksViewModel.targetAnnotation(null);
        if (annotation == null) {
            MessageUtils.displayLongMessage(
                    String.format("Couldn't %s bookmarks for the selected media item\n\nThe selected media item was not initialised on returning to the app", action), getActivity());
        }
        return annotation;
    }

    /**
     * Casts the base adapter back to the concrete type made by createAdapter, which in this class
     * is always an AnnotationsListAdapter.
     */
    private AnnotationsListAdapter annotationsListAdapter() {
        return (AnnotationsListAdapter) browserAdapter();
    }

    @Override
    protected BaseCursorBasedMediaBrowserAdapter<Annotation> createAdapter(Context context) {
        // Assumes the context passed in is a FragmentActivity; any other context throws
        // ClassCastException here.
        return new AnnotationsListAdapter((FragmentActivity) context);
    }

    @Override
    protected PreparedQuery<Annotation> createPreparedQuery() throws SQLException {
        // No prepared query is built, because cursorLoader runs its own raw SQL and does not read
        // its query argument.
        return null;
    }

    @Override
    protected AdapterView.OnItemClickListener createItemOnClickListener() throws SQLException {
        // Clicks go to BookmarkOnClickListener, which is given the annotation DAO from dao().
        return new BookmarkOnClickListener(getContext(), dao());
    }

    @Override
    protected int emptyListResourceId() {
        return R.id.mediaBrowserBookmarksEmpty;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.fragment_bookmarks;
    }

    @Override
    protected int mediaBrowserListResourceId() {
        return R.id.mediaBrowserBookmarksList;
    }

    @Override
    protected Dao<Annotation, Long> dao() throws SQLException {
        return databaseHelper().annotationDao();
    }

    @Override
    protected Loader<Cursor> cursorLoader(PreparedQuery<Annotation> query) throws SQLException {
        return new OrmLiteRawQueryCursorLoader<Annotation>(getContext(),
                dao(),
                " SELECT a.*, m.uri, m._id as media_id, m.title as media_title, m.mime_type, m.media_type,            t.most_recent_created_date, t.min_start_pos_and_id\n" +
                        " FROM `annotation` a\n" +
                        " join (\n" +
                        "   select media_id, max(b.created_date) as most_recent_created_date,\n" +
                        "       min(substr('000000000000' || b.start_position_ms, -12, 12) || '_' || substr('000000000000' || b._id, -12, 12)) as min_start_pos_and_id\n" +
                        "   from annotation b\n" +
                        "   group by b.media_id\n" +
                        " ) as t\n" +
                        " on a.media_id = t.media_id\n" +
                        " join media_item m on a.media_id = m._id\n" +
                        " ORDER BY t.most_recent_created_date desc, media_id, a.start_position_ms, a._id",
                databaseHelper().getReadableDatabase());
    }

    @Override
    public boolean handleMenuItem(int menuItemId) {
        if (menuItemId == R.id.actionMediaBrowserExportAllBookmarks) {
            AppDataExportUtils.startAppDataExportFlow(null,
                    AppDataExportUtils.EXPORT_ALL_FROM_BOOKMARKS_REQ_CODE, app().appDataExporter(),
                    app().prefsManager(), getActivity()
                            .getContentResolver(), getActivity());
            return true;
        } else if (menuItemId == R.id.actionMediaBrowserImportAllBookmarks) {
            AppDataExportUtils.startAppDataImportFlow(getActivity(),
                    AppDataExportUtils.IMPORT_ALL_FROM_BOOKMARKS_REQ_CODE);
            return true;
        }

        return false;
    }

    private App app() {
        return App.app(getActivity());
    }

    /**
     * Plays the tapped bookmark's media item as a single queued entry tagged with the bookmarks
     * origin.
     */
    private final class BookmarkOnClickListener extends BaseCursorBasedItemOnClickListener<Annotation> {

        BookmarkOnClickListener(Context context, Dao<Annotation, Long> dao) {
            super(context, dao);
        }

        @Override
        protected void handleClickOn(Annotation annotation, int position) {
            Uri uri = Uri.parse(annotation.mediaItem().uri());
            // The bookmark's start position in ms goes in as the second argument; the first is
            // passed as 0.
            PlaylistOptions playlistOpts = PlaylistOptions.create(
                    0,
                    annotation.startPositionMs());
            PlaylistUtils.enqueueAndPlaySingle(uri,
                    annotation.mediaItem().title(),
                    annotation.mediaItem().mimeType(),
                    MediaEntryOrigin.BOOKMARKS,
                    playlistOpts,
                    app().playlistManager(),
                    getActivity());
        }
    }
}
