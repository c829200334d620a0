/*
 * Plays VLC video through a ZoomSurfaceView and turns touches into zoom, pan and auto-zoom
 * gestures. Moving to the foreground or background adds or removes a surface callback, and that
 * callback re-attaches the surface to the player when the surface is created. The touch listener
 * feeds every event to a scale detector, which switches the session's gesture mode to
 * system-initiated zoom during a pinch. It passes events to the surface's own zoom handling unless
 * a user-initiated mode has zoom off, and while zoom is enabled it handles double taps as
 * auto-zoom. The session, gesture manager and analytics are fetched from the App on each use.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.otaliastudios.zoom.ZoomSurfaceView;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.zoom.VideoGesturesMode;
import com.zalremex.mediaplayer.zoom.ZoomGesturesManager;
import com.zalremex.mediaplayer.zoom.ZoomUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import org.videolan.libvlc.IVLCVout;

public class ZoomSurfaceViewProcessor implements VideoViewSurfaceViewProcessor {

    private VLCVideoView vlcVideoView;
    private ZoomSurfaceView videoSurface;
    /**
     * A single instance is kept so that removeCallback in moveMediaToBackground removes the same
     * object that moveMediaToForeground added.
     */
    private ZoomSurfaceLifecycleListener zoomSurfaceLifecycleListener = new ZoomSurfaceLifecycleListener();

    public ZoomSurfaceViewProcessor(ZoomSurfaceView zoomSurfaceView, VLCVideoView vlcVideoView) {
        this.videoSurface = zoomSurfaceView;
        this.vlcVideoView = vlcVideoView;
    }

    @Override
    public void moveMediaToForeground() {
        videoSurface.addCallback(zoomSurfaceLifecycleListener);
    }

    @Override
    public void moveMediaToBackground() {
        videoSurface.removeCallback(zoomSurfaceLifecycleListener);
    }

    @Override
    public boolean videoSurfaceIsUsable() {
        // Both parts are required because attachViewsToMediaPlayer passes the surface and the
        // holder together to setVideoSurface.
        return videoSurface.getSurface() != null && videoSurface.getHolder() != null;
    }

    @Override
    public void attachViewsToMediaPlayer(IVLCVout vlcVout) {
        vlcVout.setVideoSurface(videoSurface.getSurface(), videoSurface.getHolder());
    }

    @Override
    public VideoViewTouchListener createVideoViewTouchListener() {
        return new ZoomEnabledTouchListener(vlcVideoView);
    }

    @Override
    public void updateZoomLevel(float currentZoomLevel, TextView zoomLevelText) {
        zoomLevelText.setText(String.format("Zoom: %s", ZoomUtils.displayZoomLevel(currentZoomLevel)));
    }

    /**
     * Looked up through the current session on every call, so it always follows whichever session
     * is active.
     */
    private ZoomGesturesManager zoomGesturesManager() {
        return currentSession().zoomGesturesManager();
    }

    private PlaybackSession currentSession() {
        return app().playbackSessionManager().currentSession();
    }

    private AnalyticsManager analyticsManager() {
        return app().analyticsManager();
    }

    private App app() {
        return App.app(vlcVideoView.getContext());
    }

    private class ZoomSurfaceLifecycleListener implements ZoomSurfaceView.Callback {

        @Override
        public void onZoomSurfaceCreated(ZoomSurfaceView view) {
            // Each time the surface is created, the player is re-attached through the video view,
            // which in turn uses this processor's attachViewsToMediaPlayer.
            vlcVideoView.attachViewsToMediaPlayer();
        }

        @Override
        public void onZoomSurfaceDestroyed(ZoomSurfaceView view) {
            // ignore
        }
    }

    private class ZoomEnabledTouchListener extends VideoViewTouchListener {

        private final ZoomPanCustomGestureListener zoomPanCustomGestureListener;
        private final ScaleGestureDetector zoomGesturesModeInitialiserDetector;

        public ZoomEnabledTouchListener(VLCVideoView vlcVideoView) {
            super(vlcVideoView);
            this.zoomPanCustomGestureListener = new ZoomPanCustomGestureListener();
            zoomGesturesModeInitialiserDetector = new ScaleGestureDetector(vlcVideoView.getContext(), new ZoomGesturesModeInitialiserListener());
            // Disabling double-tap-drag on the scale detector keeps a double tap followed by a
            // drag from starting a pinch scale here.
            ZoomUtils.disableDoubleTapDragToZoom(zoomGesturesModeInitialiserDetector);
        }


        @Override
        protected boolean processEvents(View v, MotionEvent event) {
            // The mode is read once, before the scale detector runs. If onScale switches the mode
            // during this event, the branches below still use the old mode until the next event.
            VideoGesturesMode videoGesturesMode = zoomGesturesManager().videoGestureMode();
            boolean eventProcessed = false;
            // The scale detector receives every event, whatever the mode, so a pinch can turn zoom
            // on from any mode.
            zoomGesturesModeInitialiserDetector.onTouchEvent(event);
            if (!ignoreZoomGestures(videoGesturesMode)) {
                videoSurface.onTouchEvent(event);
            }
            if (videoGesturesMode.zoomGesturesAreEnabled()) {
                zoomPanCustomGestureListener.onTouch(v, event);
                // Returning true stops VideoViewTouchListener from passing the event to the base
                // gesture handler.
                eventProcessed = true;
            }
            return eventProcessed;
        }

        /**
         * True only when the mode is user-initiated and zoom is off. A system-initiated mode, or a
         * user-initiated mode with zoom on, gives false, so the surface still receives touches.
         */
        private boolean ignoreZoomGestures(VideoGesturesMode videoGesturesMode) {
            return videoGesturesMode.userInitiated() && !videoGesturesMode.zoomGesturesAreEnabled();
        }
    }

    private class ZoomGesturesModeInitialiserListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Caps how many completed pinches send an analytics event, counted per listener instance.
         * The counter keeps rising past the cap.
         */
        private static final int MAX_ZOOM_INTERACTIONS_ANALYTICS = 10;

        private long totalZoomInteractions = 0;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The OSD is hidden at the start of every pinch, whatever the gesture mode.
            vlcVideoView.hideOnscreenDisplayImmediately();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The switch happens only when zoom is not already enabled, so a mode that already
            // allows zoom is left unchanged.
            if (!zoomGesturesManager().videoGestureMode().zoomGesturesAreEnabled()) {
                zoomGesturesManager().switchGesturesMode(VideoGesturesMode.SYSTEM_INITIATED_ZOOM_GESTURES);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            trackZoomInteractionAnalytics();
        }

        private void trackZoomInteractionAnalytics() {
            // With a cap of 10, pinches with counter values 0 to 9 send the zoom level, and from
            // the eleventh pinch onward only a debug line is logged.
            if (totalZoomInteractions < MAX_ZOOM_INTERACTIONS_ANALYTICS) {
                analyticsManager().trackZoomGestureCompleted(zoomGesturesManager().zoomLevel());
            } else {
                LogUtils.debug("ZoomGesturesModeInitialiserListener.trackZoomInteractionAnalytics, reached the maximum number of zoom analytics events");
            }
            totalZoomInteractions++;
        }
    }

    private class ZoomPanCustomGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public ZoomPanCustomGestureListener() {
            gestureDetector = new GestureDetector(vlcVideoView.getContext(), this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps reach this listener only through processEvents while zoom gestures are
            // enabled, so auto-zoom never runs in other modes.
            zoomGesturesManager().autoZoom();
            return true;
        }


    }

}
