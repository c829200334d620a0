/*
 * Carries out favourite fetches, additions, removals and folder lookups off the caller's thread:
 * each public operation wraps its work in a command object and hands it to the ThreadManager with
 * a label. A command's executeBackground runs a database transaction (or, for folder access, a
 * MediaStore query followed by a transaction), and its executeForeground passes the result to the
 * FavouriteOperationCallback given with that call. Add, remove and access also pass the result to
 * every registered FavouritePersistenceListener through notifyMenuListeners; fetch does not. Any
 * exception a command reports goes to that same callback's handleException.
 */
package com.zalremex.mediaplayer.favourites;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.zalremex.dblibrary.DatabaseCommand;
import com.zalremex.dblibrary.DatabaseHelperUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.mediastore.MediaStoreHelper;
import com.zalremex.mediaplayer.utils.AppFileUtils;
import com.zalremex.smokyinklibrary.app.CursorUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DefaultFavouritePersistence implements FavouritePersistence {

    private final ThreadManager threadManager;
    /**
     * Listeners are kept in registration order; registering the same listener twice makes it
     * receive each event twice, and removing it drops only one occurrence.
     */
    private List<FavouritePersistenceListener> favouritePersistenceListeners = new ArrayList<>();
    private final Context context;

    /**
     * The App is stored only as a Context; every command receives it so it can reach the database
     * helper and the content resolver during its background step.
     */
    public DefaultFavouritePersistence(ThreadManager threadManager, App context) {

        this.threadManager = threadManager;
        this.context = context;
    }

    @Override
    public void accessFolderFavourite(final Favourite favourite, final FavouriteOperationCallback favouriteOperationCallback) {
        // The favourite is passed by reference, and the background step sets its accessed date in
        // place when the folder is found, so the caller's object changes too.
        threadManager.executeInBackground(new AccessFolderFavouriteBackgroundCommand(favourite, favouriteOperationCallback, context), "Fetching folder from favourite");
    }

    @Override
    public void fetchFavourites(FavouriteOperationCallback favouriteOperationCallback) {
        threadManager.executeInBackground(new FetchFavouritesBackgroundCommand(favouriteOperationCallback, context), "Fetching favourites");
    }

    @Override
    public void addFavourite(final Favourite favourite, final FavouriteOperationCallback favouriteOperationCallback) {
        // When no stored row has the same URI, this same instance gets its dates set, is inserted,
        // and is the object handed to the callback.
        threadManager.executeInBackground(new AddFavouriteBackgroundCommand(favourite, favouriteOperationCallback, context), "Adding the favourite");
    }

    @Override
    public void removeFavourite(final Favourite favourite, final FavouriteOperationCallback favouriteOperationCallback) {
        threadManager.executeInBackground(new RemoveFavouriteBackgroundCommand(favourite, favouriteOperationCallback, context), "Removing the favourite");
    }

    @Override
    public void addFavouritePersistenceListener(FavouritePersistenceListener favouritePersistenceListener) {
        favouritePersistenceListeners.add(favouritePersistenceListener);
    }

    @Override
    public void removeFavouritePersistenceListener(FavouritePersistenceListener favouritePersistenceListener) {
        favouritePersistenceListeners.remove(favouritePersistenceListener);
    }

    private void notifyFavouriteAdded(final Favourite favourite) {
        notifyMenuListeners(new FavouriteListenerFunction() {
            @Override
            public void notification(FavouritePersistenceListener listener) {
                listener.onFavouriteAdded(favourite);
            }

        });
    }


    private void notifyFavouriteRemoved(final Favourite favourite) {
        notifyMenuListeners(new FavouriteListenerFunction() {
            @Override
            public void notification(FavouritePersistenceListener listener) {
                listener.onFavouriteRemoved(favourite);
            }

        });
    }

    private void notifyFavouriteAccessed(final Favourite favourite) {
        notifyMenuListeners(new FavouriteListenerFunction() {
            @Override
            public void notification(FavouritePersistenceListener listener) {
                listener.onFavouriteAccessed(favourite);
            }

        });
    }

    /**
     * Runs the given notification against each listener in turn; a listener that throws stops the
     * loop, so listeners after it miss that event.
     */
    private void notifyMenuListeners(FavouriteListenerFunction function) {
        for(FavouritePersistenceListener listener : favouritePersistenceListeners) {
            function.notification(listener);
        }
    }

    /**
     * Lets each notify method supply only the listener call, leaving the iteration to
     * notifyMenuListeners.
     */
    private interface FavouriteListenerFunction {
        void notification(FavouritePersistenceListener listener);
    }

    private static class FetchFavouritesDatabaseCommand implements DatabaseCommand<List<Favourite>, DatabaseHelper> {

        @Override
        public List<Favourite> runWith(DatabaseHelper helper) throws SQLException {
            // Reuses the shared title-ordered query, so the callback receives favourites in the
            // same order as the favourites list.
            return FavouritesUtils.favouritesQuery(helper).query();
        }
    }

    /**
     * Holds the per-call callback for its subclasses; handleException is final, so every favourite
     * command reports failures the same way, straight to that callback.
     */
    private static abstract class BaseFavouriteBackgroundCommand<T> extends BaseThreadCommand<T> {

        private FavouriteOperationCallback favouriteOperationCallback;

        protected BaseFavouriteBackgroundCommand(FavouriteOperationCallback favouriteOperationCallback) {
            this.favouriteOperationCallback = favouriteOperationCallback;
        }

        @Override
        public final void handleException(Exception e) {
            favouriteOperationCallback.handleException(e);
        }

        protected FavouriteOperationCallback favouriteOperationCallback() {
            return favouriteOperationCallback;
        }

    }

    /**
     * Static because, unlike the other commands, it never notifies persistence listeners and needs
     * nothing from the outer instance.
     */
    private static class FetchFavouritesBackgroundCommand extends BaseFavouriteBackgroundCommand<List<Favourite>>{

        private Context context;

        public FetchFavouritesBackgroundCommand(FavouriteOperationCallback favouriteOperationCallback, Context context) {
            super(favouriteOperationCallback);
            this.context = context;
        }

        @Override
        public List<Favourite> executeBackground() throws Exception {
            return DatabaseHelperUtils.runTransaction(new FetchFavouritesDatabaseCommand(), context, DatabaseHelper.class);
        }

        @Override
        public void executeForeground(List<Favourite> favourites) {
            favouriteOperationCallback().favouritesFetched(favourites);
        }

    }


    /**
     * An inner, non-static class so executeForeground can reach the outer notifyFavouriteAdded;
     * the remove and access commands are inner for the same reason.
     */
    private class AddFavouriteBackgroundCommand extends BaseFavouriteBackgroundCommand<Favourite> {

        private final Favourite favourite;

        private Context context;

        public AddFavouriteBackgroundCommand(Favourite favourite, FavouriteOperationCallback favouriteOperationCallback, Context context) {
            super(favouriteOperationCallback);
            this.favourite = favourite;
            this.context = context;
        }

        @Override
        public Favourite executeBackground() throws Exception {
            return DatabaseHelperUtils.runTransaction(new AddFavouriteDatabaseCommand(favourite), context, DatabaseHelper.class);
        }

        @Override
        public void executeForeground(Favourite favourite) {
            // The per-call callback is told first, then the shared listeners; both receive the
            // favourite returned by the transaction, which is the pre-existing row when the URI
            // was already saved.
            favouriteOperationCallback().favouriteAdded(favourite);
            notifyFavouriteAdded(favourite);
        }

    }

    /**
     * Makes adding idempotent per URI: adding a favourite whose URI is already stored returns the
     * stored row instead of inserting a duplicate, and leaves that row's dates untouched.
     */
    private static class AddFavouriteDatabaseCommand implements DatabaseCommand<Favourite, DatabaseHelper> {

        private Favourite favourite;

        public AddFavouriteDatabaseCommand(Favourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public Favourite runWith(DatabaseHelper helper) throws SQLException {
            Dao<Favourite, Long> dao = helper.favouriteDao();
            Favourite existingFavourite = queryFavouriteByUri(dao);
            if (existingFavourite != null) {
                return existingFavourite;
            }
            return createFavourite(dao);
        }

        private Favourite createFavourite(Dao<Favourite, Long> dao) throws SQLException {
            // One Date object feeds both fields, so a new favourite starts with identical created
            // and accessed times.
            Date now = new Date();
            favourite.createdDate(now);
            favourite.accessedDate(now);
            dao.create(favourite);
            return favourite;
        }

        private Favourite queryFavouriteByUri(Dao<Favourite, Long> dao) throws SQLException {
            // SelectArg binds the URI as a query parameter rather than splicing it into the SQL,
            // so URIs containing quotes need no escaping; queryForFirst yields null when no row
            // matches.
            return dao.queryForFirst(dao.queryBuilder().where().eq(Favourite.URI, new SelectArg(favourite.uri())).prepare());
        }

    }

    private static class RemoveFavouriteDatabaseCommand implements DatabaseCommand<Favourite, DatabaseHelper> {

        private Favourite favourite;

        public RemoveFavouriteDatabaseCommand(Favourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public Favourite runWith(DatabaseHelper helper) throws SQLException {
            // ORMLite deletes by the object's id, so the favourite needs its stored id set, as
            // rows read by the query do; the same object is returned, so the callback and
            // listeners get what was removed.
            helper.favouriteDao().delete(favourite);
            return favourite;
        }
    }

    private static class UpdateFavouriteDatabaseCommand implements DatabaseCommand<Favourite, DatabaseHelper> {

        private Favourite favourite;

        public UpdateFavouriteDatabaseCommand(Favourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public Favourite runWith(DatabaseHelper helper) throws SQLException {
            // Writes the favourite's fields back over the row with its id; in this class it is
            // used only to persist a changed accessed date.
            helper.favouriteDao().update(favourite);
            return favourite;
        }
    }

    private class RemoveFavouriteBackgroundCommand extends BaseFavouriteBackgroundCommand<Favourite> {

        private final Favourite favourite;

        private Context context;

        public RemoveFavouriteBackgroundCommand(Favourite favourite, FavouriteOperationCallback favouriteOperationCallback, Context context) {
            super(favouriteOperationCallback);
            this.favourite = favourite;
            this.context = context;
        }

        @Override
        public Favourite executeBackground() throws Exception {
            return DatabaseHelperUtils.runTransaction(new RemoveFavouriteDatabaseCommand(favourite), context, DatabaseHelper.class);
        }

        @Override
        public void executeForeground(Favourite favourite) {
            favouriteOperationCallback().favouriteRemoved(favourite);
            notifyFavouriteRemoved(favourite);
        }

    }

    private class AccessFolderFavouriteBackgroundCommand extends BaseFavouriteBackgroundCommand<String> {

        private final Favourite favourite;

        private Context context;

        public AccessFolderFavouriteBackgroundCommand(Favourite favourite, FavouriteOperationCallback callback, Context context) {
            super(callback);
            this.favourite = favourite;
            this.context = context;
        }

        @Override
        public String executeBackground() throws Exception {
            // A null id means no audio or video file was found directly in the folder; the
            // accessed date then stays as it was, and null still goes to the foreground step.
            String folderId = queryFolderIdFromFavouriteUri();
            if(folderId != null) {
                updateFavouriteAccessedDate();
            }
            return folderId;
        }

        private void updateFavouriteAccessedDate() {
            // The date is changed on the shared Favourite object before the write, so the
            // in-memory object carries the new time even if the update transaction does not
            // complete.
            favourite.accessedDate(TimeUtils.now());
            DatabaseHelperUtils.runTransaction(new UpdateFavouriteDatabaseCommand(favourite), context, DatabaseHelper.class);
        }

        // Finds the bucket id of the first audio or video item that sits directly in the favourite's folder
        private String queryFolderIdFromFavouriteUri() {
            // The favourite's URI is turned into a file-system path, which has to match the
            // parent-folder strings derived from the DATA column exactly for the comparison below
            // to succeed.
            String folderPath = UriUtils.uriToFile(favourite.uri());
            // Restricting media_type to audio or video skips images and other files; the LIKE
            // pattern folderPath + "/%" matches files at any depth below the folder, which is why
            // each row's parent is checked afterwards. Try-with-resources closes the cursor on
            // both return paths.
            try (Cursor cursor = context.getContentResolver().query(MediaStoreHelper.MEDIA_STORE_EXT_FILES_URI,
                        new String[]{"bucket_id", MediaStore.Files.FileColumns.DATA},
                        "(media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO + " OR media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") AND " + MediaStore.Files.FileColumns.DATA + " like ?",
                        new String[]{ folderPath + "/%"},
                        null)) {
                String parentFolder = null;
                while(cursor.moveToNext()) {
                    parentFolder = AppFileUtils.parentFolder(CursorUtils.getString(MediaStore.Files.FileColumns.DATA, "", cursor));
                    // Keeps only direct children, assuming AppFileUtils.parentFolder returns the
                    // containing directory: for the folder /music/a, the file /music/a/x.mp3 has
                    // the parent /music/a and its bucket id is returned, while /music/a/b/y.mp3
                    // has the parent /music/a/b and is skipped.
                    if(parentFolder.equals(folderPath)) {
                        return CursorUtils.getString("bucket_id", "", cursor);
                    }
                }
                return null;
            }
        }

        @Override
        public void executeForeground(String folderId) {
            // Listeners are notified with the favourite even when folderId is null, so an access
            // event does not mean the folder was found or the date updated.
            favouriteOperationCallback().favouriteAccessed(folderId);
            notifyFavouriteAccessed(favourite);
        }
    }

}
