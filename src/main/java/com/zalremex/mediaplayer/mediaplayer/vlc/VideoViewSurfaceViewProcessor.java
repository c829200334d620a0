/*
 * Abstracts the surface that shows video: attaching it to VLC output, telling when it can be used,
 * supplying the touch listener and showing the zoom level.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.widget.TextView;

import org.videolan.libvlc.IVLCVout;

public interface VideoViewSurfaceViewProcessor {

    void moveMediaToForeground();

    void moveMediaToBackground();

    boolean videoSurfaceIsUsable();

    void attachViewsToMediaPlayer(IVLCVout ivlcVout);

    VideoViewTouchListener createVideoViewTouchListener();

    void updateZoomLevel(float zoomLevel, TextView zoomLevelText);

}
