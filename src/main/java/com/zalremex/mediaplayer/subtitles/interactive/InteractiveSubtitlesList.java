/*
 * Drives the scrolling subtitles list: it shows the manager's subtitles through the adapter,
 * checks and scrolls to the active subtitle, and handles search, tap-to-navigate and errors. The
 * owner calls registerWithSession to create the adapter and add five listeners to the manager, and
 * unregisterFromSession to remove the same instances. Manager events then drive the view: a new
 * active subtitle checks its row and, when autoscroll is on, scrolls to it smoothly if near or
 * jumps if far. A finger drag on the list turns autoscroll off so the user can read freely.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

public class InteractiveSubtitlesList {

    /**
     * Space in dp left above the target row when scrolling to it.
     */
    private static final int SPACE_ABOVE_DP = 40;
    /**
     * Largest distance in rows for a smooth scroll: with the first visible row at 20, target 28
     * gives 8 and scrolls smoothly, target 35 gives 15 and jumps.
     */
    private static final int SMOOTH_SCROLL_ITEM_MAX = 10;

    private ListView subtitlesList;
    private InteractiveSubtitlesAdapter subtitlesAdapter;
    private final InteractiveSubtitlesListener autoscrollSubtitlesListener = new AutoscrollSubtitlesListener();
    private TextView emptyView;
    private View searchBarContainer;
    private TextView searchQuery;
    private SubtitlesLoadedListener subtitlesLoadedListener = new SubtitlesLoadedListener();
    private SubtitleNavigationListener subtitleNavigationListener = new SubtitleNavigationListener();
    private SubtitlesErrorListener subtitlesErrorListener = new SubtitlesErrorListener();
    private SubtitlesSearchListener subtitlesSearchListener = new SubtitlesSearchListener();
    private BaseMediaPlayerActivity activity;

    public InteractiveSubtitlesList(View controls, BaseMediaPlayerActivity activity) {
        this.activity = activity;
        buildSearchBar(controls);
        buildSubtitlesList(controls);
        // Each new list starts with autoscroll on.
        interactiveSubtitlesManager().enableAutoscroll(UpdatedBy.SYSTEM);
    }

    private void buildSubtitlesList(final View controls) {
        subtitlesList = controls.findViewById(R.id.interactiveSubtitlesList);
        subtitlesList.setOnItemClickListener(new NavigateToSubtitleClickListener());
        subtitlesList.setOnScrollListener(new SubtitlesScrollListener());
        emptyView = controls.findViewById(R.id.interactiveSubtitlesEmptyView);
        ViewUtils.initHtmlTextView(emptyView, null);
        // ListView shows the empty view only when the adapter reports no rows.
        subtitlesList.setEmptyView(emptyView);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // If the manager has subtitles yet no rows are shown, the search matched none, so a search
        // message replaces the load hint.
        if(interactiveSubtitlesManager().hasSubtitles()) {
            emptyView.setText("No subtitles matching the search terms");
        } else {
            Spanned spanned = Html.fromHtml(activity.getString(R.string.interactiveSubtitlesEmpty));
            emptyView.setText(spanned);
        }
    }

    private void updateSearchBarVisibility() {
        boolean hasSubtitles = interactiveSubtitlesManager().hasSubtitles();
        // The search bar is shown only when there are subtitles to search.
        ViewUtils.updateVisibility(searchBarContainer, hasSubtitles);
    }

    private void buildSearchBar(View controls) {
        searchBarContainer = controls.findViewById(R.id.interactiveSubtitlesSearchContainer);
        searchQuery = controls.findViewById(R.id.interactiveSubtitlesSearchQuery);
        // Both the keyboard search action and the search button run the same search, and returning
        // true consumes that action.
        searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        controls.findViewById(R.id.interactiveSubtitlesPerformSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        ImageView clearSearch = controls.findViewById(R.id.interactiveSubtitlesClearSearch);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
        // The clear icon is greyed before it is set on the button.
        Drawable greyedSearchIcon = ViewUtils.greyImage(activity().getResources().getDrawable(R.drawable.ic_clear_search), activity().getResources());
        clearSearch.setImageDrawable(greyedSearchIcon);
        // The field starts with the manager's current query, so a search already applied is shown.
        updateSearchBar();
        updateSearchBarVisibility();
    }

    private void performSearch() {
        // Results reach the list through the manager's callbacks, not a return value.
        interactiveSubtitlesManager().search(searchQuery.getText().toString());
    }

    private void clearSearch() {
        interactiveSubtitlesManager().clearSearch();
    }

    public void registerWithSession() {
        // A new adapter is bound on each registration so it reads from the current session's
        // manager.
        subtitlesAdapter = new InteractiveSubtitlesAdapter(interactiveSubtitlesManager(), abRepeatManager(), activity());
        subtitlesList.setAdapter(subtitlesAdapter);
        interactiveSubtitlesManager().addSubtitleListener(subtitlesLoadedListener);
        interactiveSubtitlesManager().addSubtitleListener(autoscrollSubtitlesListener);
        interactiveSubtitlesManager().addSubtitleListener(subtitleNavigationListener);
        interactiveSubtitlesManager().addSubtitleListener(subtitlesErrorListener);
        interactiveSubtitlesManager().addSubtitleListener(subtitlesSearchListener);
    }

    public void unregisterFromSession() {
        // The same listener instances added in registerWithSession are removed, which is why they
        // are kept in fields.
        interactiveSubtitlesManager().removeSubtitleListener(subtitlesLoadedListener);
        interactiveSubtitlesManager().removeSubtitleListener(autoscrollSubtitlesListener);
        interactiveSubtitlesManager().removeSubtitleListener(subtitleNavigationListener);
        interactiveSubtitlesManager().removeSubtitleListener(subtitlesErrorListener);
        interactiveSubtitlesManager().removeSubtitleListener(subtitlesSearchListener);
    }

    private void selectAndAutoscrollSubtitleAtIndex(int subtitleIndex) {
        // The row is checked even when autoscroll is off; only scrolling depends on it.
        subtitlesList.setItemChecked(subtitleIndex, true);
        autoscrollToSubtitle(subtitleIndex);
    }

    private void autoscrollToSubtitle(int subtitleIndex) {
        LogUtils.debug("InteractiveSubtitlesList.autoscrollToSubtitle, autoscroll request to subtitleIndex = " + subtitleIndex);
        if(!interactiveSubtitlesManager().autoscrollIsEnabled()) {
            return;
        }
        LogUtils.debug("InteractiveSubtitlesList.autoscrollToSubtitle, autoscrolling to subtitleIndex = " + subtitleIndex);

        // Distance is measured from the first visible row, not from the previously checked one.
        if(activeSubtitleIsCloseToIndex(subtitleIndex)) {
            // Posting defers the scroll until the list's current message, such as a pending
            // relayout, has run.
            subtitlesList.post(new SmoothScrollToSelectedSubtitle(subtitleIndex));
        } else {
            subtitlesList.post(new JumpToSelectedSubtitle(subtitleIndex));
        }
    }

    private boolean activeSubtitleIsCloseToIndex(int newActiveSubtitleIndex) {
        return Math.abs(subtitlesList.getFirstVisiblePosition() - newActiveSubtitleIndex) <= SMOOTH_SCROLL_ITEM_MAX;
    }

    private void selectAndAutoscrollToActiveSubtitle() {
        int subtitleIndex = interactiveSubtitlesManager().activeSubtitleIndex();
        selectAndAutoscrollSubtitleAtIndex(subtitleIndex);
    }

    private void handleSubtitlesUpdated() {
        // Null until registerWithSession has run, since the adapter is made there.
        if (subtitlesAdapter != null) {
            subtitlesAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
        updateSearchBar();
        updateSearchBarVisibility();
    }

    private void updateSearchBar() {
        // Syncing from the manager makes the field show the query the manager holds, and it also
        // hides the keyboard and drops focus.
        searchQuery.setText(interactiveSubtitlesManager().searchQuery());
        AndroidUtils.hideSoftKeyboard(activity(), searchQuery);
        searchQuery.clearFocus();
    }

    private class AutoscrollSubtitlesListener extends BaseInteractiveSubtitlesListener {
        @Override
        public void activeSubtitleChanged(SubtitleChangedEvent changedEvent) {
            selectAndAutoscrollSubtitleAtIndex(changedEvent.subtitleIndex());
        }

        @Override
        public void autoscrollEnablementChanged() {
            // When autoscroll turns on, the list moves to the active subtitle; when it turns off,
            // only the row is checked because scrolling returns early.
            selectAndAutoscrollToActiveSubtitle();
        }
    }

    private class SubtitlesLoadedListener extends BaseInteractiveSubtitlesListener {
        @Override
        public void subtitlesUpdated() {
            handleSubtitlesUpdated();
        }
    }

    private class SubtitleNavigationListener extends BaseInteractiveSubtitlesListener {
        @Override
        public void subtitleNavigation(SubtitleNavigationEvent navigationEvent) {
            // Navigating to a subtitle counts as a media interaction for the activity.
            mediaPlayerActivity().onMediaInteraction();
        }

        @Override
        public void subtitleNavigationError() {
            MessageUtils.displayLongMessage("Can't select subtitle because it's past the end of the media item", activity());
            // Checks the active subtitle's row again so the selection does not stay on the row
            // that could not be reached.
            selectAndAutoscrollToActiveSubtitle();
        }
    }

    private class SubtitlesErrorListener extends BaseInteractiveSubtitlesListener {
        @Override
        public void subtitleParseError(SubtitleParseErrorEvent event) {
            ErrorUtils.displayError("Error loading subtitles", event.exception(), activity());
        }
    }

    private class SubtitlesSearchListener extends BaseInteractiveSubtitlesListener {
        @Override
        public void subtitlesSearched() {
            updateSearchBar();
        }

        @Override
        public void searchCleared() {
            updateSearchBar();
        }
    }

    private final class NavigateToSubtitleClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Row index equals the manager's subtitle index because the adapter maps positions
            // straight through.
            interactiveSubtitlesManager().navigateToSubtitle(index);
        }
    }

    private class SubtitlesScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a finger drag turns autoscroll off; a fling or the list's own programmatic
            // scroll does not.
            if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                interactiveSubtitlesManager().disableAutoscroll(UpdatedBy.SYSTEM);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    private final class SmoothScrollToSelectedSubtitle implements Runnable {
        private int subtitleIndex;

        public SmoothScrollToSelectedSubtitle(final int subtitleIndex) {
            this.subtitleIndex = subtitleIndex;
        }

        @Override
        public void run() {
            // The dp offset becomes pixels at run time: at density 2.0, 40 dp gives 80 px, so the
            // row's top lands 80 px below the list's top.
            int offset = ViewUtils.dpToPixels(SPACE_ABOVE_DP, activity().getResources());
            subtitlesList.smoothScrollToPositionFromTop(subtitleIndex, offset);
        }
    }
    private final class JumpToSelectedSubtitle implements Runnable {
        private int subtitleIndex;

        public JumpToSelectedSubtitle(final int subtitleIndex) {
            this.subtitleIndex = subtitleIndex;
        }

       @Override
       public void run() {
           int offset = ViewUtils.dpToPixels(SPACE_ABOVE_DP, activity().getResources());
           // Unlike the smooth variant, this moves to the row at once, used when the row is over
           // ten rows away.
           subtitlesList.setSelectionFromTop(subtitleIndex, offset);
       }
    }

    private BaseMediaPlayerActivity activity() {
        return activity;
    }

    protected PlaybackSession currentSession() {
        return playbackSessionManager().currentSession();
    }

    protected PlaybackSessionManager playbackSessionManager() {
        return App.app(activity()).playbackSessionManager();
    }

    /**
     * Resolved through the current session on each call, so it always reaches the session that is
     * current then.
     */
    private InteractiveSubtitlesManager interactiveSubtitlesManager() {
        return playbackSessionManager().currentSession().interactiveSubtitlesManager();
    }

    private ABRepeatManager abRepeatManager() {
        return playbackSessionManager().currentSession().abRepeatManager();
    }

    private BaseMediaPlayerActivity mediaPlayerActivity() {
        return activity();
    }
}
