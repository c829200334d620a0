package com.zalremex.mediaplayer;

import android.view.View;

import com.zalremex.mediaplayer.segments.ABRepeatListener;
import com.zalremex.mediaplayer.segments.ABRepeatManager;
import com.zalremex.mediaplayer.segments.ABRepeatUtils;
import com.zalremex.mediaplayer.segments.BaseABRepeatListener;
import com.zalremex.mediaplayer.segments.SegmentRepeatEvent;
import com.zalremex.mediaplayer.ui.EditABRepeatTimeView;
import com.zalremex.mediaplayer.ui.ImageText;

import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.CHANGE_ALTERNATE_AB_SPEEDS_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.CHANGE_PAUSE_BETWEEN_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.DISABLE_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.EDIT_END_SHORT_BACK_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.EDIT_END_SHORT_FORWARD_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.EDIT_START_SHORT_BACK_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.EDIT_START_SHORT_FORWARD_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.MARK_END_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.MARK_START_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.QUICK_SET_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.REPLAY_SEGMENT_REPEAT_COMMAND_ID;
import static com.zalremex.mediaplayer.segments.SegmentRepeatCommandUtils.SAVE_AB_REPEAT_AS_CLIP_COMMAND_ID;

/**
 * The AB repeat page of the advanced controls palette. Every button is bound to a segmentRepeat
 * command ID. Mark A, mark B, disable and the two time editors follow the AB repeat manager's
 * state.
 */
public class SegmentRepeatControls extends BaseControlsFragment {

    private ImageText markAButton;
    private ImageText markBButton;
    private ImageText disableButton;
    private ImageText replayButton;
    private ImageText quickSetButton;
    private ImageText saveABToClipButton;
    private ImageText pauseBetweenButton;
    private ImageText alternateABSpeedsButton;
    private EditABRepeatTimeView editStartTimeView;
    private EditABRepeatTimeView editEndTimeView;
    /**
     * One instance for the fragment's lifetime, so onPause removes exactly the listener that
     * onResume added.
     */
    private final ABRepeatListener enablementABRepeatListener = new EnablementABRepeatListener();

    @Override
    protected int controlsViewId() {
        return R.layout.fragment_segment_repeat_controls;
    }

    @Override
    public void initOnCreateView(View view) {
        markAButton = (ImageText) view.findViewById(R.id.segmentRepeatMarkAButton);
        markBButton = (ImageText) view.findViewById(R.id.segmentRepeatMarkBButton);
        disableButton = (ImageText) view.findViewById(R.id.segmentRepeatDisableButton);
        replayButton = (ImageText) view.findViewById(R.id.segmentRepeatReplayButton);
        quickSetButton = (ImageText) view.findViewById(R.id.segmentRepeatQuickSet);
        saveABToClipButton = (ImageText) view.findViewById(R.id.segmentRepeatSaveABToClip);
        pauseBetweenButton = (ImageText) view.findViewById(R.id.segmentRepeatPauseBetweenButton);
        alternateABSpeedsButton = (ImageText) view.findViewById(R.id.segmentRepeatAlternateABSpeeds);
        // ABRepeatUtils tells A from B by these two view ids.
        editStartTimeView = (EditABRepeatTimeView) view.findViewById(R.id.editABRepeatStartTime);
        editEndTimeView = (EditABRepeatTimeView) view.findViewById(R.id.editABRepeatEndTime);
        editStartTimeView.updateHeading(ABRepeatUtils.A_START);
        editEndTimeView.updateHeading(ABRepeatUtils.B_END);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerControlEvents();
        // Commands are bound before enablement is set, so every button already has its command
        // when it is first enabled.
        initControlsState();
    }

    private void initControlsState() {
        // The listener is added before the state is read, so a change in between still reaches
        // updateControlsState.
        abRepeatManager().addABRepeatListener(enablementABRepeatListener);
        ABRepeatManager abRepeatManager = abRepeatManager();
        updateControlsState(abRepeatManager.canMarkStart(), abRepeatManager.canMarkEnd(), abRepeatManager.canDisable(),
                abRepeatManager.isFullyEnabled(), abRepeatManager.startTimeMs(), abRepeatManager.endTimeMs());
    }

    private void updateControlsState(SegmentRepeatEvent event) {
        updateControlsState(event.canMarkStart(), event.canMarkEnd(), event.canDisable(), event.isFullyEnabled(),
                event.startTimeMs(), event.endTimeMs());
    }

    /**
     * A and B can only be edited once both are marked, so the time editors follow isFullyEnabled.
     * The other buttons are never enabled or disabled here.
     */
    private void updateControlsState(boolean canMarkStart, boolean canMarkEnd, boolean canDisable, boolean isFullyEnabled,
                                     long startTimeMs, long endTimeMs) {
        markAButton.setEnabled(canMarkStart);
        markBButton.setEnabled(canMarkEnd);
        disableButton.setEnabled(canDisable);
        editStartTimeView.setEnabled(isFullyEnabled);
        editEndTimeView.setEnabled(isFullyEnabled);
        editStartTimeView.updateMediaTime(startTimeMs);
        editEndTimeView.updateMediaTime(endTimeMs);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addABRepeatListener in onResume; otherwise the listener keeps updating views
        // while the fragment is paused.
        abRepeatManager().removeABRepeatListener(enablementABRepeatListener);
    }

    /**
     * Looked up on every call and never cached, so it always uses the current session's manager.
     */
    private ABRepeatManager abRepeatManager() {
        return currentSession().abRepeatManager();
    }

    private void registerControlEvents() {
        registerControl(markAButton, MARK_START_SEGMENT_REPEAT_COMMAND_ID);
        registerControl(markBButton, MARK_END_SEGMENT_REPEAT_COMMAND_ID);
        registerControl(disableButton, DISABLE_SEGMENT_REPEAT_COMMAND_ID);
        registerControl(replayButton, REPLAY_SEGMENT_REPEAT_COMMAND_ID);
        registerControl(quickSetButton, QUICK_SET_COMMAND_ID);
        registerControl(saveABToClipButton, SAVE_AB_REPEAT_AS_CLIP_COMMAND_ID);
        registerControl(pauseBetweenButton, CHANGE_PAUSE_BETWEEN_SEGMENT_REPEAT_COMMAND_ID);
        registerControl(alternateABSpeedsButton, CHANGE_ALTERNATE_AB_SPEEDS_COMMAND_ID);
        editStartTimeView.registerControlsWithCommands(EDIT_START_SHORT_BACK_SEGMENT_REPEAT_COMMAND_ID,
                EDIT_START_SHORT_FORWARD_SEGMENT_REPEAT_COMMAND_ID);
        editEndTimeView.registerControlsWithCommands(EDIT_END_SHORT_BACK_SEGMENT_REPEAT_COMMAND_ID,
                EDIT_END_SHORT_FORWARD_SEGMENT_REPEAT_COMMAND_ID);
    }

    /**
     * Every state change carries the new state, so the handler just reapplies it.
     */
    private class EnablementABRepeatListener extends BaseABRepeatListener {
        @Override
        public void onAvailableFeaturesChanged(SegmentRepeatEvent event) {
            updateControlsState(event);
        }
    }
}
