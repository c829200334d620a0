/*
 * Fragment that shows three subtitle buttons: load from file, choose subtitles and change delay.
 * It binds each button to its command id. The views are looked up once the view is created. On
 * every resume the buttons are registered with their commands and then enabled or disabled
 * together. All three follow the one flag that the current session's subtitle manager reports for
 * feature availability.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import android.view.View;

import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

public class OnscreenSubtitlesControls extends BaseControlsFragment {

    private ImageText loadExternalSubtitlesButton;
    private ImageText chooseSubtitlesButton;
    private ImageText changeSubtitlesDelayButton;

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_onscreen_subtitles_controls;
    }

    @Override
    public void initOnCreateView(View controlContainer) {

        // The casts assume these ids are ImageText views in the inflated layout. A layout with
        // another view type under any of them fails here with a ClassCastException.
        loadExternalSubtitlesButton = (ImageText) controlContainer.findViewById(R.id.onscreenSubtitlesLoadExternalSubtitles);
        chooseSubtitlesButton = (ImageText) controlContainer.findViewById(R.id.subtitlesChooseSubtitles);
        changeSubtitlesDelayButton = (ImageText) controlContainer.findViewById(R.id.onscreenSubtitlesChangeSubtitlesDelay);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on resume, after initOnCreateView has filled the three fields. Calling it earlier
        // would register null buttons.
        registerControlEvents();
        // Enablement is re-read on every resume rather than once, so the buttons reflect the
        // session that is current when the fragment comes back.
        updateEnablement();
    }

    private void updateEnablement() {
        // All three buttons share the same flag. With NullOnscreenSubtitlesManager it is false, so
        // every button is disabled.
        loadExternalSubtitlesButton.setEnabled(onscreenSubtitlesManager().subtitleFeaturesAreAvailable());
        chooseSubtitlesButton.setEnabled(onscreenSubtitlesManager().subtitleFeaturesAreAvailable());
        changeSubtitlesDelayButton.setEnabled(onscreenSubtitlesManager().subtitleFeaturesAreAvailable());
    }

    private OnscreenSubtitlesManager onscreenSubtitlesManager() {
        // Looked up on every call rather than cached, so it always follows whichever session is
        // current.
        return currentSession().onscreenSubtitlesManager();
    }

    private void registerControlEvents() {
        registerControl(loadExternalSubtitlesButton, OnscreenSubtitlesCommandUtils.LOAD_EXTERNAL_SUBTITLES_COMMAND_ID);
        registerControl(chooseSubtitlesButton, OnscreenSubtitlesCommandUtils.CHOOSE_SUBTITLES_COMMAND_ID);
        registerControl(changeSubtitlesDelayButton, OnscreenSubtitlesCommandUtils.CHANGE_SUBTITLES_DELAY_COMMAND_ID);
    }
}
