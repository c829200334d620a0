/*
 * A strip of seven palette buttons that swaps the fragment shown in the advanced player controls
 * container. On construction it inflates its layout, gives each palette button a click listener
 * and opens the jump palette. Every click, like the default, goes through switchToPalette. That
 * method clears the old highlight, records the new button in selectedPaletteId, replaces the
 * container's fragment with a fresh instance and highlights the new button. The host context must
 * be a FragmentActivity.
 */
package com.zalremex.mediaplayer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalremex.mediaplayer.annotations.AnnotationsControls;
import com.zalremex.mediaplayer.clips.ClipsControls;
import com.zalremex.mediaplayer.jump.FixedJumpControls;
import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedControls;
import com.zalremex.mediaplayer.subtitles.interactive.InteractiveSubtitlesControls;
import com.zalremex.mediaplayer.subtitles.onscreen.OnscreenSubtitlesControls;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdvancedControlsPalette extends RelativeLayout {

    /**
     * Marker meaning no button is highlighted yet, so the first switch has no highlight to clear.
     */
    private static final int NO_SELECTED_PALETTE = -1;

    /**
     * Iteration order of the set does not matter, because each button gets its own listener.
     */
    private static final Set<Integer> PALETTE_BUTTONS = new HashSet<>(Arrays.asList(
            R.id.jumpPaletteButton,
            R.id.playbackSpeedPaletteButton,
            R.id.annotationsPaletteButton,
            R.id.segmentRepeatPaletteButton,
            R.id.clipsPaletteButton,
            R.id.onscreenSubtitlesPaletteButton,
            R.id.interactiveSubtitlesPaletteButton));

    /**
     * View id of the currently selected palette button
     */
    private int selectedPaletteId = NO_SELECTED_PALETTE;

    public AdvancedControlsPalette(Context context) {
        this(context, null);
    }

    public AdvancedControlsPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once per construction.
     */
    public AdvancedControlsPalette(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        // With a null parent, the root element's layout attributes are dropped and addView gives
        // it default params. The root must be added before buildPalette runs, because findViewById
        // searches only attached children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_advanced_controls_palette, null);
        addView(root);
        buildPalette();
    }

    private void buildPalette() {
        registerPaletteButtons();
        switchToDefaultPalette();
    }

    private void switchToDefaultPalette() {
        switchToPalette(R.id.jumpPaletteButton);
    }

    private void registerPaletteButtons() {
        for(Integer paletteButton : PALETTE_BUTTONS) {
            findViewById(paletteButton).setOnClickListener(new PaletteButtonListener(paletteButton));
        }
    }

    private void switchToPalette(int paletteButtonId) {
        // Unhighlight the current palette button
        if (selectedPaletteId != NO_SELECTED_PALETTE) {
            findViewById(selectedPaletteId).setSelected(false);
        }

        // Highlight the newly selected palette button
        selectedPaletteId = paletteButtonId;
        if (paletteButtonId != NO_SELECTED_PALETTE) {
            // A new fragment is created on every switch, so clicking the current button again
            // replaces its palette with a fresh one.
            Fragment paletteFragment = toFragment(paletteButtonId);
            activity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.advancedPlayerControlsContainer, paletteFragment)
                    .commit();

            findViewById(paletteButtonId).setSelected(true);
        }
    }

    private FragmentActivity activity() {
        // Throws ClassCastException if the view's context is not a FragmentActivity.
        return (FragmentActivity) getContext();
    }

    private Fragment toFragment(int paletteButtonId) {
        if (paletteButtonId == R.id.jumpPaletteButton) {
            return new FixedJumpControls();
        } else if (paletteButtonId == R.id.playbackSpeedPaletteButton) {
            return new PlaybackSpeedControls();
        } else if (paletteButtonId == R.id.annotationsPaletteButton) {
            return new AnnotationsControls();
        } else if (paletteButtonId == R.id.segmentRepeatPaletteButton) {
            return new SegmentRepeatControls();
        } else if (paletteButtonId == R.id.clipsPaletteButton) {
            return new ClipsControls();
        } else if (paletteButtonId == R.id.onscreenSubtitlesPaletteButton) {
            return new OnscreenSubtitlesControls();
        } else if (paletteButtonId == R.id.interactiveSubtitlesPaletteButton) {
            return new InteractiveSubtitlesControls();
        }
        // In this class only ids from PALETTE_BUTTONS reach this method, so this null is not
        // returned.
        return null;
    }

    private final class PaletteButtonListener implements OnClickListener {

        /**
         * One listener is created per button, and each holds the id of its own button.
         */
        private final Integer paletteButtonId;

        public PaletteButtonListener(Integer paletteButtonId) {
            this.paletteButtonId = paletteButtonId;
        }

        @Override
        public void onClick(View v) {
            switchToPalette(paletteButtonId);
        }
    }
}
