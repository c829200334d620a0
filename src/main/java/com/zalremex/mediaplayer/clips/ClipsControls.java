/*
 * Fragment with the clip buttons. It binds each button to a command id and enables or disables the
 * start, end and cancel buttons from the session's working clip. Binding and listener registration
 * happen on resume, and the listener is removed on pause, so the buttons follow marking events
 * only while the fragment is visible. Enablement is first set by reading the working clip on
 * resume. After that, each marking-started, marking-ended and cancelled event updates it.
 */
package com.zalremex.mediaplayer.clips;

import android.view.View;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.BaseControlsFragment;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.ImageText;

import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.CANCEL_WORKING_CLIP_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.MARK_AB_REPEAT_AT_CLIP_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.MARK_CLIP_END_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.MARK_CLIP_START_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.NAVIGATE_TO_NEXT_CLIP_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.NAVIGATE_TO_PREVIOUS_CLIP_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.SHOW_CLIPS_FOR_MEDIA_COMMAND_ID;
import static com.zalremex.mediaplayer.clips.ClipsCommandUtils.SWITCH_CLIP_PLAYBACK_MODE_COMMAND_ID;

public class ClipsControls extends BaseControlsFragment {

    private ImageText markClipStartButton;
    private ImageText markClipEndButton;
    private ImageText cancelClipButton;
    private ImageText switchPlaybackModeButton;
    private ImageText navigateToPreviousButton;
    private ImageText navigateToNextButton;
    private ImageText showClipsButton;
    private ImageText setABRepeatFromClipButton;
    /**
     * A single instance is kept for the fragment's life, so onPause removes the same object that
     * onResume added.
     */
    private ClipListener enablementClipListener = new EnablementClipListener();

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_clips_controls;
    }

    @Override
    public void initOnCreateView(View view) {
        // The casts assume the layout from controlsViewId declares these ids as ImageText views;
        // any other view type throws ClassCastException here.
        markClipStartButton = (ImageText) view.findViewById(R.id.clipsMarkClipStart);
        markClipEndButton = (ImageText) view.findViewById(R.id.clipsMarkClipEnd);
        cancelClipButton = (ImageText) view.findViewById(R.id.clipsCancelClip);
        switchPlaybackModeButton = (ImageText) view.findViewById(R.id.clipsSwitchClipPlaybackMode);
        navigateToPreviousButton = (ImageText) view.findViewById(R.id.clipsNavigateToPrevious);
        navigateToNextButton = (ImageText) view.findViewById(R.id.clipsNavigateToNext);
        showClipsButton = (ImageText) view.findViewById(R.id.clipsShowForMediaItem);
        setABRepeatFromClipButton = (ImageText) view.findViewById(R.id.clipsSetABRepeatFromClip);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerControlEvents();
        initButtonEnablement();
    }

    /**
     * The listener is added before the working clip is read, so a change that happens right after
     * the read still reaches the buttons.
     */
    private void initButtonEnablement() {
        clipManager().addClipListener(enablementClipListener);
        WorkingClip workingClip = clipManager().workingClip();
        updateButtonEnablement(workingClip);
    }

    /**
     * Only these three of the eight buttons depend on the working clip; the other five keep their
     * current enablement.
     */
    private void updateButtonEnablement(WorkingClip workingClip) {
        markClipStartButton.setEnabled(workingClip.canMarkStart());
        markClipEndButton.setEnabled(workingClip.canMarkEnd());
        cancelClipButton.setEnabled(workingClip.canCancel());
    }

    @Override
    public void onPause() {
        super.onPause();
        clipManager().removeClipListener(enablementClipListener);
    }

    /**
     * Looked up through the app on every call rather than stored, so it returns the clip manager
     * of whichever session is current at that moment.
     */
    private ClipManager clipManager() {
        return App.app(getContext()).playbackSessionManager().currentSession().clipManager();
    }

    /**
     * Each button is wired to the command with the given id through the base class's
     * registerControl.
     */
    private void registerControlEvents() {
        registerControl(markClipStartButton, MARK_CLIP_START_COMMAND_ID);
        registerControl(markClipEndButton, MARK_CLIP_END_COMMAND_ID);
        registerControl(cancelClipButton, CANCEL_WORKING_CLIP_COMMAND_ID);
        registerControl(switchPlaybackModeButton, SWITCH_CLIP_PLAYBACK_MODE_COMMAND_ID);
        registerControl(navigateToPreviousButton, NAVIGATE_TO_PREVIOUS_CLIP_COMMAND_ID);
        registerControl(navigateToNextButton, NAVIGATE_TO_NEXT_CLIP_COMMAND_ID);
        registerControl(showClipsButton, SHOW_CLIPS_FOR_MEDIA_COMMAND_ID);
        registerControl(setABRepeatFromClipButton, MARK_AB_REPEAT_AT_CLIP_COMMAND_ID);
    }

    /**
     * Overrides only the three working-clip events; every other callback stays a no-op from
     * BaseClipListener.
     */
    private class EnablementClipListener extends BaseClipListener {
        @Override
        public void workingClipMarkingStarted(WorkingClipEvent event) {
            updateButtonEnablement(event.workingClip());
        }

        @Override
        public void workingClipMarkingEnded(WorkingClipEvent event) {
            updateButtonEnablement(event.workingClip());
        }

        @Override
        public void workingClipCancelled(WorkingClipEvent event) {
            updateButtonEnablement(event.workingClip());
        }
    }
}
