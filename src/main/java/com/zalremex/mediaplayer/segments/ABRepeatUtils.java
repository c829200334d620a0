/*
 * Static helpers that nudge AB repeat start and end times by a fixed step, and replay the loop,
 * for the current playback session. Each edit first passes a pro-feature check, which shows an
 * upgrade message on failure. It then requires the session's ABRepeatManager to be fully enabled.
 * Only then does it apply the new time and seek the player so the user hears the result. Button
 * handlers map a view id to a signed step, and command classes call the same edit methods
 * directly.
 */
package com.zalremex.mediaplayer.segments;

import android.content.Context;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseMediaPlayerActivity;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.command.CommandSource;
import com.zalremex.mediaplayer.jump.JumpUtils;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;

public class ABRepeatUtils {
    public static final String A_START = "A (Start)";
    public static final String B_END = "B (End)";
    public static final int FIRST_LOOP_NUMBER = 1;
    /**
     * Step for a single short edit; 500 ms shows as "0.5s" through abRepeatDeltaSecondsDisplay.
     */
    public static final int AB_REPEAT_EDIT_DELTA_MS = 500;
    /**
     * After an end-time edit, playback seeks this many milliseconds before the new end so the user
     * hears the lead-up to the B point.
     */
    private static final int AB_REPEAT_END_TIME_LISTENING_TIME = 3000;
    public static final int UNDEFINED_LOOP_NUMBER = 0;

    /**
     * Concatenating the float with "s" gives "0.5s" for the 500 ms step.
     */
    public static String abRepeatDeltaSecondsDisplay() {
        return abRepeatEditDeltaSeconds() + "s";
    }

    /**
     * Only the start and end edit views react; any other view id is ignored. Back moves the marker
     * earlier by one step.
     */
    public static void handleABRepeatShortBack(int viewId, BaseMediaPlayerActivity baseMediaPlayerActivity) {
        if (viewId == R.id.editABRepeatStartTime) {
            editABRepeatStartTime(-AB_REPEAT_EDIT_DELTA_MS, baseMediaPlayerActivity, CommandSource.ADVANCED_CONTROLS);
        } else if (viewId == R.id.editABRepeatEndTime) {
            editABRepeatEndTime(-AB_REPEAT_EDIT_DELTA_MS, baseMediaPlayerActivity, CommandSource.ADVANCED_CONTROLS);
        }
    }

    /**
     * Mirror of the back handler with a positive step, so the marker moves later by 500 ms.
     */
    public static void handleABRepeatShortForward(int viewId, BaseMediaPlayerActivity baseMediaPlayerActivity) {
        if (viewId == R.id.editABRepeatStartTime) {
            editABRepeatStartTime(AB_REPEAT_EDIT_DELTA_MS, baseMediaPlayerActivity, CommandSource.ADVANCED_CONTROLS);
        } else if (viewId == R.id.editABRepeatEndTime) {
            editABRepeatEndTime(AB_REPEAT_EDIT_DELTA_MS, baseMediaPlayerActivity, CommandSource.ADVANCED_CONTROLS);
        }
    }

    /**
     * Example: with the end at 10000 ms and deltaMs 500, the end is set to 10500 and playback
     * seeks to 7500.
     */
    public static void editABRepeatEndTime(final long deltaMs, final Context context, final CommandSource commandSource) {
        editABRepeatTime(new ABRepeatEditOperation() {
            @Override
            public void edit(ABRepeatManager abRepeatManager) {
                abRepeatManager.editEndTime(abRepeatManager.endTimeMs() + deltaMs);

                // Reads endTimeMs again after the edit, so the seek uses whatever value the
                // manager actually stored rather than the requested one.
                JumpUtils.jumpToMediaTime(abRepeatManager.endTimeMs() - AB_REPEAT_END_TIME_LISTENING_TIME, context);
            }
        }, context, commandSource);
    }

    /**
     * The seek goes straight to the new start, so the loop is heard from its edited beginning.
     */
    public static void editABRepeatStartTime(final long deltaMs, final Context context, final CommandSource commandSource) {
        editABRepeatTime(new ABRepeatEditOperation() {
            @Override
            public void edit(ABRepeatManager abRepeatManager) {
                abRepeatManager.editStartTime(abRepeatManager.startTimeMs() + deltaMs);

                JumpUtils.jumpToMediaTime(abRepeatManager.startTimeMs(), context);
            }
        }, context, commandSource);
    }

    /**
     * The order matters: the pro check runs first so users without the feature see the upgrade
     * message, while a loop that is not fully enabled just returns silently.
     */
    private static void editABRepeatTime(ABRepeatEditOperation abRepeatEditOperation, Context context, CommandSource commandSource) {
        if (!checkEditABRepeatProEnabled(context)) {
            return;
        }
        ABRepeatManager abRepeatManager = abRepeatManager(context);
        if (!abRepeatManager.isFullyEnabled()) {
            return;
        }
        abRepeatEditOperation.edit(abRepeatManager);
    }

    private static ABRepeatManager abRepeatManager(Context context) {
        // Always resolves the manager of the session that is current at call time, so edits follow
        // session changes.
        return App.app(context).playbackSessionManager().currentSession().abRepeatManager();
    }

    private interface ABRepeatEditOperation {
        void edit(ABRepeatManager abRepeatManager);
    }

    /**
     * Returns the feature flag unchanged and only has the side effect of showing the upgrade
     * prompt when it is false.
     */
    private static boolean checkEditABRepeatProEnabled(Context context) {
        boolean canEditABRepeat = featureManager(context).canEditABRepeat();
        if (!canEditABRepeat) {
            UpgradeToProUtils.displayProUpgradeMessage(context, "You can only edit AB Repeat times in " + AppConstants.proAppName(),
                    "EditABRepeat");
        }
        return canEditABRepeat;
    }

    private static FeatureManager featureManager(Context context) {
        return App.app(context).featureManager();
    }

    /**
     * The float cast keeps the fraction: 500 / 1000 yields 0.5, where integer division would give
     * 0.
     */
    private static float abRepeatEditDeltaSeconds() {
        return ((float) AB_REPEAT_EDIT_DELTA_MS) / 1000;
    }

    /**
     * Replay is gated by its own feature flag, separate from the flag that gates editing.
     */
    public static void replayABRepeat(Context context) {
        if (!featureManager(context).canReplayABRepeat()) {
            UpgradeToProUtils.displayProUpgradeMessage(context, "You can only replay AB Repeat in " + AppConstants.proAppName(),
                    "RestartABRepeat");
            return;
        }
        abRepeatManager(context).replay();
    }

    /**
     * True only when loopNumber equals 1, so both the undefined value 0 and later loops return
     * false.
     */
    public static boolean isFirstLoop(ABRepeatManager abRepeatManager) {
        return abRepeatManager.loopNumber() == FIRST_LOOP_NUMBER;
    }
}
