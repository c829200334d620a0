/*
 * Base fragment for media lists loaded from the database. On create it builds an adapter and
 * starts a cursor loader whose query and DAO come from the subclass. On view creation it sets up
 * the list view with a click listener, an optional empty view and a fresh adapter. When a load
 * finishes, the cursor and its prepared query go into the current adapter, and then the
 * respondToCursorChange hook runs. A DatabaseHelper is obtained only when first asked for and
 * released in onDestroy. restartLoader lets subclasses rerun the query.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.support.OrmLiteCursorLoader;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.discovery.ui.BaseMediaBrowserFragment;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.sql.SQLException;

public abstract class BaseCursorBasedMediaBrowserFragment<T> extends BaseMediaBrowserFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private BaseCursorBasedMediaBrowserAdapter<T> browserAdapter;
    private DatabaseHelper databaseHelper;

    /**
     * The id only needs to be unique within this fragment's loader manager, and this fragment uses
     * just one loader.
     */
    private static final int LOADER_ID = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so an adapter exists even if the loader reports before the view is created.
        browserAdapter = createAdapter(getContext());
        initLoader();
    }

    private void initLoader() {
        // initLoader reuses an existing loader with this id if one is alive, for example after a
        // configuration change, instead of querying again.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    protected void restartLoader() {
        // Unlike initLoader, this discards the current loader and runs createPreparedQuery again,
        // so subclasses call it when the query's inputs change.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(layoutResourceId(), container, false);


        // A new adapter is created for each new view. Later loader callbacks update whichever
        // adapter this field holds.
        browserAdapter = createAdapter(getContext());

        ListView videoListView = (ListView) rootView.findViewById(mediaBrowserListResourceId());
        // If building the real listener throws SQLException, each click shows the error message
        // instead of failing.
        videoListView.setOnItemClickListener(itemOnClickListener());

        View emptyView = rootView.findViewById(emptyListResourceId());
        // The empty view is optional; if the id is not found in this layout, no empty view is set.
        if (emptyView != null) {
            videoListView.setEmptyView(emptyView);
        }
        videoListView.setAdapter(browserAdapter);

        return rootView;
    }

    private AdapterView.OnItemClickListener itemOnClickListener() {
        try {
            return createItemOnClickListener();
        } catch (SQLException e) {
            return new DisplayErrorClickListener(e.getMessage());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        logLifecycle("onCreateLoader");
        try {
            // Runs on each loader creation, so a restart picks up whatever query the subclass
            // builds at that moment.
            PreparedQuery<T> preparedQuery = createPreparedQuery();
            return cursorLoader(preparedQuery);
        } catch (SQLException e) {
            // A query-building failure is rethrown unchecked, so it surfaces as a crash rather
            // than an empty list.
            throw ErrorUtils.toRuntimeException("Error creating loader", e);
        }
    }

    protected Loader<Cursor> cursorLoader(PreparedQuery<T> preparedQuery) throws SQLException {
        // Overridable to supply another loader. In that case onLoadFinished passes a null query to
        // the adapter.
        return new OrmLiteCursorLoader<T>(getContext(), dao(), preparedQuery);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        logLifecycle("onLoadFinished");
        if (loader instanceof OrmLiteCursorLoader) {
            // OrmLiteCursorAdapter needs the prepared query to map cursor rows into entities, so
            // it is taken from the loader that produced the cursor.
            browserAdapter.changeCursor(data, ((OrmLiteCursorLoader<T>) loader).getQuery());
        } else {
            browserAdapter.changeCursor(data, null);
        }
        // Runs after the adapter has the new cursor, so overrides see the updated list.
        respondToCursorChange();
    }

    protected void respondToCursorChange() {

    }

    protected BaseCursorBasedMediaBrowserAdapter<T> browserAdapter() {
        return browserAdapter;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        logLifecycle("onLoaderReset");
        // Drops the cursor so the adapter no longer holds one the loader is about to close.
        browserAdapter.changeCursor(null, null);
    }

    /**
     * @return the adapter to use in this list view
     */
    protected abstract BaseCursorBasedMediaBrowserAdapter<T> createAdapter(Context context);

    protected abstract int mediaBrowserListResourceId();

    /**
     * Id of the view to show when the list is empty; if no such view is found, none is set
     */
    protected abstract int emptyListResourceId();

    protected abstract PreparedQuery<T> createPreparedQuery() throws SQLException;

    protected abstract Dao<T, Long> dao() throws SQLException;

    protected abstract AdapterView.OnItemClickListener createItemOnClickListener() throws SQLException;

    protected abstract int layoutResourceId();


    protected DatabaseHelper databaseHelper() {
        // Obtained only on first use. OpenHelperManager counts holders, so each getHelper must be
        // matched by one releaseHelper.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if it was obtained, which keeps the helper's count balanced. The field is
        // cleared so a later call to databaseHelper() obtains it again.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Fallback listener used when the real one could not be built. Every click shows the original
     * error message.
     */
    private class DisplayErrorClickListener implements AdapterView.OnItemClickListener {

        private String message;

        public DisplayErrorClickListener(String message) {
            this.message = message;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ErrorUtils.displayError("Can't perform this action because there was an error: " + message, getContext());
        }
    }
}
