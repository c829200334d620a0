/*
 * Fragment holding the playback speed buttons: increase, decrease, normal, select-speed and six
 * preset buttons. initOnCreateView looks up each button in the fragment_playback_speed_controls
 * layout. onResume then binds each button to its command id through the inherited registerControl,
 * so the lookup must already have run. Ids come from SpeedCommandUtils, and preset ids are built
 * from SpeedPresetsUtils keys.
 */
package com.zalremex.mediaplayer.playbackspeed;

import android.view.View;

import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

public class PlaybackSpeedControls extends BaseControlsFragment {
    private ImageText increaseSpeedButton;
    private ImageText decreaseSpeedButton;
    private ImageText normalSpeedButton;
    private ImageText slowPresetButton;
    private ImageText fastPresetButton;
    private ImageText verySlowPresetButton;
    private ImageText veryFastPresetButton;
    private ImageText extraSlowPresetButton;
    private ImageText extraFastPresetButton;
    private ImageText selectSpeedButton;

    /**
     * Each cast expects the layout view to be an ImageText; a view of another type raises
     * ClassCastException here.
     */
    @Override
    public void initOnCreateView(View view) {
        increaseSpeedButton = (ImageText) view.findViewById(R.id.playbackSpeedIncrease);
        decreaseSpeedButton = (ImageText) view.findViewById(R.id.playbackSpeedDecrease);
        normalSpeedButton = (ImageText) view.findViewById(R.id.playbackSpeedNormal);
        selectSpeedButton = (ImageText) view.findViewById(R.id.playbackSpeedSelectSpeed);
        slowPresetButton = (ImageText) view.findViewById(R.id.playbackSpeedSlowPreset);
        fastPresetButton = (ImageText) view.findViewById(R.id.playbackSpeedFastPreset);
        verySlowPresetButton = (ImageText) view.findViewById(R.id.playbackSpeedVerySlowPreset);
        veryFastPresetButton = (ImageText) view.findViewById(R.id.playbackSpeedVeryFastPreset);
        extraSlowPresetButton = (ImageText) view.findViewById(R.id.playbackSpeedExtraSlowPreset);
        extraFastPresetButton = (ImageText) view.findViewById(R.id.playbackSpeedExtraFastPreset);
    }

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_playback_speed_controls;
    }

    /**
     * Registration repeats on every resume, not just once after the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerControlEvents();
    }

    private void registerControlEvents() {
        registerControl(increaseSpeedButton, SpeedCommandUtils.SPEED_INCREASE_COMMAND_ID);
        registerControl(decreaseSpeedButton, SpeedCommandUtils.SPEED_DECREASE_COMMAND_ID);
        registerControl(normalSpeedButton, SpeedCommandUtils.SPEED_NORMAL_COMMAND_ID);
        registerControl(selectSpeedButton, SpeedCommandUtils.SELECT_SPEED_COMMAND_ID);

        // Preset buttons are bound by key: SLOW becomes
        // "speed.preconfiguredSpeed.speedPresetSlow". The speed applied is read from preferences
        // when the command runs, not fixed here.
        registerControl(slowPresetButton, SpeedCommandUtils.speedPresetCommandId(SpeedPresetsUtils.SLOW));
        registerControl(fastPresetButton, SpeedCommandUtils.speedPresetCommandId(SpeedPresetsUtils.FAST));
        registerControl(verySlowPresetButton, SpeedCommandUtils.speedPresetCommandId(SpeedPresetsUtils.VERY_SLOW));
        registerControl(veryFastPresetButton, SpeedCommandUtils.speedPresetCommandId(SpeedPresetsUtils.VERY_FAST));
        registerControl(extraSlowPresetButton, SpeedCommandUtils.speedPresetCommandId(SpeedPresetsUtils.EXTRA_SLOW));
        registerControl(extraFastPresetButton, SpeedCommandUtils.speedPresetCommandId(SpeedPresetsUtils.EXTRA_FAST));
    }
}
