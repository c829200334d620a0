/*
 * Lists saved playback progress, most recently played first, with an optional title search in a
 * list header. performSearch restarts the loader, and createPreparedQuery rebuilds the query from
 * the search box. It records whether there were terms and, if so, joins to media items whose title
 * contains every term. After each data change, a no-results message appears only when a search is
 * active and nothing matched. Tapping a row replays its media, and a menu action clears all
 * history on a background thread after confirmation.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalremex.dblibrary.DatabaseCommand;
import com.zalremex.dblibrary.DatabaseHelperUtils;
import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.MediaItemProgress;
import com.zalremex.mediaplayer.database.StoredMediaItem;
import com.zalremex.mediaplayer.database.StoredMediaItemDao;
import com.zalremex.mediaplayer.playlist.PlaylistUtils;
import com.zalremex.mediaplayer.search.SearchUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class ProgressHistoryBrowserFragment extends BaseCursorBasedMediaBrowserFragment<MediaItemProgress> {
    private EditText searchTerm;
    private ImageView clearSearch;
    /**
     * Records whether the current query was built with search terms. It changes only in
     * createPreparedQuery, so edits to the box have no effect until a search is run.
     */
    private boolean searchIsActive = false;

    private TextView noSearchResultsMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and its list, so the search header can only be
        // attached after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView browserList = view.findViewById(mediaBrowserListResourceId());
        initSearchViews(view, browserList);
        return view;
    }

    private void initSearchViews(View view, ListView browserList) {
        initSearchAction(browserList);

        clearSearch = view.findViewById(R.id.mediaBrowserProgressHistoryClearSearch);
        clearSearch.setOnClickListener(new ClearSearchClickListener());
        clearSearch.setImageDrawable(ViewUtils.greyImage(getResources().getDrawable(R.drawable.ic_clear_search), getResources()));

        noSearchResultsMessage = view.findViewById(R.id.mediaBrowserProgressHistoryNoSearchResultsMessage);
    }

    private void initSearchAction(ListView browserList) {
        View searchAction = getActivity().getLayoutInflater().inflate(R.layout.layout_progress_history_search, browserList, false);

        searchTerm = searchAction.findViewById(R.id.mediaBrowserProgressHistorySearchTerm);
        searchTerm.setOnEditorActionListener(new SearchActionListener());

        View search = searchAction.findViewById(R.id.mediaBrowserProgressHistorySearchAction);
        search.setOnClickListener(new PerformSearchClickListener());

        // As a non-selectable header, the search box scrolls with the rows and is excluded from
        // item selection.
        browserList.addHeaderView(searchAction, /* data = */ null, /* isSelectable = */ false);
    }

    @Override
    protected BaseCursorBasedMediaBrowserAdapter<MediaItemProgress> createAdapter(Context context) {
        return new ProgressHistoryBrowserListAdapter(this, getContext());
    }

    @Override
    protected AdapterView.OnItemClickListener createItemOnClickListener() throws SQLException {
        return new ProgressHistoryOnClickListener(getContext(), dao());
    }

    @Override
    protected int emptyListResourceId() {
        return R.id.mediaBrowserProgressHistoryListEmpty;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.fragment_media_progress_history_browser;
    }

    @Override
    protected int mediaBrowserListResourceId() {
        return R.id.mediaBrowserProgressHistoryList;
    }

    @Override
    protected Dao<MediaItemProgress, Long> dao() throws SQLException {
        return databaseHelper().mediaProgressDao();
    }

    /**
     * Builds the query for the list's cursor, re-reading the search box each time it is called.
     */
    @Override
    protected PreparedQuery<MediaItemProgress> createPreparedQuery() throws SQLException {
        QueryBuilder<MediaItemProgress, Long> queryBuilder = databaseHelper().mediaProgressDao().queryBuilder();
        // Descending played_date puts the most recently played item first.
        queryBuilder.orderBy("played_date", /* ascending = */ false);

        // Setting the flag here ties it to the terms actually used by this query.
        // respondToCursorChange and the adapter's isEmpty then read it.
        updateSearchActive();
        if (searchIsActive()) {
            buildSearchQuery(queryBuilder);
        }
        return queryBuilder.prepare();
    }

    private void updateSearchActive() {
        this.searchIsActive = thereAreSearchTerms();
    }

    /**
     * Runs after the list's data changes, so the no-results message reflects the freshly loaded
     * rows.
     */
    @Override
    protected void respondToCursorChange() {
        updateSearchViewsBasedOnResults();
    }

    private void updateSearchViewsBasedOnResults() {
        ViewUtils.updateVisibility(noSearchResultsMessage, noSearchResultsWhenSearchActive());
    }

    /**
     * True only when a search returned zero rows. For example, the term "jazz" with 0 rows gives
     * true, but no terms with 0 rows gives false.
     */
    private boolean noSearchResultsWhenSearchActive() {
        return searchIsActive() && browserAdapter().getCount() == 0;
    }

    /**
     * Keeps progress rows whose media item title contains every term. For example, terms "live"
     * and "piano" become title LIKE '%live%' AND title LIKE '%piano%'. Each term is bound through
     * a SelectArg rather than written into the SQL text.
     */
    @SuppressWarnings("unchecked")
    private void buildSearchQuery(QueryBuilder<MediaItemProgress, Long> queryBuilder) throws SQLException {
        QueryBuilder<StoredMediaItem, Long> mediaItemQuery = databaseHelper().mediaItemDao().queryBuilder();
        Where where = mediaItemQuery.where();
        boolean firstTerm = true;

        for (String term : extractSearchTerms()) {
            // Only terms after the first need and() to chain onto the previous clause.
            if (!firstTerm) {
               where = where.and();
            }
            where.like("title", new SelectArg("%" + term + "%"));
            firstTerm = false;
        }

        // The join makes the media item's where clause restrict which progress rows are returned.
        queryBuilder.join(mediaItemQuery);
    }

    /**
     * Refused while a search is active because the delete always removes every progress row, not
     * only the matched ones. With no search, it asks for confirmation first.
     */
    private void removeAllProgressHistory() {
        if (searchIsActive()) {
            MessageUtils.displayValidationError("Clear All Progress History", "You can't clear all progress history while search is active.", getContext());
            return;
        }
        String title = "Clear All Progress History";
        String message = "Do you want to clear all progress history?";

        AndroidUtils.runOnConfirmation(title, message, new RemoveAllProgressHistoryCommand(getContext()), getContext());
    }

    public boolean searchIsActive() {
        return searchIsActive;
    }

    private boolean thereAreSearchTerms() {
        return !extractSearchTerms().isEmpty();
    }

    /**
     * Reloads the list with the box's current terms, hides the keyboard and records the number of
     * terms used.
     */
    private void performSearch() {
        restartLoader();
        AndroidUtils.hideSoftKeyboard(getContext(), searchTerm);
        analyticsManager().trackProgressHistorySearched(extractSearchTerms().size());
    }

    private AnalyticsManager analyticsManager() {
        return app(getContext()).analyticsManager();
    }

    private App app(Context context) {
        return App.app(getContext());
    }

    private void clearSearch() {
        searchTerm.setText("");
        performSearch();
    }

    /**
     * A null searchTerm yields no terms, so a query built before the header exists is unfiltered.
     */
    private List<String> extractSearchTerms() {
        if (searchTerm == null) {
            return Collections.emptyList();
        }
        return SearchUtils.extractSearchTerms(searchTerm.getText().toString());
    }

    /**
     * Handles only the clear-all action; returning false leaves other menu items to other
     * handlers.
     */
    @Override
    public boolean handleMenuItem(int menuItemId) {
        if (menuItemId == R.id.actionMediaBrowserRemoveAllProgressHistory) {
            removeAllProgressHistory();
            return true;
        }
        return false;
    }

    private App app() {
        return App.app(getActivity());
    }

    private final class ProgressHistoryOnClickListener extends BaseCursorBasedItemOnClickListener<MediaItemProgress> {

        ProgressHistoryOnClickListener(Context context, Dao<MediaItemProgress, Long> dao) {
            super(context, dao);
        }

        /**
         * Items without a stored URI get an error instead of being queued. Otherwise the stored
         * title and MIME type travel with the URI into a single-item playlist tagged as progress
         * history.
         */
        @Override
        protected void handleClickOn(MediaItemProgress clickedMediaProgress, int position) {
            if (clickedMediaProgress.mediaItem().uri() == null) {
                ErrorUtils.displayError("Media URI not set", ProgressHistoryBrowserFragment.this.getContext());
                return;
            }
            PlaylistUtils.enqueueAndPlaySingle(Uri.parse(clickedMediaProgress.mediaItem().uri()),
                    clickedMediaProgress.mediaItem().title(),
                    clickedMediaProgress.mediaItem().mimeType(),
                    MediaEntryOrigin.PROGRESS_HISTORY,
                    ProgressHistoryBrowserFragment.this.app().playlistManager(),
                    ProgressHistoryBrowserFragment.this.getActivity());
        }
    }

    private class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the IME search action runs a search and consumes the event. Other actions,
            // including Enter key events, fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        }
    }

    private class PerformSearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            performSearch();
        }
    }

    private class ClearSearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            clearSearch();
        }
    }

    /**
     * Runs once the user confirms and only hands the database work to the app's thread manager,
     * with a description of the task.
     */
    private final class RemoveAllProgressHistoryCommand implements Runnable {

        private final Context context;

        public RemoveAllProgressHistoryCommand(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            App.app(this.context).threadManager().executeInBackground(new RemoveAllProgressHistoryFromDbCommand(this.context), "Clearing all progress history");
        }
    }

    private class RemoveAllProgressHistoryFromDbCommand extends BaseThreadCommand<Void> {
        private final Context context;

        public RemoveAllProgressHistoryFromDbCommand(Context context) {
            this.context = context;
        }

        @Override
        public Void executeBackground() {
            // Both deletes share one transaction, so either both the history and the unused media
            // items are removed or neither is.
            return DatabaseHelperUtils.runTransaction(new DatabaseCommand<Void, DatabaseHelper>() {
                @Override
                public Void runWith(DatabaseHelper helper) throws SQLException {
                    // Progress rows go first, so the media items they referenced become unused and
                    // are removed by the cleanup that follows.
                    helper.mediaProgressDao().deleteBuilder().delete();
                    StoredMediaItemDao.deleteAllUnusedMediaItems(helper);
                    return null;
                }
            }, this.context, DatabaseHelper.class);
        }
    }
}
