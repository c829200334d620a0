/*
 * Static helpers for nudging the start (A) or end (B) of the current AB repeat segment, and for
 * replaying it. The button handlers turn a view id into a start or end edit with a signed step.
 * Both edits pass through editABRepeatTime, which checks the licence feature and then that segment
 * repeat is fully enabled before it runs the edit. Each edit then moves playback next to the
 * changed bound. The repeat and feature managers are fetched from the App on every call, not
 * cached.
 */
package com.zalremex.mediaplayer.segments;

import android.app.Activity;
import android.content.Context;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.jump.JumpUtils;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;

public class SegmentRepeatUtils {

    /**
     * Display labels for the two segment bounds.
     */
    public static final String A_START = "A (Start)";
    public static final String B_END = "B (End)";
    /**
     * Step used by the short back and forward handlers: 500 ms, shown to the user as 0.5s.
     */
    public static final int AB_REPEAT_EDIT_DELTA_MS = 500;
    // After editing the end time, playback jumps this far before the new end time
    private static final int AB_REPEAT_END_TIME_LISTENING_TIME = 3000;
    public static final String PAUSE_BETWEEN_AB_REPEAT_PRO_MESSAGE = "Pause between AB Repeat is only available in " + AppConstants.proAppName();

    public static String abRepeatDeltaSecondsDisplay() {
        return abRepeatEditDeltaSeconds() + "s";
    }

    /**
     * Float division keeps the fraction: 500 / 1000f is 0.5f, which the display method turns into
     * "0.5s". Integer division would give 0.
     */
    private static float abRepeatEditDeltaSeconds() {
        return (float)AB_REPEAT_EDIT_DELTA_MS / 1000f;
    }

    /**
     * Moves whichever bound the view id names back by one step, and ignores any other view id.
     * Both edits are tagged as coming from the advanced controls.
     */
    public static void handleABRepeatShortBack(int viewId, final BaseMediaPlayerActivity activity) {
        if (viewId == R.id.editABRepeatStartTime) {
            editABRepeatStartTime(-AB_REPEAT_EDIT_DELTA_MS, activity, CommandSource.ADVANCED_CONTROLS);
        } else if (viewId == R.id.editABRepeatEndTime) {
            editABRepeatEndTime(-AB_REPEAT_EDIT_DELTA_MS, activity, CommandSource.ADVANCED_CONTROLS);
        }
    }

    /**
     * Forward counterpart of the short back handler; it adds the step instead of subtracting it.
     */
    public static void handleABRepeatShortForward(int viewId, BaseMediaPlayerActivity activity) {
        if (viewId == R.id.editABRepeatStartTime) {
            editABRepeatStartTime(AB_REPEAT_EDIT_DELTA_MS, activity, CommandSource.ADVANCED_CONTROLS);
        } else if (viewId == R.id.editABRepeatEndTime) {
            editABRepeatEndTime(AB_REPEAT_EDIT_DELTA_MS, activity, CommandSource.ADVANCED_CONTROLS);
        }
    }

    public static void editABRepeatEndTime(final long deltaMs, final Context context, final CommandSource commandSource) {
        editABRepeatTime(new ABRepeatEditOperation() {
            @Override
            public void edit(SegmentRepeatManager segmentRepeatManager) {
                segmentRepeatManager.editEndTime(segmentRepeatManager.endTimeMs() + deltaMs);
                // endTimeMs is read again after the edit, so the jump follows the value the
                // manager stored. Example: an end of 60000 plus 500 is 60500, and playback jumps
                // to 57500.
                JumpUtils.jumpToMediaTime(segmentRepeatManager.endTimeMs() - AB_REPEAT_END_TIME_LISTENING_TIME, context, commandSource);
            }
        }, context, commandSource);
    }

    public static void editABRepeatStartTime(final long deltaMs, final Context context, final CommandSource commandSource) {
        editABRepeatTime(new ABRepeatEditOperation() {
            @Override
            public void edit(SegmentRepeatManager segmentRepeatManager) {
                segmentRepeatManager.editStartTime(segmentRepeatManager.startTimeMs() + deltaMs);
                // Playback jumps to the start as stored after the edit. For example, a start of
                // 10000 moved back 500 plays from 9500.
                JumpUtils.jumpToMediaTime(segmentRepeatManager.startTimeMs(), context, commandSource);
            }
        }, context, commandSource);
    }

    /**
     * Lets the start and end edits share the gate in editABRepeatTime while each supplies its own
     * change.
     */
    private interface ABRepeatEditOperation {
        void edit(SegmentRepeatManager segmentRepeatManager);
    }

    /**
     * The licence check runs first, so the upgrade prompt can appear even when repeat is off. The
     * edit runs only when both checks pass; otherwise the call returns with no change and no jump.
     */
    private static void editABRepeatTime(ABRepeatEditOperation editOperation, Context context, final CommandSource commandSource) {
        if (!checkEditABRepeatProEnabled(context)) {
            return;
        }
        SegmentRepeatManager segmentRepeatManager = segmentRepeatManager(context);
        if (!segmentRepeatManager.isFullyEnabled()) {
            return;
        }
        editOperation.edit(segmentRepeatManager);
    }

    /**
     * Looked up through the current playback session on every call, so edits apply to whichever
     * session is current at that moment.
     */
    private static SegmentRepeatManager segmentRepeatManager(Context context) {
        return App.app(context).playbackSessionManager().currentSession().segmentRepeatManager();
    }

    /**
     * Returns whether editing is licensed. The upgrade prompt needs an Activity, so for any other
     * Context it returns false and shows nothing.
     */
    private static boolean checkEditABRepeatProEnabled(Context context) {
        boolean featureEnabled = featureManager(context).canEditABRepeat();
        if (!featureEnabled && context instanceof Activity) {
            Activity activity = (Activity)context;
            UpgradeToProUtils.displayProUpgradeMessage(activity, "You can only edit AB Repeat times in " + AppConstants.proAppName(), "EditABRepeat");
        }
        return featureEnabled;
    }

    private static FeatureManager featureManager(Context context) {
        return App.app(context).featureManager();
    }

    /**
     * Replays when the licence allows it and shows the upgrade prompt otherwise. Unlike the edits,
     * it does not check isFullyEnabled first.
     */
    public static void replayABRepeat(Context context) {
        if (featureManager(context).canReplayABRepeat()) {
            SegmentRepeatManager segmentRepeatManager = segmentRepeatManager(context);
            segmentRepeatManager.replay();
        } else {
            Activity activity = (Activity)context;
            UpgradeToProUtils.displayProUpgradeMessage(activity, "You can only replay AB Repeat in " + AppConstants.proAppName(), "RestartABRepeat");
        }
    }

    private static PrefsManager prefsManager(Context context) {
        return App.app(context).prefsManager();
    }
}
