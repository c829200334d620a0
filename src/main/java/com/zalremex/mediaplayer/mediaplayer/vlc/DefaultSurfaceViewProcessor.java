/*
 * Handles the video surface when zoom is off. It attaches a plain SurfaceView to VLC's video
 * output and shows a fixed disabled label instead of a zoom level; background and foreground moves
 * do nothing. Its touch listener feeds each touch into a ScaleGestureDetector whose only effect is
 * a message when a pinch ends. The message says whether zoom is unsupported on the device or just
 * turned off in settings.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.zoom.ZoomUtils;

import org.videolan.libvlc.IVLCVout;

public class DefaultSurfaceViewProcessor implements VideoViewSurfaceViewProcessor {

    private SurfaceView videoSurface;
    private VLCVideoView vlcVideoView;

    public DefaultSurfaceViewProcessor(SurfaceView videoSurface, VLCVideoView vlcVideoView) {
        this.videoSurface = videoSurface;
        this.vlcVideoView = vlcVideoView;
    }

    @Override
    public VideoViewTouchListener createVideoViewTouchListener() {
        return new ZoomDisabledTouchListener(vlcVideoView);
    }

    @Override
    public boolean videoSurfaceIsUsable() {
        // Usable only when both the surface and its holder are present.
        return videoSurface != null && videoSurface.getHolder() != null;
    }

    @Override
    public void updateZoomLevel(float scale, TextView videoScaleView) {
        // The scale argument is ignored; the label never shows a number.
        videoScaleView.setText("Zoom: (Disabled)");
    }

    @Override
    public void attachViewsToMediaPlayer(IVLCVout vlcVout) {
        vlcVout.setVideoView(videoSurface);
    }

    @Override
    public void moveMediaToBackground() {
        //Nothing to do
    }

    @Override
    public void moveMediaToForeground() {
        //Nothing to do
    }

    private class ZoomDisabledTouchListener extends VideoViewTouchListener{

       private final ScaleGestureDetector zoomGesturesDisabledNotifierDetector;

       public ZoomDisabledTouchListener(VLCVideoView vlcVideoView) {
           super(vlcVideoView);
           this.zoomGesturesDisabledNotifierDetector = new ScaleGestureDetector(vlcVideoView.getContext(), new ZoomGesturesDisabledNotifierListener(vlcVideoView.getContext()));

           ZoomUtils.disableDoubleTapDragToZoom(zoomGesturesDisabledNotifierDetector);
       }

       /**
        * Always returns false after feeding the detector, so this listener never reports the event
        * as consumed; what happens next is up to VideoViewTouchListener.
        */
       @Override
       protected boolean processEvents(View v, MotionEvent event) {
           zoomGesturesDisabledNotifierDetector.onTouchEvent(event);
           return false;
       }
   }


   private class ZoomGesturesDisabledNotifierListener implements ScaleGestureDetector.OnScaleGestureListener{

       private Context context;

       public ZoomGesturesDisabledNotifierListener(Context context) {
           this.context = context;
       }

       /**
        * Device support is checked each time a pinch ends, so the message matches the current
        * feature manager answer.
        */
       private String zoomDisabledMessage() {
           if (!App.app(context).featureManager().zoomFeaturesAreSupported()) {
               return "Video zoom is not supported on this device";
           }
           return "Video zoom is disabled - please enable it from Settings > Video zoom";
       }

       @Override
       public boolean onScale(ScaleGestureDetector detector) {
           return false;
       }

       /**
        * Returning true makes the detector follow the gesture, so onScaleEnd fires when it
        * finishes; onScale returns false and changes nothing.
        */
       @Override
       public boolean onScaleBegin(ScaleGestureDetector detector) {
           return true;
       }

       @Override
       public void onScaleEnd(ScaleGestureDetector detector) {
           // Shows one long message per completed pinch gesture.
           MessageUtils.displayLongMessage(zoomDisabledMessage(),
                   context);
       }
   }
}
