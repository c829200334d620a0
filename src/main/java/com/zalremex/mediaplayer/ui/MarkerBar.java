/*
 * Draws small image markers along a horizontal bar for A-B repeat endpoints, saved bookmarks, clip
 * endpoints and the start of a clip being marked, each placed in proportion to its time within the
 * media duration. registerWithMediaPlayer must run first: it stores the player, finds the
 * container, subscribes to layout, A-B repeat, annotation persistence and clip events, and fetches
 * all annotations. unregisterFromMediaPlayer drops those subscriptions and deactivates the bar.
 * Every change funnels into updateMarkerBasedOnTimePosition, which finds a marker by its tag and
 * adds, moves or removes it.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AudioMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.annotations.Annotation;
import com.zalremex.mediaplayer.annotations.AnnotationFetchSpec;
import com.zalremex.mediaplayer.annotations.AnnotationManager;
import com.zalremex.mediaplayer.annotations.AnnotationPersistence;
import com.zalremex.mediaplayer.annotations.AnnotationPersistenceEvent;
import com.zalremex.mediaplayer.annotations.AnnotationPersistenceListener;
import com.zalremex.mediaplayer.annotations.AnnotationType;
import com.zalremex.mediaplayer.annotations.AnnotationsImportedPersistenceEvent;
import com.zalremex.mediaplayer.annotations.BaseAnnotationOperationCallback;
import com.zalremex.mediaplayer.clips.BaseClipListener;
import com.zalremex.mediaplayer.clips.ClipManager;
import com.zalremex.mediaplayer.clips.WorkingClip;
import com.zalremex.mediaplayer.clips.WorkingClipEvent;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.segments.BaseABRepeatListener;
import com.zalremex.mediaplayer.segments.SegmentRepeatEvent;

import java.util.List;

public class MarkerBar {

    /**
     * Marker size in dp; it is converted to pixels through ViewUtils.dpToPixels each time it is
     * needed.
     */
    private static final int MARKER_WIDTH = 14;
    private static final int MARKER_HEIGHT = 14;

    /**
     * Fixed tags, so there is at most one A-B start marker and one A-B end marker, each found
     * again by its tag.
     */
    static final private String SEGMENT_REPEAT_START_TAG = "markerSegmentRepeatStart";
    static final private String SEGMENT_REPEAT_END_TAG = "markerSegmentRepeatEnd";

    /**
     * Annotation tags get the annotation id appended, for example markerBookmarkStart_42, so each
     * bookmark or clip has its own markers.
     */
    public static final String BOOKMARK_START_TAG = "markerBookmarkStart";
    public static final String CLIP_START_TAG = "markerClipStart";
    public static final String CLIP_END_TAG = "markerClipEnd";

    /**
     * A single fixed tag, so only one working-clip start marker exists at a time.
     */
    public static final String WORKING_CLIP_START_TAG = "workingClipStart";

    private Context context;
    private View markerBar;

    private MediaPlayer mediaPlayer;
    private RelativeLayout markerBarContainer;


    private final ABRepeatMarkerUpdater segmentRepeatMarkerUpdater = new ABRepeatMarkerUpdater();
    private final MarkerLayoutUpdateListener markerLayoutUpdateListener = new MarkerLayoutUpdateListener();
    private final AnnotationMarkerUpdater annotationMarkerUpdater = new AnnotationMarkerUpdater();
    private final ClipMarkerUpdater clipMarkerUpdater = new ClipMarkerUpdater();

    /**
     * False before registration and after unregistering; updateMarkerBasedOnTimePosition then
     * returns early, so callbacks arriving at those times, such as fetch results, add nothing.
     */
    private boolean markerBarIsActive = false;
    private FetchAndBuildAnnotationsOperationCallback fetchAndBuildAnnotationsFetchListener = new FetchAndBuildAnnotationsOperationCallback();

    public MarkerBar(View markerBar, Context context) {
        this.markerBar = markerBar;
        this.context = context;
    }

    /**
     * Must run before any marker can be drawn, since markerBarContainer and mediaPlayer are only
     * set here. The active flag is set before the fetch so that its results are not discarded.
     */
    public void registerWithMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        markerBarIsActive = true;

        markerBarContainer = (RelativeLayout) markerBar.findViewById(R.id.markerBarContainer);

        registerMarkerLayoutUpdateListener();
        abRepeatManager().addABRepeatListener(segmentRepeatMarkerUpdater);
        annotationPersistence().addAnnotationPersistenceListener(annotationMarkerUpdater);
        clipManager().addClipListener(clipMarkerUpdater);

        // This is the first fetch; the layout listener fetches again whenever the container width
        // changes, because positions depend on that width.
        fetchAndBuildAnnotationMarkers();
    }

    private void fetchAndBuildAnnotationMarkers() {
        // The callback adds a marker for each annotation returned. Markers with the same tag are
        // replaced rather than duplicated, so fetching again is harmless.
        annotationManager().fetchAnnotations(AnnotationFetchSpec.ALL, fetchAndBuildAnnotationsFetchListener);
    }

    private boolean markerBarIsActive() {
        return markerBarIsActive;
    }

    public void unregisterFromMediaPlayer() {
        // The null check covers a call made without a prior registerWithMediaPlayer.
        if (markerBarContainer != null && markerLayoutUpdateListener != null) {
            markerBarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(markerLayoutUpdateListener);
        }

        abRepeatManager().removeABRepeatListener(segmentRepeatMarkerUpdater);
        annotationPersistence().removeAnnotationPersistenceListener(annotationMarkerUpdater);
        clipManager().removeClipListener(clipMarkerUpdater);

        // Marker views already in the container are left in place; only later updates are blocked.
        markerBarIsActive = false;
    }

    private void registerMarkerLayoutUpdateListener() {
        markerBarContainer.getViewTreeObserver().addOnGlobalLayoutListener(markerLayoutUpdateListener);
    }

    /**
     * Both overloads reduce to the four-value form below; times are cast to int milliseconds for
     * positioning.
     */
    private void updateWithSegmentRepeatMarkers(ABRepeatManager segmentRepeatManager) {
        updateWithSegmentRepeatMarkers(segmentRepeatManager.startIsMarked(), segmentRepeatManager.startTimeMs(),
                segmentRepeatManager.endIsMarked(), segmentRepeatManager.endTimeMs());
    }

    private void updateWithSegmentRepeatMarkers(SegmentRepeatEvent segmentRepeatEvent) {
        updateWithSegmentRepeatMarkers(segmentRepeatEvent.startIsMarked(), segmentRepeatEvent.startTimeMs(),
                segmentRepeatEvent.endIsMarked(), segmentRepeatEvent.endTimeMs());
    }

    /**
     * Each end is handled on its own, so a marked start with an unmarked end shows only the start
     * marker.
     */
    private void updateWithSegmentRepeatMarkers(boolean startIsMarked, long startTimeMs, boolean endIsMarked, long endTimeMs) {
        updateMarkerBasedOnTimePosition(startIsMarked, SEGMENT_REPEAT_START_TAG, R.drawable.ic_mark_repeat_start, (int) startTimeMs);
        updateMarkerBasedOnTimePosition(endIsMarked, SEGMENT_REPEAT_END_TAG, R.drawable.ic_mark_repeat_end, (int) endTimeMs);
    }

    /**
     * Bookmarks get only a start marker, whose image depends on whether the context is an
     * AudioMediaPlayerActivity.
     */
    private void updateWithBookmarkMarkers(Annotation annotation, boolean isMarked) {
        updateMarkerBasedOnTimePosition(isMarked, annotationId(BOOKMARK_START_TAG, annotation),
                bookmarkMarkerImageResourceId(), (int) annotation.startPositionMs());
    }

    /**
     * Start and end share one flag, so a clip's two markers are always added or removed as a pair.
     */
    private void updateWithClipMarkers(Annotation annotation, boolean isMarked) {
        updateMarkerBasedOnTimePosition(isMarked, annotationId(CLIP_START_TAG, annotation),
                R.drawable.ic_clip_start_marker, (int) annotation.startPositionMs());

        updateMarkerBasedOnTimePosition(isMarked, annotationId(CLIP_END_TAG, annotation),
                R.drawable.ic_clip_end_marker, (int) annotation.endPositionMs());
    }

    private void updateWithWorkingClipMarker(WorkingClip workingClip, boolean isMarked) {
        updateMarkerBasedOnTimePosition(isMarked, WORKING_CLIP_START_TAG, R.drawable.ic_clip_start_marker, (int) workingClip.startPositionMs());
    }

    private int bookmarkMarkerImageResourceId() {
        if (context instanceof AudioMediaPlayerActivity) {
            return R.drawable.ic_bookmark_marker_audio;
        } else {
            return R.drawable.ic_bookmark_marker_video;
        }
    }

    /**
     * For example, prefix markerClipStart and id 7 give markerClipStart_7.
     */
    private String annotationId(String prefix, Annotation annotation) {
        return prefix + "_" + Long.toString(annotation.id());
    }

    /**
     * A marked tag with an existing view is removed and added again, which moves it to the new
     * time. An unmarked tag with no view does nothing.
     */
    private void updateMarkerBasedOnTimePosition(boolean updateMarker, String markerTag, int imageResId, int timeInMillis) {
        if (!markerBarIsActive()) {
            return;
        }
        // findViewWithTag checks the container itself and its descendants, returning the first
        // match.
        View view = markerBarContainer.findViewWithTag(markerTag);
        if (updateMarker) {
            if (view == null) {
                addMarker(markerTag, imageResId, timeInMillis);
            } else {
                removeMarker(view);
                addMarker(markerTag, imageResId, timeInMillis);
            }
        } else if (view != null) {
            removeMarker(view);
        }
    }

    private void addMarker(String tag, int imageResId, int timeInMillis) {
        // The duration is read from the player at the moment the marker is added.
        createAndAddMarkerToBar(positionBasedOnTime(timeInMillis, (int) mediaPlayer().getDurationMs()), tag, imageResId);
    }

    private MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    private void removeMarker(View view) {
        markerBarContainer.removeView(view);
    }


    /**
     * Each marker is markerWidth wide and as tall as the container, with equal top and bottom
     * margins of (container height − marker height) / 2, floored at 0. For example, a 40 px
     * container and a 28 px marker give margins of 6 px.
     */
    private void createAndAddMarkerToBar(int newMarkerLeftMarginPx, String tag, int imageResId) {
        int imageWidthPx = markerWidth();
        int imageHeightPx = markerHeight();
        int verticalMarginPx = Math.max((markerBarContainer.getHeight() - imageHeightPx) / 2, 0);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageResId);
        imageView.setTag(tag);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidthPx,
                markerBarContainer.getHeight());
        layoutParams.leftMargin = newMarkerLeftMarginPx;
        layoutParams.bottomMargin = verticalMarginPx;
        layoutParams.topMargin = verticalMarginPx;

        markerBarContainer.addView(imageView, layoutParams);

        // A view added later draws over earlier ones, so the A-B markers are brought back to the
        // front to stay above bookmark and clip markers.
        ensureAllMarkersAreVisible();
    }

    private void ensureAllMarkersAreVisible() {
        ensureMarkerIsVisible(SEGMENT_REPEAT_START_TAG);
        ensureMarkerIsVisible(SEGMENT_REPEAT_END_TAG);
    }

    private void ensureMarkerIsVisible(String tag) {
        View view = markerBarContainer.findViewWithTag(tag);
        if (view != null) {
            view.bringToFront();
        }
    }

    private int markerWidth() {
        return ViewUtils.dpToPixels(MARKER_WIDTH, context.getResources());
    }

    private int markerHeight() {
        return ViewUtils.dpToPixels(MARKER_HEIGHT, context.getResources());
    }

    /**
     * The track starts one marker width in and spans the container width minus two marker widths.
     * Half a marker width is then subtracted so the image is centred on the point. For example,
     * width 1000 px, marker 28 px, time 30000 of 60000 ms: the track is 944 px, 944 × 0.5 + 28 =
     * 500, and 500 − 14 = 486.
     */
    private int positionBasedOnTime(int timeInMillis, int durationMillis) {
        int imageWidthPx = markerWidth();
        int positionForTimeZeroInPx = imageWidthPx;
        int positionForTimeEndInPx = markerBarContainer.getWidth() - imageWidthPx * 2;

        float timeAsFractionOfDuration = (float) timeInMillis / (float) durationMillis;

        int fractionWithOffset = Math.round((positionForTimeEndInPx * timeAsFractionOfDuration) + positionForTimeZeroInPx);

        return fractionWithOffset - (markerWidth() / 2);
    }

    /**
     * Any type other than BOOKMARK is drawn as a clip, with start and end markers.
     */
    private void updateRelevantAnnotationMarkers(Annotation annotation, boolean isMarked) {
        if (annotation.type() == AnnotationType.BOOKMARK) {
            updateWithBookmarkMarkers(annotation, isMarked);
        } else {
            updateWithClipMarkers(annotation, isMarked);
        }
    }

    /**
     * Each manager accessor reads the current playback session at call time instead of caching a
     * manager.
     */
    private ABRepeatManager abRepeatManager() {
        return playbackSessionManager().currentSession().abRepeatManager();
    }

    private AnnotationManager annotationManager() {
        return playbackSessionManager().currentSession().annotationManager();
    }

    /**
     * Annotation persistence comes from the app object, not from the current session like the
     * managers above.
     */
    private AnnotationPersistence annotationPersistence() {
        return App.app(context).annotationPersistence();
    }

    private ClipManager clipManager() {
        return playbackSessionManager().currentSession().clipManager();
    }

    protected PlaybackSessionManager playbackSessionManager() {
        return App.app(context).playbackSessionManager();
    }

    private void buildAnnotationMarkers(List<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            updateRelevantAnnotationMarkers(annotation, true);
        }
    }

    private final class ABRepeatMarkerUpdater extends BaseABRepeatListener {

        @Override
        public void onAvailableFeaturesChanged(SegmentRepeatEvent event) {
            // Redraws both A-B markers from the event whenever the available features change.
            updateWithSegmentRepeatMarkers(event);
        }
    }

    private final class MarkerLayoutUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Starts at -1 so the first layout pass always differs and triggers a rebuild.
         */
        private int previousWidth = -1;

        @Override
        public void onGlobalLayout() {
            // Global layout fires on every layout pass; only a width change shifts marker
            // positions, so the other passes are ignored.
            if (previousWidth != markerBarContainer.getWidth()) {
                previousWidth = markerBarContainer.getWidth();
                updateWithSegmentRepeatMarkers(abRepeatManager());
                // Rather than moving views, this refetches annotations; each tagged marker is then
                // replaced at its new position.
                fetchAndBuildAnnotationMarkers();
            }
        }
    }

    private final class AnnotationMarkerUpdater implements AnnotationPersistenceListener {


        @Override
        public void annotationAdded(AnnotationPersistenceEvent event) {
            updateAnnotations(event, true);
        }

        @Override
        public void annotationRemoved(AnnotationPersistenceEvent event) {
            updateAnnotations(event, false);
        }

        @Override
        public void annotationUpdated(AnnotationPersistenceEvent event) {
            // An update re-adds the markers so that they move to the annotation's current times.
            updateAnnotations(event, true);
        }

        @Override
        public void annotationsImported(AnnotationsImportedPersistenceEvent event) {
            for (Annotation annotation : event.importedAnnotations()) {
                updateRelevantAnnotationMarkers(annotation, true);
            }
        }

        private void updateAnnotations(AnnotationPersistenceEvent event, boolean isMarked) {
            updateRelevantAnnotationMarkers(event.annotation(), isMarked);
        }

    }

    private final class ClipMarkerUpdater extends BaseClipListener {

        @Override
        public void workingClipMarkingStarted(WorkingClipEvent workingClipEvent) {
            updateWithWorkingClipMarker(workingClipEvent.workingClip(), true);
        }

        @Override
        public void workingClipMarkingEnded(WorkingClipEvent workingClipEvent) {
            // Ending or cancelling both remove the working-clip start marker.
            updateWithWorkingClipMarker(workingClipEvent.workingClip(), false);
        }

        @Override
        public void workingClipCancelled(WorkingClipEvent workingClipEvent) {
            updateWithWorkingClipMarker(workingClipEvent.workingClip(), false);
        }
    }


    private final class FetchAndBuildAnnotationsOperationCallback extends BaseAnnotationOperationCallback {

        @Override
        public void annotationsFetched(List<Annotation> annotations) {
            // Runs with the fetched list and adds or replaces a marker for each annotation.
            buildAnnotationMarkers(annotations);
        }
    }

}
