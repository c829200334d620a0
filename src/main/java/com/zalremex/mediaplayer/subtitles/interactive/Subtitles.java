/*
 * Holds a full list of subtitles plus a search-filtered view of it, and answers index and time
 * lookups against the filtered view only. Searches run one at a time on a private single-thread
 * executor: the worker swaps in a new filtered list under the object lock, notifies listeners,
 * then calls the caller's callback on that same worker thread. Readers synchronize on the same
 * lock, so each sees either the old or the new filtered list. initialiseSubtitles replaces the
 * list and resets the search on the caller's thread. shutdown stops the worker.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import com.zalremex.mediaplayer.mediaplayer.MediaConstants;
import com.zalremex.mediaplayer.search.DefaultSearchEngine;
import com.zalremex.mediaplayer.search.SearchEngine;
import com.zalremex.mediaplayer.subtitles.SubtitlesDelayDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class Subtitles {

    /**
     * A search query which matches everything.
     */
    public static final String NO_SEARCH_QUERY = "";

    /**
     * Indicates that no subtitle exists for a given index.
     */
    public static final int NO_SUBTITLE = -1;

    /**
     * Shared mutable instance built at class load with an empty list, so initialising or searching
     * it affects every user of the constant.
     */
    public static final Subtitles EMPTY_SUBTITLES = new Subtitles();

    /**
     * Compares start times only, so the binary search in indexAtTime ignores text and end times.
     */
    private static final Comparator<Subtitle> SUBTITLE_START_TIME_COMPARATOR = new SubtitleStartTimeComparator();

    /**
     * Duplicate registrations are ignored, and notification walks a snapshot, so listeners may
     * register or unregister while being notified.
     */
    private final Set<SubtitlesListener> subtitlesListeners = new CopyOnWriteArraySet<>();

    /**
     * Kept by reference and replaced whole by initialiseSubtitles.
     */
    private List<Subtitle> subtitles = new ArrayList<>(); //All subtitles

    /**
     * Replaced, not edited in place, by performSearch; the binary search assumes it is ordered by
     * start time.
     */
    private List<Subtitle> filteredSubtitles = new ArrayList<>(); //Filtered subtitles, based on a search query
    private String searchQuery = NO_SEARCH_QUERY;
    /**
     * Reused probe for the binary search; overwriting its start time on each lookup relies on
     * indexAtTime holding the object lock.
     */
    private final UpdateableSubtitle findSubtitle = new UpdateableSubtitle(); //Used when searching by time
    /**
     * Volatile because the setter takes no lock, so a write on one thread is visible to readers on
     * others.
     */
    private volatile SubtitlesDelayDetails subtitlesDelayDetails = SubtitlesDelayDetails.NULL_SUBTITLES_DELAY_DETAILS;
    private SearchEngine<Subtitle> searchEngine = new DefaultSearchEngine<>(); //A search engine used to filter subtitles by a search query

    /**
     * One worker thread, so searches and search resets run strictly in submission order.
     */
    private final ExecutorService subtitlesExecutor = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder()
            .namingPattern("Subtitles")
            .build());

    public synchronized boolean hasSubtitles() {
        return !allSubtitles().isEmpty();
    }

    public synchronized boolean hasFilteredSubtitles() {
        return !filteredSubtitles().isEmpty();
    }

    /**
     * @return The number of subtitles that are part of the results for the current search query
     */
    public synchronized int filteredSize() {
        return filteredSubtitles().size();
    }

    /**
     * Out-of-range indices, including NO_SUBTITLE, return Subtitle.NULL_SUBTITLE instead of
     * throwing; with 3 filtered subtitles, both -1 and 3 return it.
     */
    public synchronized Subtitle subtitleAtIndex(int index) {
        if (indexOutOfRange(index)) {
            return Subtitle.NULL_SUBTITLE;
        }
        return filteredSubtitles().get(index);
    }

    private boolean indexOutOfRange(int index) {
        return index < 0 || index >= filteredSubtitles().size();
    }

    /**
     * Gives the filtered index of the last subtitle starting at or before timeMs, or 0 if timeMs
     * precedes them all; NO_SUBTITLE comes back only when the filtered list is empty.
     */
    public synchronized int indexAtTime(long timeMs) {
        if (!hasFilteredSubtitles()) {
            return NO_SUBTITLE;
        }
        return findSubtitleIndexByStartTime(timeMs);
    }

    private int findSubtitleIndexByStartTime(long timeMs) {
        findSubtitle.updateStartTime(timeMs);
        int subtitleIndex = binarySearchFloor(filteredSubtitles(), findSubtitle, SUBTITLE_START_TIME_COMPARATOR, true, true);
        return subtitleIndex < 0 ? NO_SUBTITLE : subtitleIndex;
    }

    private synchronized List<Subtitle> filteredSubtitles() {
        return filteredSubtitles;
    }

    private List<Subtitle> allSubtitles() {
        return subtitles;
    }

    /**
     * A miss from Collections.binarySearch, -(insertionPoint)-1, becomes insertionPoint-1. With
     * start times 1000, 5000 and 9000, key 6000 gives -3, then -(-3+2)=1, which is the 5000 entry.
     * Key 500 gives -1, then -1, which clamps to 0. On an exact hit, latest keeps the index and
     * otherwise steps back one. With duplicate start times, which duplicate is hit is unspecified.
     */
    private int binarySearchFloor(List<Subtitle> list, Subtitle key, Comparator<Subtitle> comparator, boolean latest, boolean clamp) {
        int index = Collections.binarySearch(list, key, comparator);
        if (index < 0) {
            index = -(index + 2);
        } else if (!latest) {
            index--;
        }
        return clamp ? Math.max(0, index) : index;
    }

    /**
     * Returns at once. Later the worker runs the search, listeners are notified, and then
     * callback.subtitlesSearched() runs, so the callback must be non-null.
     */
    public void filterBySearchQuery(final String searchQuery, final SubtitlesOperationCallback callback) {
        subtitlesExecutor.execute(new Runnable() {
            @Override
            public void run() {
                performSearch(searchQuery);
                callback.subtitlesSearched();
            }
        });
    }

    public synchronized String searchQuery() {
        return searchQuery;
    }

    /**
     * Same path as filterBySearchQuery with the match-everything query, ending in
     * callback.searchCleared().
     */
    public void clearSearch(final SubtitlesOperationCallback callback) {
        subtitlesExecutor.execute(new Runnable() {
            @Override
            public void run() {
                performSearch(NO_SEARCH_QUERY);
                callback.searchCleared();
            }
        });
    }

    /**
     * Query and filtered list change together under the readers' lock, and listeners are notified
     * while it is still held.
     */
    private synchronized void performSearch(String searchQuery) {
        this.searchQuery = searchQuery;
        filteredSubtitles = searchEngine.search(subtitles.iterator(), searchQuery);
        notifySubtitlesUpdated();
    }

    public void addSubtitlesListener(SubtitlesListener listener) {
        subtitlesListeners.add(listener);
    }

    public void removeSubtitlesListener(SubtitlesListener listener) {
        subtitlesListeners.remove(listener);
    }

    /**
     * Takes no lock and runs listeners on the calling thread, which for searches is the worker.
     */
    public void notifySubtitlesUpdated() {
        for (SubtitlesListener listener : subtitlesListeners) {
            listener.subtitlesUpdated();
        }
    }

    /**
     * The reset search runs synchronously here, so the filtered list already matches the new list
     * when this returns.
     */
    public synchronized void initialiseSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
        performSearch(NO_SEARCH_QUERY);
        notifySubtitlesUpdated();
    }

    public SubtitlesDelayDetails subtitlesDelayDetails() {
        return subtitlesDelayDetails;
    }

    public void subtitlesDelayDetails(SubtitlesDelayDetails subtitlesDelay) {
        this.subtitlesDelayDetails = subtitlesDelay;
        notifySubtitlesUpdated();
    }

    /**
     * Queued searches still finish, but later filterBySearchQuery or clearSearch calls throw
     * RejectedExecutionException.
     */
    public void shutdown() {
        subtitlesExecutor.shutdown();
    }

    @Override
    public int hashCode() {
        // Only the full list counts; instances with equal lists but different queries or delays
        // are equal.
        return ObjectUtils.hashCodeMulti(subtitles);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Subtitles)) return false;
        Subtitles other = (Subtitles) obj;
        return ObjectUtils.equals(subtitles, other.subtitles);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" +
                "subtitles = " + subtitles +
                "]";
    }

    private static final class SubtitleStartTimeComparator implements Comparator<Subtitle> {
        @Override
        public int compare(Subtitle subtitle1, Subtitle subtitle2) {
            return Long.compare(subtitle1.startTimeMs(), subtitle2.startTimeMs());
        }
    }

    /**
     * Non-static so it can pass the enclosing Subtitles to the Subtitle constructor; the
     * comparator reads only its overridden start time.
     */
    private final class UpdateableSubtitle extends Subtitle {
        private long updatedStartTimeMs = MediaConstants.UNKNOWN_POSITION;

        public UpdateableSubtitle() {
            super(null, MediaConstants.UNKNOWN_POSITION, MediaConstants.UNKNOWN_POSITION, Subtitles.this);
        }

        public void updateStartTime(long startTimeMs) {
            this.updatedStartTimeMs = startTimeMs;
        }

        @Override
        public long startTimeMs() {
            return updatedStartTimeMs;
        }
    }
}
