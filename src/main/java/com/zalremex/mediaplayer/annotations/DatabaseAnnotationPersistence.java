/*
 * Stores bookmark and clip annotations for media items through ORMLite DAOs, and sends every
 * operation to the ThreadManager instead of touching the database on the calling thread. Each
 * public method wraps a DatabaseCommand inside a thread command, and that thread command passes it
 * to DatabaseHelperUtils.runTransaction with the app and DatabaseHelper.class. The result then
 * goes to the caller's AnnotationOperationCallback and, for add, update, remove and import, to
 * every registered listener. Export and import both work through MediaItemData holders inside an
 * AppDataHolder, and a blank media uri means every media item rather than one.
 */
package com.zalremex.mediaplayer.annotations;

import android.content.Context;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.zalremex.dblibrary.DatabaseCommand;
import com.zalremex.dblibrary.DatabaseHelperUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.background.BaseUserBackgroundCommand;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.database.AnnotationPersistenceUtils;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.StoredMediaItem;
import com.zalremex.mediaplayer.database.StoredMediaItemDao;
import com.zalremex.mediaplayer.export.AppDataExportDetails;
import com.zalremex.mediaplayer.export.AppDataHolder;
import com.zalremex.mediaplayer.export.MediaItemData;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

public class DatabaseAnnotationPersistence implements AnnotationPersistence {

    /**
     * Runs every database command built here; all public operations go through threadManager()
     * instead of using this field directly.
     */
    private final ThreadManager threadManager;
    /**
     * Serves both as the Context given to user background commands and as the context for each
     * runTransaction call.
     */
    private App app;
    /**
     * A copy-on-write list, so listeners can be added or removed from any thread while a notify
     * loop is running; each loop iterates a snapshot and never sees the change mid-iteration.
     */
    private final List<AnnotationPersistenceListener> annotationPersistenceListeners = new CopyOnWriteArrayList<>();

    public DatabaseAnnotationPersistence(ThreadManager threadManager, App app) {
        this.threadManager = threadManager;
        this.app = app;
    }

    @Override
    public void addAnnotation(AnnotationDescription annotationDescription, MediaItem mediaItem, long mediaDurationMs,
                              AnnotationOperationCallback annotationOperationCallback) {
        // The media duration goes with the command so that a media item created for this
        // annotation can be stored with its length.
        CreateAnnotationCommand createAnnotationCommand = new CreateAnnotationCommand(
                annotationDescription, mediaItem, mediaDurationMs, annotationOperationCallback);
        // The label combines the type's singular title with the action, for example "Adding the "
        // followed by the bookmark title.
        threadManager().executeInBackground(createAnnotationCommand, "Adding the " + annotationDescription.type().singularTitle());
    }

    @Override
    public void removeAnnotation(Annotation annotation) {
        // No callback is involved, so a removal is reported only to listeners, and failures use
        // the command's own error message.
        threadManager().executeInBackground(
                new RemoveAnnotationCommand(annotation, app),
                "Removing the " + annotation.type().singularTitle());
    }

    @Override
    public void updateAnnotation(Annotation annotation, AnnotationOperationCallback annotationOperationCallback) {
        // Validation runs on the calling thread, so an invalid annotation reaches the callback's
        // validationError right away and no background work is scheduled.
        if(!validateAndReportErrorsOnAnnotation(annotation, annotationOperationCallback)){
            return;
        }
        threadManager().executeInBackground(
                new UpdateAnnotationThreadCommand(annotation, annotationOperationCallback), "Updating");
    }

    /**
     * Rejects only a start strictly after the end: start 5000 and end 3000 fails, while start 4000
     * and end 4000 passes, so zero-length ranges are allowed.
     */
    private boolean validateAndReportErrorsOnAnnotation(Annotation annotation, AnnotationOperationCallback annotationOperationCallback) {
        if(annotation.startPositionMs() > annotation.endPositionMs()) {
            annotationOperationCallback.validationError("The start time cannot be after the end time", annotation);
            return false;
        }
        return true;
    }

    @Override
    public void fetchAnnotations(AnnotationPersistenceFetchSpec annotationPersistenceFetchSpec, AnnotationOperationCallback annotationOperationCallback) {
        LogUtils.debug("DatabaseAnnotationPersistence.fetchAnnotations, fetching annotations from the DB");
        threadManager().executeInBackground(
                new FetchAnnotationsBackgroundCommand(annotationPersistenceFetchSpec, annotationOperationCallback),
                "Fetching annotations");
    }

    @Override
    public void buildAppDataForExport(String mediaItemUri, AnnotationOperationCallback annotationOperationCallback) {
        threadManager().executeInBackground(
                new BuildAppDataForExportCommand(mediaItemUri, annotationOperationCallback, app),
                "Fetching data for export");
    }

    @Override
    public void importAnnotations(String mediaItemUri, AppDataHolder appData, AnnotationOperationCallback annotationOperationCallback) {
        // Choosing the media items can throw before any background work starts; that exception
        // goes straight to the callback's handleException on the calling thread.
        try {
            List<MediaItemData> mediaItems = mediaItemsFor(mediaItemUri, appData);
            threadManager().executeInBackground(
                    new ImportAnnotationsFromAppDataCommand(mediaItemUri, mediaItems, annotationOperationCallback, app), "Importing bookmarks");
        } catch (Exception e) {
            annotationOperationCallback.handleException(e);
        }
    }

    /**
     * A blank uri (null, empty or whitespace) imports every media item in the data; otherwise only
     * the single media item in the file is used, and it is later attached to the selected uri.
     */
    private List<MediaItemData> mediaItemsFor(String selectedMediaItemUri, AppDataHolder appDataHolder) throws Exception {
        if (shouldImportAllBookmarks(selectedMediaItemUri)) {
            return appDataHolder.mediaItems();
        } else {
            validateImportIntoMediaItem(appDataHolder);
            // Returns an immutable one-element list holding the first and only media item that
            // validation allowed.
            return Collections.singletonList(appDataHolder.mediaItems().get(0));
        }
    }

    private void validateImportIntoMediaItem(AppDataHolder appDataHolder) throws Exception {
        // Fails for zero items as well as for several, so an empty import file aimed at one media
        // item is reported as an error rather than ignored.
        if (appDataHolder.mediaItems().size() != 1) {
            throw new Exception("When importing into a specific media item, the import file should only contain one media item with" +
                    " its bookmarks and clips. The selected file contains multiple media items.");
        }
    }

    /**
     * Records export details first, then walks the matching stored media items and attaches each
     * one's bookmarks and clips, all through the single DatabaseHelper passed in.
     */
    private AppDataHolder buildAppDataForExport(String mediaItemUri, DatabaseHelper databaseHelper, Context context) throws SQLException {
        AppDataExportDetails appDataExportDetails = buildExportDetails(context);
        AppDataHolder appDataHolder = new AppDataHolder();
        appDataHolder.exportDetails(appDataExportDetails);
        CloseableIterator<StoredMediaItem> mediaItemIterator = fetchMediaItemsForExport(mediaItemUri, databaseHelper);
        return buildMediaItemsAndAnnotationsForExport(mediaItemIterator, appDataHolder, databaseHelper);
    }

    /**
     * Media items with neither bookmarks nor clips are left out, so the export holds only items
     * that carry annotations.
     */
    private AppDataHolder buildMediaItemsAndAnnotationsForExport(CloseableIterator<StoredMediaItem> mediaItemIterator, AppDataHolder appDataHolder, DatabaseHelper databaseHelper) throws SQLException {
        try {
            while (mediaItemIterator.hasNext()) {
                MediaItemData mediaItemData = buildMediaItemAndAnnotationsForExport(mediaItemIterator.next(), databaseHelper);
                if (thereAreAnnotations(mediaItemData)) {
                    appDataHolder.addMediaItem(mediaItemData);
                }
            }
        } finally {
            // Runs in finally so the iterator's underlying cursor is released even when fetching
            // annotations throws a SQLException partway through.
            mediaItemIterator.closeQuietly();
        }
        return appDataHolder;
    }

    /**
     * True when either list has at least one entry; an item with only clips still counts.
     */
    private boolean thereAreAnnotations(MediaItemData mediaItemData) {
        return !mediaItemData.bookmarks().isEmpty() || !mediaItemData.clips().isEmpty();
    }

    /**
     * Runs two queries per media item, one for each annotation type, each sorted by start
     * position.
     */
    private MediaItemData buildMediaItemAndAnnotationsForExport(StoredMediaItem storedMediaItem, DatabaseHelper databaseHelper) throws SQLException {
        List<Annotation> bookmarks = fetchAnnotations(storedMediaItem.id(), AnnotationType.BOOKMARK, databaseHelper);
        List<Annotation> clips = fetchAnnotations(storedMediaItem.id(), AnnotationType.CLIP, databaseHelper);

        MediaItemData mediaItemData = new MediaItemData();
        mediaItemData.mediaItem(storedMediaItem);
        mediaItemData.bookmarks(bookmarks);
        mediaItemData.clips(clips);
        return mediaItemData;
    }

    private CloseableIterator<StoredMediaItem> fetchMediaItemsForExport(String mediaItemUri, DatabaseHelper databaseHelper) throws SQLException {
        Dao<StoredMediaItem, Long> mediaItemDao = databaseHelper.mediaItemDao();
        QueryBuilder<StoredMediaItem, Long> mediaItemQueryBuilder = mediaItemDao.queryBuilder();
        // Without a uri filter the query has no where clause and iterates every stored media item.
        if (!shouldExportAllBookmarks(mediaItemUri)) {
            // SelectArg binds the uri as a query argument instead of writing it into the SQL text.
            mediaItemQueryBuilder.where().eq("uri", new SelectArg(mediaItemUri));
        }
        // Returns a lazy iterator rather than a list, so the caller must close it, which
        // buildMediaItemsAndAnnotationsForExport does.
        return mediaItemDao.iterator(mediaItemQueryBuilder.prepare());
    }

    private boolean shouldExportAllBookmarks(String mediaItemUri) {
        return StringUtils.isBlank(mediaItemUri);
    }

    private AppDataExportDetails buildExportDetails(Context context) {
        AppDataExportDetails appDataExportDetails = new AppDataExportDetails();
        // Stores the app's version code from the given context so the exported data records which
        // version produced it.
        appDataExportDetails.appVersion(AppConstants.appVersionCode(context));
        return appDataExportDetails;
    }

    /**
     * Returns annotations of one type for one media id, in ascending order of start_position_ms,
     * matching the type column against the type's dbKey.
     */
    private List<Annotation> fetchAnnotations(long id, AnnotationType annotationType, DatabaseHelper databaseHelper) throws SQLException {
        Dao<Annotation, Long> annotationDao = databaseHelper.annotationDao();
        QueryBuilder<Annotation, Long> annotationQueryBuilder = annotationDao.queryBuilder();
        return annotationDao.query(annotationQueryBuilder.orderBy("start_position_ms", true).where()
                .eq("media_id", new SelectArg(id)).and()
                .eq("type", annotationType.dbKey()).prepare());
    }

    /**
     * Bookmarks are imported before clips, so the returned list holds all imported bookmarks
     * followed by all imported clips.
     */
    private List<Annotation> importAnnotationsIntoStoredMediaItem(MediaItemData mediaItemImportAnnotationsDataHolder,
                                                                  Dao<Annotation, Long> annotationDao,
                                                                  StoredMediaItem storedMediaItem) throws SQLException {
        List<Annotation> importedAnnotations = new ArrayList<>();
        importAnnotations(mediaItemImportAnnotationsDataHolder.bookmarks(), AnnotationType.BOOKMARK, storedMediaItem,
                importedAnnotations, annotationDao);
        importAnnotations(mediaItemImportAnnotationsDataHolder.clips(), AnnotationType.CLIP, storedMediaItem,
                importedAnnotations, annotationDao);
        return importedAnnotations;
    }

    /**
     * Both DAOs are fetched once and reused for every media item in the list; items without
     * annotations are skipped, so no media item row is created for them.
     */
    private List<Annotation> importMediaItemsAndAnnotations(List<MediaItemData> mediaItems, String selectedMediaItemUri, DatabaseHelper databaseHelper) throws SQLException {
        Dao<StoredMediaItem, Long> mediaItemDao = databaseHelper.mediaItemDao();
        Dao<Annotation, Long> annotationDao = databaseHelper.annotationDao();

        List<Annotation> importedAnnotations = new ArrayList<>();
        for (MediaItemData mediaItemImportAnnotationDataHolder : mediaItems) {
            if (thereAreAnnotations(mediaItemImportAnnotationDataHolder)) {
                importedAnnotations.addAll(importMediaItemAndAnnotations(selectedMediaItemUri, mediaItemDao,
                        annotationDao, mediaItemImportAnnotationDataHolder));
            }
        }
        return importedAnnotations;
    }

    /**
     * Resolves the target stored media item first, so each annotation can be attached to an
     * existing row or a newly created one.
     */
    private List<Annotation> importMediaItemAndAnnotations(String selectedMediaItemUri,
                                                           Dao<StoredMediaItem, Long> mediaItemDao,
                                                           Dao<Annotation, Long> annotationDao,
                                                           MediaItemData mediaItemImportAnnotationsDataHolder) throws SQLException {
        StoredMediaItem storedMediaItem = fetchOrImportMediaItem(selectedMediaItemUri, mediaItemDao, mediaItemImportAnnotationsDataHolder);
        return importAnnotationsIntoStoredMediaItem(mediaItemImportAnnotationsDataHolder, annotationDao, storedMediaItem);
    }

    /**
     * When importing into a selected item, its annotations attach to the stored item whose uri
     * matches the selection. Only when no row has that uri yet is the file's media item stored,
     * under the selected uri.
     */
    private StoredMediaItem fetchOrImportMediaItem(String selectedMediaItemUri, Dao<StoredMediaItem, Long> mediaItemDao, MediaItemData mediaItemImportAnnotationsDataHolder) throws SQLException {
        // For a bulk import each file item keeps its own uri; otherwise the file item's uri is
        // overwritten with the selected uri before lookup, which changes the MediaItemData object
        // itself.
        if (shouldImportAllBookmarks(selectedMediaItemUri)) {
            return fetchOrImportMediaItem(mediaItemImportAnnotationsDataHolder.mediaItem(), mediaItemDao);
        } else {
            StoredMediaItem selectedMediaItem = mediaItemImportAnnotationsDataHolder.mediaItem();
            selectedMediaItem.uri(selectedMediaItemUri);
            return fetchOrImportMediaItem(selectedMediaItem, mediaItemDao);
        }
    }

    private boolean shouldImportAllBookmarks(String mediaItemUri) {
        return StringUtils.isBlank(mediaItemUri);
    }

    /**
     * Returns the first row whose uri matches, or null when none does, as ORMLite's queryForFirst
     * does.
     */
    private StoredMediaItem fetchMediaItemByUri(String selectedMediaItemUri, Dao<StoredMediaItem, Long> mediaItemDao) throws SQLException {
        return mediaItemDao.queryForFirst(mediaItemDao.queryBuilder().where().eq("uri", new SelectArg(selectedMediaItemUri)).prepare());
    }

    /**
     * Uses the uri as the identity: an existing row with the same uri wins and the file's own
     * fields are discarded, so importing the same item twice does not create a second media item
     * row.
     */
    private StoredMediaItem fetchOrImportMediaItem(StoredMediaItem storedMediaItem, Dao<StoredMediaItem, Long> mediaItemDao) throws SQLException {
        StoredMediaItem matchingStoredMediaItem = fetchMediaItemByUri(storedMediaItem.uri(), mediaItemDao);

        if (matchingStoredMediaItem != null) {
            return matchingStoredMediaItem;
        } else {
            mediaItemDao.create(storedMediaItem);
            return storedMediaItem;
        }
    }

    /**
     * The media item and type are set on each annotation from the list it came from, overriding
     * whatever those objects already held, before it is added.
     */
    private void importAnnotations(List<Annotation> annotations, AnnotationType annotationType, StoredMediaItem storedMediaItem,
                                   List<Annotation> importedAnnotations, Dao<Annotation, Long> annotationDao) throws SQLException {
        for (Annotation annotation : annotations) {
            annotation.mediaItem(storedMediaItem);
            annotation.type(annotationType);
            // Collects the annotation returned by addAnnotationWithConsistency, not the input
            // object, so callers and listeners get whatever that call hands back.
            importedAnnotations.add(AnnotationPersistenceUtils.addAnnotationWithConsistency(annotation, annotationDao));
        }
    }

    /**
     * Each notify method builds one event and hands the same event instance to all listeners in
     * registration order.
     */
    private void notifyOfUpdate(Annotation updatedAnnotation) {
        AnnotationPersistenceEvent event = new AnnotationPersistenceEvent(updatedAnnotation);

        for (AnnotationPersistenceListener listener : annotationPersistenceListeners) {
            listener.annotationUpdated(event);
        }
    }

    private void notifyOfRemove(Annotation removedAnnotation) {
        AnnotationPersistenceEvent event = new AnnotationPersistenceEvent(removedAnnotation);

        for (AnnotationPersistenceListener listener : annotationPersistenceListeners) {
            listener.annotationRemoved(event);
        }
    }

    private void notifyOfAdd(Annotation addedAnnotation) {
        AnnotationPersistenceEvent event = new AnnotationPersistenceEvent(addedAnnotation);

        for (AnnotationPersistenceListener listener : annotationPersistenceListeners) {
            listener.annotationAdded(event);
        }
    }

    /**
     * Sends the whole imported list as one event rather than one add event per annotation.
     */
    private void notifyOfAnnotationsImported(List<Annotation> annotations) {
        AnnotationsImportedPersistenceEvent event = new AnnotationsImportedPersistenceEvent(annotations);

        for (AnnotationPersistenceListener listener : annotationPersistenceListeners) {
            listener.annotationsImported(event);
        }
    }

    private ThreadManager threadManager() {
        return threadManager;
    }

    @Override
    public void addAnnotationPersistenceListener(AnnotationPersistenceListener annotationPersistenceListener) {
        annotationPersistenceListeners.add(annotationPersistenceListener);
    }

    @Override
    public void removeAnnotationPersistenceListener(AnnotationPersistenceListener annotationPersistenceListener) {
        annotationPersistenceListeners.remove(annotationPersistenceListener);
    }

    /**
     * Adds a new annotation: the background step runs the database command and returns the
     * annotation it built, and the foreground step reports it.
     */
    private final class CreateAnnotationCommand extends BaseThreadCommand<Annotation> {

        private AnnotationDescription annotationDescription;
        private MediaItem mediaItem;
        private final long durationMs;
        private AnnotationOperationCallback annotationOperationCallback;

        public CreateAnnotationCommand(AnnotationDescription annotationDescription, MediaItem mediaItem, long durationMs, AnnotationOperationCallback annotationOperationCallback) {
            this.annotationDescription = annotationDescription;
            this.mediaItem = mediaItem;
            this.durationMs = durationMs;
            this.annotationOperationCallback = annotationOperationCallback;
        }

        @Override
        public Annotation executeBackground() {
            // Uses the media item's canonical uri as the key for finding or creating the stored
            // media item, not whatever other uri the item may have.
            return DatabaseHelperUtils.runTransaction(new CreateAnnotationDbCommand(annotationDescription, mediaItem.canonicalUri(), mediaItem, durationMs), app, DatabaseHelper.class);
        }

        @Override
        protected void doForegroundWork(Annotation annotation) {
            // The caller's callback is told first, then the registered listeners.
            annotationOperationCallback.annotationAdded(annotation);
            notifyOfAdd(annotation);
        }
    }

    /**
     * Builds and stores one annotation for a media uri, creating the stored media item first when
     * none exists yet.
     */
    private final class CreateAnnotationDbCommand implements DatabaseCommand<Annotation, DatabaseHelper> {
        private final String mediaUri;
        private AnnotationDescription annotationDescription;
        private MediaItem mediaItem;
        private final long mediaDurationMs;

        public CreateAnnotationDbCommand(AnnotationDescription annotationDescription, String mediaUri, MediaItem mediaItem, long mediaDurationMs) {
            this.mediaUri = mediaUri;
            this.annotationDescription = annotationDescription;
            this.mediaItem = mediaItem;
            this.mediaDurationMs = mediaDurationMs;
        }

        @Override
        public Annotation runWith(DatabaseHelper database) throws SQLException {
            // The stored media item must exist before the annotation, because the annotation is
            // linked to it below.
            StoredMediaItem storedMediaItem = StoredMediaItemDao.fetchOrCreateMediaItem(mediaUri, mediaItem, mediaDurationMs, database);
            Annotation annotation = new Annotation();
            annotation.type(annotationDescription.type());
            // The creation date is set here at the moment of saving, not taken from the
            // description.
            annotation.createdDate(new Date());
            annotation.title(annotationDescription.title());
            annotation.startPositionMs(annotationDescription.startPositionMs());
            annotation.endPositionMs(annotationDescription.endPositionMs());
            annotation.mediaItem(storedMediaItem);
            // The return value of addAnnotationWithConsistency is not used; the method returns the
            // annotation it built above.
            AnnotationPersistenceUtils.addAnnotationWithConsistency(annotation, database.annotationDao());
            return annotation;
        }
    }

    /**
     * Removes an annotation with no callback; failures are reported with the fixed message from
     * errorMessage.
     */
    private final class RemoveAnnotationCommand extends BaseUserBackgroundCommand<Void> {
        private final Annotation annotation;

        public RemoveAnnotationCommand(Annotation annotation, Context applicationContext) {
            super(applicationContext);
            this.annotation = annotation;
        }

        @Override
        public Void executeBackground() {
            DatabaseHelperUtils.runTransaction(new RemoveAnnotation(annotation), app, DatabaseHelper.class);
            return null;
        }

        @Override
        protected void doForegroundWork(Void param) {
            // Listeners are told only after executeBackground has returned without throwing.
            notifyOfRemove(annotation);
        }

        @Override
        protected String errorMessage() {
            return "There was an error deleting the bookmark.";
        }
    }

    private final class RemoveAnnotation implements DatabaseCommand<Void, DatabaseHelper> {
        private final Annotation annotation;

        private RemoveAnnotation(Annotation annotation) {
            this.annotation = annotation;
        }

        @Override
        public Void runWith(DatabaseHelper database) throws SQLException {
            // The annotation is deleted before the media item check, so that check runs with this
            // annotation already gone.
            database.annotationDao().delete(annotation);
            // Works on the annotation's linked media item, so the annotation passed in must still
            // carry its media item.
            StoredMediaItemDao.deleteUnusedMediaItem(annotation.mediaItem(), database);
            return null;
        }
    }

    /**
     * Saves changes to an annotation that updateAnnotation has already validated, and sends both
     * success and exceptions to the caller's callback.
     */
    private final class UpdateAnnotationThreadCommand extends BaseThreadCommand<Void> {
        private final Annotation annotation;
        private AnnotationOperationCallback annotationOperationCallback;

        public UpdateAnnotationThreadCommand(Annotation annotation,
                                             AnnotationOperationCallback annotationOperationCallback) {
            this.annotation = annotation;
            this.annotationOperationCallback = annotationOperationCallback;
        }

        @Override
        public Void executeBackground() {
            DatabaseHelperUtils.runTransaction(new UpdateAnnotationDbCommand(annotation), app, DatabaseHelper.class);
            return null;
        }

        @Override
        protected void doForegroundWork(Void nothing) {
            // Reports the same annotation object that was passed in, since the database command
            // returns nothing.
            annotationOperationCallback.annotationUpdated(annotation);
            notifyOfUpdate(annotation);
        }

        @Override
        public void handleException(Exception e) {
            // Exceptions go to the caller's callback rather than the base command's default
            // handling.
            annotationOperationCallback.handleException(e);
        }
    }

    private final class UpdateAnnotationDbCommand implements DatabaseCommand<Void, DatabaseHelper> {
        private final Annotation annotation;

        public UpdateAnnotationDbCommand(Annotation annotation) {
            this.annotation = annotation;
        }

        @Override
        public Void runWith(DatabaseHelper database) throws SQLException {
            // The whole update goes through updateAnnotationWithConsistency with the annotation
            // DAO; this class adds no further checks beyond the start and end test made before
            // scheduling.
            AnnotationPersistenceUtils.updateAnnotationWithConsistency(annotation, database.annotationDao());
            return null;
        }
    }

    /**
     * Fetches annotations matching a spec and returns the list to the callback; listeners are not
     * told, because nothing changed.
     */
    private final class FetchAnnotationsBackgroundCommand extends BaseThreadCommand<List<Annotation>> {
        private AnnotationPersistenceFetchSpec annotationPersistenceFetchSpec;
        private AnnotationOperationCallback annotationOperationCallback;

        private FetchAnnotationsBackgroundCommand(AnnotationPersistenceFetchSpec annotationPersistenceFetchSpec,
                                                  AnnotationOperationCallback annotationOperationCallback) {
            this.annotationPersistenceFetchSpec = annotationPersistenceFetchSpec;
            this.annotationOperationCallback = annotationOperationCallback;
        }

        @Override
        public List<Annotation> executeBackground() {
            return DatabaseHelperUtils.runTransaction(
                    new FetchAnnotationsDbCommand(annotationPersistenceFetchSpec), app, DatabaseHelper.class);
        }

        @Override
        protected void doForegroundWork(List<Annotation> annotations) {
            annotationOperationCallback.annotationsFetched(annotations);
        }

        @Override
        public void handleException(Exception e) {
            annotationOperationCallback.handleException(e);
        }
    }

    private final class FetchAnnotationsDbCommand implements DatabaseCommand<List<Annotation>, DatabaseHelper> {
        private AnnotationPersistenceFetchSpec annotationPersistenceFetchSpec;

        public FetchAnnotationsDbCommand(AnnotationPersistenceFetchSpec annotationPersistenceFetchSpec) {
            this.annotationPersistenceFetchSpec = annotationPersistenceFetchSpec;
        }

        @Override
        public List<Annotation> runWith(DatabaseHelper database) throws SQLException {
            // The spec builds the prepared query from the DatabaseHelper, so filtering and
            // ordering come from the spec, not from this class.
            return database.annotationDao().query(annotationPersistenceFetchSpec.buildAnnotationsQuery(database));
        }
    }

    /**
     * Builds export data off the calling thread and passes the filled AppDataHolder to the
     * callback; failures show the export error message.
     */
    private class BuildAppDataForExportCommand extends BaseUserBackgroundCommand<AppDataHolder> {

        private final String mediaUri;
        private final AnnotationOperationCallback annotationOperationCallback;

        public BuildAppDataForExportCommand(String mediaUri, AnnotationOperationCallback annotationOperationCallback, Context context) {
            super(context);
            this.mediaUri = mediaUri;
            this.annotationOperationCallback = annotationOperationCallback;
        }

        @Override
        public AppDataHolder executeBackground() throws Exception {
            // The anonymous command lets the outer class's private export builder run against the
            // helper given by runTransaction.
            return DatabaseHelperUtils.runTransaction(new DatabaseCommand<AppDataHolder, DatabaseHelper>() {
                @Override
                public AppDataHolder runWith(DatabaseHelper database) throws SQLException {
                    // context() comes from the base command and is used only to read the app
                    // version code for the export details.
                    return buildAppDataForExport(mediaUri, database, context());
                }
            }, app, DatabaseHelper.class);
        }

        @Override
        protected void doForegroundWork(AppDataHolder appDataHolder) {
            annotationOperationCallback.builtAppDataFromAnnotations(appDataHolder);
        }

        @Override
        protected String errorMessage() {
            return "Error exporting bookmarks";
        }
    }

    /**
     * Imports prepared media items and their annotations, where a blank uri means every item keeps
     * its own uri.
     */
    private class ImportAnnotationsFromAppDataCommand extends BaseUserBackgroundCommand<List<Annotation>> {

        private final String mediaUri;
        private final List<MediaItemData> mediaItems;
        private final AnnotationOperationCallback annotationOperationCallback;

        public ImportAnnotationsFromAppDataCommand(String mediaUri,
                                                   List<MediaItemData> mediaItems,
                                                   AnnotationOperationCallback annotationOperationCallback,
                                                   Context context) {
            super(context);
            this.mediaUri = mediaUri;
            this.mediaItems = mediaItems;
            this.annotationOperationCallback = annotationOperationCallback;
        }

        @Override
        public List<Annotation> executeBackground() throws Exception {
            // Every media item and annotation in the list is handled inside the one command passed
            // to runTransaction.
            return DatabaseHelperUtils.runTransaction(new DatabaseCommand<List<Annotation>, DatabaseHelper>() {
                @Override
                public List<Annotation> runWith(DatabaseHelper database) throws SQLException {
                    return importMediaItemsAndAnnotations(mediaItems, mediaUri, database);
                }
            }, app, DatabaseHelper.class);
        }

        @Override
        protected void doForegroundWork(List<Annotation> importedAnnotations) {
            // The callback gets the imported annotations before the listeners are told, in the
            // same order as the other commands.
            annotationOperationCallback.annotationsImported(importedAnnotations);
            notifyOfAnnotationsImported(importedAnnotations);
        }

        @Override
        protected String errorMessage() {
            return "Error importing bookmarks";
        }
    }
}
