/*
 * Fragment of controls for interactive subtitles: three buttons bound to load, delay and
 * autoscroll commands, plus the subtitles list. onResume wires the list and a listener to the
 * current session's manager and starts subtitle tracking, and onPause removes the listeners and
 * stops tracking. The autoscroll button's selected state and label follow the manager through a
 * listener, so the manager stays the single holder of that state.
 */
package com.zalremex.mediaplayer.subtitles.interactive;

import android.view.View;

import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

public class InteractiveSubtitlesControls extends BaseControlsFragment {
    private ImageText loadExternalSubtitles;
    private ImageText toggleAutoscroll;
    private ImageText changeDelay;
    private InteractiveSubtitlesList interactiveSubtitles;
    private SubtitlesUpdatedListener subtitlesUpdatedListener = new SubtitlesUpdatedListener();

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_interactive_subtitles_controls;
    }

    @Override
    public void initOnCreateView(View controls) {
        loadExternalSubtitles = controls.findViewById(R.id.interactiveSubtitlesLoadExternalSubtitles);
        toggleAutoscroll = controls.findViewById(R.id.interactiveSubtitlesToggleAutoscroll);
        changeDelay = controls.findViewById(R.id.interactiveSubtitlesChangeDelay);
        // The context is cast to BaseMediaPlayerActivity, and the list's constructor turns
        // autoscroll on.
        interactiveSubtitles = new InteractiveSubtitlesList(controls, (BaseMediaPlayerActivity)getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls are bound to their command ids on each resume.
        registerControlEvents();
        interactiveSubtitlesManager().addSubtitleListener(subtitlesUpdatedListener);
        // The state is read again here because changes made while paused sent no callback to the
        // removed listener.
        updateAutoscrollState();
        // The list gets its adapter here, so it shows no rows until the fragment resumes.
        interactiveSubtitles.registerWithSession();
        interactiveSubtitlesManager().startTrackingSubtitles();
    }

    @Override
    public void onPause() {
        super.onPause();
        interactiveSubtitlesManager().removeSubtitleListener(subtitlesUpdatedListener);
        interactiveSubtitles.unregisterFromSession();
        interactiveSubtitlesManager().stopTrackingSubtitles();
    }

    /**
     * Looked up on each call through the current session rather than cached.
     */
    private InteractiveSubtitlesManager interactiveSubtitlesManager() {
        return currentSession().interactiveSubtitlesManager();
    }

    private void registerControlEvents() {
        registerControl(loadExternalSubtitles, InteractiveSubtitlesCommandUtils.LOAD_EXTERNAL_SUBTITLES_COMMAND_ID);
        registerControl(changeDelay, InteractiveSubtitlesCommandUtils.CHANGE_SUBTITLES_DELAY_COMMAND_ID);
        registerControl(toggleAutoscroll, InteractiveSubtitlesCommandUtils.TOGGLE_AUTOSCROLL_COMMAND_ID);
    }

    private void updateAutoscrollState() {
        if (interactiveSubtitlesManager().autoscrollIsEnabled()) {
            toggleAutoscroll.setSelected(true);
            toggleAutoscroll.setImageTextText("Autoscroll (Enabled)");
        } else {
            toggleAutoscroll.setSelected(false);
            toggleAutoscroll.setImageTextText("Autoscroll (Disabled)");
        }
    }

    /**
     * Listens only for autoscroll changes, keeping the button in step whether autoscroll was
     * changed by this button or elsewhere.
     */
    private class SubtitlesUpdatedListener extends BaseInteractiveSubtitlesListener {
        @Override
        public void autoscrollEnablementChanged() {
            updateAutoscrollState();
        }
    }
}
