/*
 * Mediates between the player, one media item and a persistence layer for annotations such as
 * bookmarks and clips. Adds, updates and removes go straight to persistence. Fetches are served
 * from an in-memory cache of every annotation for the item, which one persistence fetch loads on
 * first use and which is filtered by type afterwards. A listener registered in the constructor
 * drops the cache on any persistence add, remove, update or import, so the next fetch reloads it;
 * cleanup unregisters that listener. Navigation and AB repeat are fetch callbacks that seek the
 * player or mark a range once the list arrives.
 */
package com.zalremex.mediaplayer.annotations;

import com.zalremex.mediaplayer.MediaRange;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.segments.ABRepeatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAnnotationManager implements AnnotationManager {

  private final MediaPlayer mediaPlayer;
  private final MediaItem mediaItem;
  private AnnotationPersistence annotationPersistence;
  private ABRepeatManager abRepeatManager;
  /**
   * Null means not loaded and is the flag cacheIsPopulated tests; a non-null list holds every
   * annotation of the item as persistence returned it.
   */
  private List<Annotation> cachedAnnotations;
  /**
   * Filled only together with cachedAnnotations, with one list per AnnotationType, so a lookup by
   * type never returns null while the cache is populated.
   */
  private Map<AnnotationType, List<Annotation>> cachedAnnotationsByType = new HashMap<>();
  private AnnotationPersistenceUpdatesListener annotationPersistenceUpdatesListener = new AnnotationPersistenceUpdatesListener();

  public DefaultAnnotationManager(MediaPlayer mediaPlayer,
                                  MediaItem mediaItem,
                                  AnnotationPersistence annotationPersistence,
                                  ABRepeatManager abRepeatManager) {
    this.mediaPlayer = mediaPlayer;
    this.mediaItem = mediaItem;
    this.annotationPersistence = annotationPersistence;
    this.abRepeatManager = abRepeatManager;
    // Pairs with the removal in cleanup; without this registration the cache would never be
    // cleared after changes, and fetches would keep returning stale lists.
    annotationPersistence.addAnnotationPersistenceListener(annotationPersistenceUpdatesListener);
  }

  @Override
  public void cleanup() {
    annotationPersistence.removeAnnotationPersistenceListener(annotationPersistenceUpdatesListener);
  }

  @Override
  public void addBookmark(long bookmarkTimeMs, final AnnotationOperationCallback annotationOperationCallback) {
    // A bookmark is a zero-length annotation: start and end are both the bookmark time, and its
    // title is built from that time.
    AnnotationDescription annotationDescription = new AnnotationDescription(AnnotationType.BOOKMARK,
        bookmarkTitleFrom(bookmarkTimeMs),
        bookmarkTimeMs,
        bookmarkTimeMs);
    addAnnotation(annotationDescription, annotationOperationCallback);
  }

  @Override
  public void addAnnotation(AnnotationDescription annotationDescription,
                            final AnnotationOperationCallback annotationOperationCallback) {
    // The duration is read from the player at call time and handed to persistence with the item;
    // the caller's callback is passed through unchanged.
    annotationPersistence.addAnnotation(annotationDescription,
        mediaItem,
        mediaPlayer.getDurationMs(),
        annotationOperationCallback);
  }

  private String bookmarkTitleFrom(long bookmarkMs) {
    return "Bookmark at " + TimeUtils.mediaDisplayFormatted(bookmarkMs);
  }

  @Override
  public void removeAnnotation(Annotation annotation) {
    annotationPersistence.removeAnnotation(annotation);
  }

  @Override
  public void fetchAnnotations(AnnotationFetchSpec annotationFetchSpec,
                               AnnotationOperationCallback annotationOperationCallback) {
    // A cache hit answers on the calling thread before this method returns. A miss asks
    // persistence for all types, not just the requested one, so that single fetch fills the whole
    // cache and later type-filtered fetches skip persistence.
    if (cacheIsPopulated()) {
      filterCachedAnnotationsAndCallback(annotationFetchSpec, annotationOperationCallback);
    } else {
      AnnotationPersistenceFetchSpec annotationPersistenceFetchSpec =
          new AnnotationPersistenceFetchSpec(mediaItem.canonicalUri(), AnnotationFetchSpec.ALL);
      annotationPersistence.fetchAnnotations(annotationPersistenceFetchSpec,
          new CacheAndFilterAnnotationsCallback(annotationFetchSpec, annotationOperationCallback));
    }
  }

  private boolean cacheIsPopulated() {
    return cachedAnnotations != null;
  }

  private void filterCachedAnnotationsAndCallback(AnnotationFetchSpec annotationFetchSpec,
                                                  AnnotationOperationCallback annotationOperationCallback) {
    // A fetch-all spec gets the cached list itself, and any other spec gets that type's list, so
    // callers hold the cache's own lists.
    List<Annotation> filteredAnnotations =
        annotationFetchSpec.fetchAll() ? cachedAnnotations :
            cachedAnnotationsByType.get(annotationFetchSpec.annotationType());
    annotationOperationCallback.annotationsFetched(filteredAnnotations);
  }

  @Override
  public void updateAnnotation(final Annotation annotation,
                               final AnnotationOperationCallback annotationOperationCallback) {
    // Wraps the caller's callback so that only annotationUpdated and handleException reach it; any
    // other event on the wrapper stays with BaseAnnotationOperationCallback and is not passed on.
    annotationPersistence.updateAnnotation(annotation, new BaseAnnotationOperationCallback() {
      @Override
      public void annotationUpdated(Annotation updatedAnnotation) {
        annotationOperationCallback.annotationUpdated(updatedAnnotation);
      }

      @Override
      public void handleException(Exception exception) {
        annotationOperationCallback.handleException(exception);
      }
    });
  }

  @Override
  public void navigateToPreviousAnnotation(AnnotationFetchSpec annotationFetchSpec) {
    // The position is captured when navigation is requested, not when the possibly later fetch
    // completes.
    fetchAnnotations(annotationFetchSpec,
        new NavigateToPreviousAnnotationOperationCallback(mediaPlayer.getCurrentPositionMs()));
  }

  @Override
  public void markABRepeatAtBookmark(AnnotationOperationCallback annotationOperationCallback) {
    // Only bookmarks are searched for the surrounding range, so clips never bound an AB repeat
    // made here.
    fetchAnnotations(AnnotationFetchSpec.BOOKMARKS_ONLY, new MarkABRepeatAtBookmarkCallback(annotationOperationCallback));
  }

  @Override
  public void navigateToNextAnnotation(AnnotationFetchSpec annotationFetchSpec) {
    fetchAnnotations(annotationFetchSpec,
        new NavigateToNextAnnotationOperationCallback(mediaPlayer.getCurrentPositionMs()));
  }

  private void clearCachedAnnotations() {
    cachedAnnotations = null;
    cachedAnnotationsByType.clear();
  }

  /**
   * Stores the list by reference and then builds the per-type index. Priming with an empty list
   * per type is required: without it, get(type).add would throw for the first annotation of each
   * type, and types with no annotations would map to null in later filtered fetches.
   */
  private void cacheAnnotations(List<Annotation> annotations) {
    cachedAnnotations = annotations;
    // Prime the cache
    for (AnnotationType annotationType : AnnotationType.values()) {
      cachedAnnotationsByType.put(annotationType, new ArrayList<Annotation>());
    }
    // Now add the annotations
    for (Annotation annotation : annotations) {
      cachedAnnotationsByType.get(annotation.type()).add(annotation);
    }
  }

  private void navigateToAnnotation(Annotation annotation) {
    // No match means no seek, so pressing Next after the last annotation, or Previous before the
    // first, leaves playback where it is.
    if (annotation == null) {
      return;
    }
    mediaPlayer.seekTo(annotation.startPositionMs());
  }

  private class NavigateToNextAnnotationOperationCallback extends BaseAnnotationOperationCallback {
    private long currentPositionMs;

    public NavigateToNextAnnotationOperationCallback(long currentPositionMs) {
      this.currentPositionMs = currentPositionMs;
    }

    @Override
    public void annotationsFetched(List<Annotation> annotations) {
      navigateToNextAnnotation(annotations, currentPositionMs);
    }

    private void navigateToNextAnnotation(List<Annotation> allAnnotations, long currentPositionMs) {
      Annotation nextAnnotation = nextAnnotationClosestToCurrent(allAnnotations, currentPositionMs);
      navigateToAnnotation(nextAnnotation);
    }

    /**
     * Returns the first annotation in list order whose start is strictly after the position; it is
     * the nearest one only if the list is ordered by start. Example: at 5,000 ms, with starts of
     * 2,000, 5,000 and 9,000, the result is the 9,000 one. An annotation starting exactly at the
     * position is skipped, so repeated Next presses move forward.
     */
    private Annotation nextAnnotationClosestToCurrent(List<Annotation> allAnnotations,
                                                      long positionMs) {
      Annotation nextAnnotation = null;
      for (Annotation annotation : allAnnotations) {
        if (annotation.startPositionMs() > positionMs) {
          nextAnnotation = annotation;
          break;
        }
      }
      return nextAnnotation;
    }
  }

  private class NavigateToPreviousAnnotationOperationCallback extends BaseAnnotationOperationCallback {

    private long currentPositionMs;

    public NavigateToPreviousAnnotationOperationCallback(long currentPositionMs) {
      this.currentPositionMs = currentPositionMs;
    }

    @Override
    public void annotationsFetched(List<Annotation> annotations) {
      navigateToPreviousAnnotation(annotations, currentPositionMs);
    }

    private void navigateToPreviousAnnotation(List<Annotation> allAnnotations, long currentPositionMs) {
      Annotation previousAnnotation = previousAnnotationClosestToCurrent(allAnnotations, currentPositionMs);
      navigateToAnnotation(previousAnnotation);
    }

    /**
     * Keeps the last annotation seen before the first start at or after a cutoff 2,000 ms before
     * the position. Example: at 10,000 ms the cutoff is 8,000; with starts of 3,000, 7,000 and
     * 8,500, the loop stops at 8,500 and returns 7,000. Pressing Previous just after landing on an
     * annotation therefore moves to the one before it. An empty list, or a first start already
     * past the cutoff, gives null.
     */
    private Annotation previousAnnotationClosestToCurrent(List<Annotation> annotations,
                                                          long currentPositionMs) {
      Annotation previousAnnotation = null;
      for (Annotation annotation : annotations) {
        // Annotations within 2 seconds before the current position are not treated as previous
        if (annotation.startPositionMs() >= currentPositionMs - 2 * 1000) {
          break;
        }
        previousAnnotation = annotation;
      }
      return previousAnnotation;
    }
  }

  private class MarkABRepeatAtBookmarkCallback extends BaseAnnotationOperationCallback {
    private AnnotationOperationCallback annotationOperationCallback;

    public MarkABRepeatAtBookmarkCallback(AnnotationOperationCallback annotationOperationCallback) {
      this.annotationOperationCallback = annotationOperationCallback;
    }

    @Override
    public void annotationsFetched(List<Annotation> annotations) {
      // The position is read when the bookmarks arrive, unlike in the navigation callbacks. An
      // invalid range reaches the caller as an exception carrying the user-facing message; success
      // only marks the repeat and sends nothing to the caller.
      MediaRange bookmarkRange =
          AnnotationUtils.lookupClosestBookmarksCoveringPosition(mediaPlayer.getCurrentPositionMs(), annotations);
      if (!bookmarkRange.isValid()) {
        String errorMessage =
            "AB Repeat at Bookmarks is only supported between two bookmarks.\n\n" +
            "Navigate to a bookmark using Previous/Next and try again";
        annotationOperationCallback.handleException(new Exception(errorMessage));
      } else {
        abRepeatManager.markABRepeat(bookmarkRange.startPositionMs(), bookmarkRange.endPositionMs());
      }
    }
  }

  private class CacheAndFilterAnnotationsCallback extends BaseAnnotationOperationCallback {
    private final AnnotationFetchSpec annotationFetchSpec;
    private final AnnotationOperationCallback annotationOperationCallback;

    public CacheAndFilterAnnotationsCallback(AnnotationFetchSpec annotationFetchSpec,
                                             AnnotationOperationCallback annotationOperationCallback) {
      this.annotationFetchSpec = annotationFetchSpec;
      this.annotationOperationCallback = annotationOperationCallback;
    }

    @Override
    public void annotationsFetched(List<Annotation> allAnnotations) {
      // Fills the cache first, because filtering reads the per-type index that cacheAnnotations
      // builds.
      cacheAnnotations(allAnnotations);
      filterCachedAnnotationsAndCallback(annotationFetchSpec, annotationOperationCallback);
    }
  }

  /**
   * Every kind of change, bulk import included, drops the whole cache instead of patching it; the
   * event contents are not read.
   */
  private class AnnotationPersistenceUpdatesListener implements AnnotationPersistenceListener {
    @Override
    public void annotationAdded(AnnotationPersistenceEvent event) {
      clearCachedAnnotations();
    }

    @Override
    public void annotationRemoved(AnnotationPersistenceEvent event) {
      clearCachedAnnotations();
    }

    @Override
    public void annotationUpdated(AnnotationPersistenceEvent event) {
      clearCachedAnnotations();
    }

    @Override
    public void annotationsImported(AnnotationsImportedPersistenceEvent event) {
      clearCachedAnnotations();
    }
  }
}
