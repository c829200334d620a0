// STAND-IN for the native LibVLC player engine (org.videolan.libvlc), written for running the app
// on a JVM host, where the served AAR's native code can't be loaded.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The video output of one player. Attaching reports the surfaces as created to the callbacks and
 * detaching reports them as destroyed. No frame is ever decoded, so the video size stays unknown
 * and onNewVideoLayout is never called.
 */
class AWindow implements IVLCVout {

    private final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
    private SurfaceView videoView;
    private Surface videoSurface;
    private boolean viewsAttached = false;

    @Override
    public void setVideoView(SurfaceView videoSurfaceView) {
        this.videoView = videoSurfaceView;
    }

    @Override
    public void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder) {
        this.videoSurface = videoSurface;
    }

    /**
     * Throws when neither a view nor a surface was set, as there is nothing to attach.
     */
    @Override
    public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
        if (videoView == null && videoSurface == null) {
            throw new IllegalStateException("No video view or surface was set");
        }
        viewsAttached = true;
        for (Callback callback : callbacks) {
            callback.onSurfacesCreated(this);
        }
    }

    /**
     * The views are forgotten, so the next attach needs a view or surface set again.
     */
    @Override
    public void detachViews() {
        if (!viewsAttached) {
            return;
        }
        viewsAttached = false;
        videoView = null;
        videoSurface = null;
        for (Callback callback : callbacks) {
            callback.onSurfacesDestroyed(this);
        }
    }

    @Override
    public boolean areViewsAttached() {
        return viewsAttached;
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Nothing is drawn, so the window size has no effect.
     */
    @Override
    public void setWindowSize(int width, int height) {
    }
}
