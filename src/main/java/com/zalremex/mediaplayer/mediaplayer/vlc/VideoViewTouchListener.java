/*
 * Video-view touch handler that offers each event first to a single-tap detector, then to the
 * subclass's processEvents, and only then to the gesture-aware base class, always consuming the
 * event. A confirmed single tap calls togglePlaybackIfAllOSDControlsVisible and then briefly shows
 * the OSD.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalremex.mediaplayer.gestures.GestureAwareTouchListener;

public abstract class VideoViewTouchListener extends GestureAwareTouchListener implements View.OnTouchListener {
    private final SingleTapGestureListener singleTapGestureListener;
    private VLCVideoView vlcVideoView;

    public VideoViewTouchListener(VLCVideoView vlcVideoView) {
        super(vlcVideoView.getContext(), vlcVideoView);
        this.vlcVideoView = vlcVideoView;
        this.singleTapGestureListener = new SingleTapGestureListener(vlcVideoView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the single-tap detector reports the event as handled, neither the subclass nor the
        // base class sees it.
        boolean singleTapGestureWasProcessed = singleTapGestureListener.onTouch(v, event);
        if (singleTapGestureWasProcessed) {
            return true;
        }
        boolean eventProcessed = processEvents(v, event);
        // The base class handles the event only when the subclass reports it unhandled.
        if (!eventProcessed) {
            super.onTouch(v, event);
        }

        // always consume the event
        return true;
    }

    /**
     * Subclasses return true when they handled the event, which keeps the base
     * GestureAwareTouchListener from receiving it.
     */
    protected abstract boolean processEvents(View v, MotionEvent event);

    public class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public SingleTapGestureListener(VLCVideoView vlcVideoView) {
            gestureDetector = new GestureDetector(vlcVideoView.getContext(), this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            vlcVideoView.togglePlaybackIfAllOSDControlsVisible();
            vlcVideoView.showOnscreenDisplayBriefly(true, false);
            return true;
        }
    }

}
