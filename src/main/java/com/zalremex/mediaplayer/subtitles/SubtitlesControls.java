/*
 * Controls fragment holding the three subtitle buttons. It finds the buttons when its view is
 * created. On each resume it binds each button to its command id. It then enables or disables all
 * three together, based on whether the current session's media supports subtitle features.
 */
package com.zalremex.mediaplayer.subtitles;

import android.view.View;

import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

public class SubtitlesControls extends BaseControlsFragment {

    private ImageText loadExternalSubtitlesButton;
    private ImageText chooseSubtitlesButton;
    private ImageText changeSubtitlesDelayButton;

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_subtitles_controls;
    }

    @Override
    public void initOnCreateView(View rootView) {
        loadExternalSubtitlesButton = (ImageText) rootView.findViewById(R.id.subtitlesLoadExternalSubtitles);
        chooseSubtitlesButton = (ImageText) rootView.findViewById(R.id.subtitlesChooseSubtitles);
        changeSubtitlesDelayButton = (ImageText) rootView.findViewById(R.id.subtitlesChangeSubtitlesDelay);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerControlEvents();
        // Enablement is recomputed on every resume, so it follows whichever session is current
        // when the fragment comes back.
        updateEnablement();
    }

    private void updateEnablement() {
        // All three buttons take the same value. With a NullSubtitlesManager or non-video media,
        // every button is disabled.
        loadExternalSubtitlesButton.setEnabled(subtitlesManager().subtitleFeaturesAreAvailable());
        chooseSubtitlesButton.setEnabled(subtitlesManager().subtitleFeaturesAreAvailable());
        changeSubtitlesDelayButton.setEnabled(subtitlesManager().subtitleFeaturesAreAvailable());
    }

    private SubtitlesManager subtitlesManager() {
        return currentSession().subtitlesManager();
    }

    private void registerControlEvents() {
        registerControl(loadExternalSubtitlesButton, SubtitlesCommandUtils.LOAD_EXTERNAL_SUBTITLES_COMMAND_ID);
        registerControl(chooseSubtitlesButton, SubtitlesCommandUtils.CHOOSE_SUBTITLES_COMMAND_ID);
        registerControl(changeSubtitlesDelayButton, SubtitlesCommandUtils.CHANGE_SUBTITLES_DELAY_COMMAND_ID);
    }
}
