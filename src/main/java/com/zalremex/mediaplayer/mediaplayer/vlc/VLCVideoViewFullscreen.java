/*
 * Fullscreen variant of the VLC video view that adds a second advanced-controls panel whose
 * visibility is kept in preferences. initVideoView looks up both panels and replaces the toggle
 * button's click handling. updateMoreOSDControlsVisibility shows the fullscreen panel only when
 * the OSD is visible and the stored preference allows it, then sets the toggle icon from the
 * panel's actual visibility. While the OSD is enabled, each intercepted touch briefly shows it,
 * and the click listener flips the panel, saves the choice and reports it to analytics.
 */
package com.zalremex.mediaplayer.mediaplayer.vlc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class VLCVideoViewFullscreen extends VLCVideoView {

    /**
     * Both are looked up in initVideoView. The first panel follows the OSD visibility directly,
     * while the second also depends on the stored preference.
     */
    private View advancedControlsContainer, fullscreenAdvancedControlsContainer;

    public VLCVideoViewFullscreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VLCVideoViewFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLCVideoViewFullscreen(Context context) {
        super(context);
    }

    @Override
    protected void initVideoView(Context context) {
        super.initVideoView(context);
        advancedControlsContainer = findViewById(R.id.advancedPlayerControlsContainer);
        fullscreenAdvancedControlsContainer = findViewById(R.id.videoViewFullscreenAdvancedControlsContainer);
        // setOnClickListener replaces any listener set on the button earlier, so only this toggle
        // behaviour runs on click.
        toggleAdvancedControlsVisibilityButton.setOnClickListener(new ToggleAdvancedControlsVisibilityClickListener());
    }

    @Override
    protected void updateVisibilityToPreventClicks(boolean osdShouldBeVisible) {
        super.updateVisibilityToPreventClicks(osdShouldBeVisible);
        // Unlike the fullscreen panel, this container ignores the preference and is shown exactly
        // when the OSD is.
        ViewUtils.updateVisibility(advancedControlsContainer, osdShouldBeVisible);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The brief OSD display happens before the superclass decides whether to intercept, and it
        // does not change that decision.
        if (onscreenDisplayIsEnabled()) {
            showOnscreenDisplayBriefly(true, true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected int videoContentLayout() {
        return R.layout.layout_vlc_video_content_fullscreen;
    }

    @Override
    protected int onscreenDisplayContainer() {
        return R.id.videoViewControlsContainer;
    }

    @Override
    protected void updateMoreOSDControlsVisibility(boolean osdShouldBeVisible) {
        // The icon follows the panel's real visibility, not the preference. For example, with the
        // OSD hidden and the preference on, the panel is hidden and the icon shows
        // ic_show_advanced_controls.
        ViewUtils.updateVisibility(fullscreenAdvancedControlsContainer, shouldShowAdvancedControls(osdShouldBeVisible));
        updateToggleAdvancedControlImage(ViewUtils.isVisible(fullscreenAdvancedControlsContainer.getVisibility()));
    }

    /**
     * Returns false whenever the OSD is hidden, whatever the preference says, and otherwise
     * returns the stored preference.
     */
    private boolean shouldShowAdvancedControls(boolean osdShouldBeVisible) {
        if (!osdShouldBeVisible) {
            return false;
        }
        return prefsManager().mediaPlayerUIShowAdvancedControls();
    }

    private void updateToggleAdvancedControlImage(boolean showAdvancedControls) {
        if (showAdvancedControls) {
            toggleAdvancedControlsVisibilityButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_hide_advanced_controls));
        } else {
            toggleAdvancedControlsVisibilityButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_show_advanced_controls));
        }
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    private class ToggleAdvancedControlsVisibilityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The new state is the inverse of what is on screen. It is saved before the view
            // changes, so later OSD updates through updateMoreOSDControlsVisibility keep the
            // user's choice.
            boolean newVisibilityIsVisible = !ViewUtils.isVisible(fullscreenAdvancedControlsContainer.getVisibility());
            prefsManager().mediaPLayerUIShowAdvancedControls(newVisibilityIsVisible);
            ViewUtils.updateVisibility(fullscreenAdvancedControlsContainer, newVisibilityIsVisible);
            updateToggleAdvancedControlImage(newVisibilityIsVisible);
            App.app(getContext()).analyticsManager().trackAdvancedControlsVisibilityToggled(newVisibilityIsVisible);
        }
    }
}
