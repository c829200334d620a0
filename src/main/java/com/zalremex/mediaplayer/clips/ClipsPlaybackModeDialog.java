/*
 * Dialog that lists four clip playback modes. Choosing one stores the chosen PlaybackMode in the
 * dialog's arguments under CHOSEN_PLAYBACK_MODE and dismisses the dialog as confirmed. Row titles
 * come from titleBasedOnPlaybackMode, and the clicked row index maps back into the same fixed list
 * of definitions.
 */
package com.zalremex.mediaplayer.clips;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.playback.PlaybackMode;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.smokyinklibrary.app.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClipsPlaybackModeDialog extends BaseDialogFragment {

    public static final String CHOSEN_PLAYBACK_MODE = AppUtils.qualify("chosenPlaybackMode");
    public static final String CLIPS_PLAYBACK_MODE_TAG = AppUtils.qualify("clipsPlaybackModeDialog");
    public static final String DISABLE_CLIPS_ONLY_TITLE = "Normal playback (No repeat)";
    /**
     * The list order is the row order, and onClick indexes this list by row. Reordering it changes
     * which mode each row selects.
     */
    private static final List<PlaybackModeDefinition> playbackModeDefinitions = Arrays.asList(
            new PlaybackModeDefinition(PlaybackMode.NORMAL_PLAYBACK),
            new PlaybackModeDefinition(PlaybackMode.PLAY_CLIPS_ONLY_REPEAT_NONE),
            new PlaybackModeDefinition(PlaybackMode.PLAY_CLIPS_ONLY_REPEAT_SINGLE),
            new PlaybackModeDefinition(PlaybackMode.PLAY_CLIPS_ONLY_REPEAT_ALL)
    );

    /**
     * Normal playback gets DISABLE_CLIPS_ONLY_TITLE; every other mode shows its own title().
     */
    public static String titleBasedOnPlaybackMode(PlaybackMode playbackMode) {
        return playbackMode == PlaybackMode.NORMAL_PLAYBACK ? DISABLE_CLIPS_ONLY_TITLE : playbackMode.title();
    }

    /**
     * An empty bundle is set as the arguments so that onClick can write the choice into
     * getArguments() and find it non-null.
     */
    public static void open(Context context) {
        Bundle bundle = new Bundle();
        DialogFragment dialog = new ClipsPlaybackModeDialog();
        dialog.setArguments(bundle);

        AndroidUtils.showDialogSafely(dialog, CLIPS_PLAYBACK_MODE_TAG, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        String[] items = playbackModeOptions();

        return new AlertDialog.Builder(getActivity())
                .setTitle("Repeat clips")
                .setItems(items, new PlaybackModeClickListener())
                .create();
    }

    /**
     * Builds the titles in list order, so row 0 shows DISABLE_CLIPS_ONLY_TITLE for
     * NORMAL_PLAYBACK.
     */
    private String[] playbackModeOptions() {
        List<String> playbackModeTitles = new ArrayList<>();
        for (PlaybackModeDefinition playbackModeDefinition : playbackModeDefinitions) {
            playbackModeTitles.add(playbackModeDefinition.title());
        }
        return playbackModeTitles.toArray(new String[0]);
    }
    private class PlaybackModeClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PlaybackModeDefinition selectedPlaybackModeDefinition = playbackModeDefinitions.get(which);
            // The mode is stored before markOkAndDismiss, so it is already in the arguments when
            // the dismissal is handled.
            getArguments().putSerializable(CHOSEN_PLAYBACK_MODE, selectedPlaybackModeDefinition.playbackMode());
            markOkAndDismiss();
        }
    }

    private static class PlaybackModeDefinition {

        private PlaybackMode playbackMode;

        public PlaybackModeDefinition(PlaybackMode playbackMode) {
            this.playbackMode = playbackMode;
        }

        public PlaybackMode playbackMode() {
            return playbackMode;
        }

        public String title() {
            return titleBasedOnPlaybackMode(playbackMode);
        }
    }
}
