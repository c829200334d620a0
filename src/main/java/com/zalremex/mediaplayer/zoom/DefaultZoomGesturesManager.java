/*
 * Connects a video view to the zoom engine and keeps app-level zoom state on top of it.
 * registerZoomView wraps the view, sets the zoom limits and subscribes to engine and purchase
 * events. unregisterZoomView swaps back to the null wrapper. Engine updates are forwarded as
 * ZoomEvents to the registered ZoomListeners. autoZoom toggles between normal zoom and a
 * remembered level. switchGesturesMode lets a zoom-gesture mode through only when zoom features
 * are enabled, and it reports both the switch and any refusal to the same listeners.
 */
package com.zalremex.mediaplayer.zoom;

import android.graphics.Matrix;
import android.view.View;

import com.otaliastudios.zoom.ZoomEngine;
import com.otaliastudios.zoom.ZoomSurfaceView;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.pro.licence.InappInventoryListener;
import com.zalremex.mediaplayer.pro.licence.InappInventoryManager;

import java.util.ArrayList;
import java.util.List;

import static com.zalremex.mediaplayer.zoom.NullZoomViewWrapper.nullZoomViewWrapper;
import static com.zalremex.mediaplayer.zoom.VideoGesturesMode.SYSTEM_INITIATED_MEDIA_CONTROLS_GESTURES;
import static com.zalremex.mediaplayer.zoom.ZoomNotSupportedViewWrapper.disabledZoomViewWrapper;
import static com.zalremex.mediaplayer.zoom.ZoomUtils.DEFAULT_AUTO_ZOOM_LEVEL;
import static com.zalremex.mediaplayer.zoom.ZoomUtils.MAX_ZOOM;
import static com.zalremex.mediaplayer.zoom.ZoomUtils.MAX_ZOOM_FREE;
import static com.zalremex.mediaplayer.zoom.ZoomUtils.NORMAL_ZOOM;

public class DefaultZoomGesturesManager implements ZoomGesturesManager {
    /**
     * Every notify method iterates this ArrayList directly, so a listener that adds or removes
     * listeners from inside a callback can trigger a ConcurrentModificationException.
     */
    private List<ZoomListener> zoomListeners = new ArrayList<>();
    private ZoomEngineUpdateListener zoomEngineUpdateListener = new ZoomEngineUpdateListener();
    /**
     * Starts as the null wrapper, so calls made before registerZoomView do nothing and zoomLevel
     * reports 1.
     */
    private ZoomViewWrapper zoomViewWrapper = nullZoomViewWrapper();
    private VideoGesturesMode videoGesturesMode = SYSTEM_INITIATED_MEDIA_CONTROLS_GESTURES;
    /**
     * Holds the last non-normal zoom level that was seen. While it equals NORMAL_ZOOM, no level
     * has been remembered and auto-zoom falls back to DEFAULT_AUTO_ZOOM_LEVEL.
     */
    private float autoZoomLevel = NORMAL_ZOOM;
    private ZoomProUpgradeListener zoomProUpgradeListener = new ZoomProUpgradeListener();

    private AnalyticsManager analyticsManager;
    private FeatureManager featureManager;
    private InappInventoryManager inappInventoryManager;

    public DefaultZoomGesturesManager(AnalyticsManager analyticsManager, FeatureManager featureManager, InappInventoryManager inappInventoryManager) {
        this.analyticsManager = analyticsManager;
        this.featureManager = featureManager;
        this.inappInventoryManager = inappInventoryManager;
    }

    @Override
    public void registerZoomView(View videoZoomView) {
        // Only a ZoomSurfaceView can actually zoom; any other view gets the not-supported wrapper,
        // whose methods all do nothing.
        if (videoZoomView instanceof ZoomSurfaceView) {
            zoomViewWrapper = new ZoomSurfaceZoomViewWrapper((ZoomSurfaceView) videoZoomView);
        } else {
            zoomViewWrapper = disabledZoomViewWrapper();
        }

        zoomViewWrapper.minZoomLevel(NORMAL_ZOOM);
        // The limit depends on the licence: 2 without full zoom, 5 with it. It is re-applied on
        // every engine idle and after a pro purchase.
        zoomViewWrapper.maxZoomLevel(maxZoomLevel());
        zoomViewWrapper.addZoomEngineListener(zoomEngineUpdateListener);
        // This purchase listener is removed again in unregisterZoomView.
        inappInventoryManager.addInappInventoryListener(zoomProUpgradeListener);
    }

    @Override
    public float maxZoomLevel() {
        return !featureManager.canZoomToMax() ? MAX_ZOOM_FREE : MAX_ZOOM;
    }

    private void notifyListenersOfZoom(float zoomLevel) {
        ZoomEvent zoomEvent = new ZoomEvent(zoomLevel);

        for (ZoomListener zoomListener : zoomListeners) {
            zoomListener.zoomUpdated(zoomEvent);
        }
    }

    public void unregisterZoomView() {
        // This must run before the wrapper is replaced, because the null wrapper always reports 1
        // and the current level would be lost.
        rememberZoomForAutoZoom();
        zoomViewWrapper.removeZoomEngineListener(zoomEngineUpdateListener);
        zoomViewWrapper = nullZoomViewWrapper();
        inappInventoryManager.removeInappInventoryListener(zoomProUpgradeListener);
    }

    private void rememberZoomForAutoZoom() {
        // Normal zoom is never stored, so zooming back out keeps the previously remembered level.
        if (!ZoomUtils.isNormalZoom(zoomViewWrapper.zoomLevel())) {
            autoZoomLevel = zoomViewWrapper.zoomLevel();
        }
    }

    @Override
    public void autoZoom() {
        // Example: at level 1 with nothing remembered the target is 2; at 2 the next call targets
        // 1; at 1 again it targets the remembered 2.
        float zoomLevel = determineAutoZoomLevel();
        autoZoom(zoomLevel);

        // The target level is tracked even when the wrapper is a no-op and no zoom actually
        // happens.
        analyticsManager.trackZoomAutoZoomed(zoomLevel);
    }

    private float determineAutoZoomLevel() {
        if (ZoomUtils.isNormalZoom(zoomViewWrapper.zoomLevel())) {
            if (ZoomUtils.isNormalZoom(autoZoomLevel)) {
                return DEFAULT_AUTO_ZOOM_LEVEL;
            } else {
                return autoZoomLevel;
            }
        } else {
            return NORMAL_ZOOM;
        }
    }

    private void autoZoom(float zoomLevel) {
        // The zoom is animated. The level read right afterwards is whatever the wrapper reports at
        // that moment.
        zoomViewWrapper.zoomTo(zoomLevel);
        rememberZoomForAutoZoom();
    }

    @Override
    public void switchGesturesMode(VideoGesturesMode gesturesMode) {
        // A refused mode leaves videoGesturesMode unchanged, notifies listeners through
        // videoGesturesModeNotAvailable and records no analytics event.
        if (!requestedVideoGesturesModeAllowed(gesturesMode)) {
            notifyListenersOfGestureModeNotAllowed(gesturesMode);
            return;
        }

        this.videoGesturesMode = gesturesMode;
        notifyListenersOfGesturesModeSwitch(gesturesMode);

        analyticsManager.trackVideoGesturesModeSwitched(gesturesMode);
    }

    private void notifyListenersOfGestureModeNotAllowed(VideoGesturesMode gesturesMode) {
        for (ZoomListener zoomListener : zoomListeners) {
            zoomListener.videoGesturesModeNotAvailable(gesturesMode);
        }
    }

    private boolean requestedVideoGesturesModeAllowed(VideoGesturesMode videoGesturesMode) {
        // Media-controls modes are always allowed; zoom modes depend on the feature manager.
        if (!videoGesturesMode.zoomGesturesAreEnabled()) {
            return true;
        } else {
            return featureManager.zoomFeaturesAreEnabled();
        }
    }

    @Override
    public VideoGesturesMode videoGestureMode() {
        return videoGesturesMode;
    }

    private void notifyListenersOfGesturesModeSwitch(VideoGesturesMode gesturesMode) {
        for (ZoomListener zoomListener : zoomListeners) {
            zoomListener.videoGesturesModeChanged(gesturesMode);
        }
    }

    @Override
    public float zoomLevel() {
        return zoomViewWrapper.zoomLevel();
    }

    private void handleZoomUpdated() {
        notifyListenersOfZoom(zoomViewWrapper.zoomLevel());
    }

    @Override
    public void addZoomListener(ZoomListener zoomListener) {
        zoomListeners.add(zoomListener);
    }

    @Override
    public void removeZoomListener(ZoomListener zoomListener) {
        zoomListeners.remove(zoomListener);
    }

    /**
     * Receives the engine's callbacks; each matrix update becomes a ZoomEvent carrying the
     * wrapper's current level.
     */
    private class ZoomEngineUpdateListener implements ZoomEngine.Listener {
        @Override
        public void onUpdate(ZoomEngine zoomEngine, Matrix matrix) {
            handleZoomUpdated();
        }

        @Override
        public void onIdle(ZoomEngine zoomEngine) {
            // On every idle state re-apply the max zoom level.
            zoomViewWrapper.maxZoomLevel(maxZoomLevel());
        }
    }

    /**
     * After a pro upgrade the maximum is raised on the current view straight away, without waiting
     * for the next idle.
     */
    private class ZoomProUpgradeListener implements InappInventoryListener {

        @Override
        public void proUpgradePurchased() {
            zoomViewWrapper.maxZoomLevel(maxZoomLevel());
        }
    }
}
