/*
 * Single-choice dialog that lists the session's subtitle tracks with the active one preselected.
 * It reads the track list once at creation and shows each track's display name. On a tap it stores
 * the chosen SubtitleDescription in the fragment arguments and closes as OK.
 */
package com.zalremex.mediaplayer.subtitles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubtitlesDialog extends BaseDialogFragment {

    public static final String CHOOSE_SUBTITLES_DIALOG = "chooseSubtitlesDialog";
    /**
     * Argument key, qualified through AppConstants, under which the chosen track is stored as a
     * Serializable.
     */
    public static final String CHOSEN_SUBTITLES_ARG = AppConstants.qualify("chosenSubtitles");

    public static void open(Context context) {
        AndroidUtils.showDialogSafely(new ChooseSubtitlesDialog(), CHOOSE_SUBTITLES_DIALOG, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // One captured list feeds both the names and the click lookup, so a tapped position always
        // maps to the matching description.
        final List<SubtitleDescription> subtitles = subtitlesManager().subtitles();
        String[] subtitleDisplayNames = subtitleDisplayNames(subtitles);
        int subtitleIndex = findSubtitleIndex(subtitles, subtitlesManager().activeSubtitles());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Choose subtitles");
        alertDialogBuilder.setSingleChoiceItems(subtitleDisplayNames, subtitleIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored before markOkAndDismiss, so the choice is already in the arguments when
                // the dialog closes.
                getArguments().putSerializable(CHOSEN_SUBTITLES_ARG, subtitles.get(which));
                markOkAndDismiss();
            }
        });
        return alertDialogBuilder.create();
    }

    /**
     * Matches tracks by id equality. Example: ids [a, b, c] with b active gives 1. If no id
     * matches, the first row is preselected.
     */
    private int findSubtitleIndex(List<SubtitleDescription> subtitleDescriptions, SubtitleDescription activeSubtitles) {
        for (int i = 0; i < subtitleDescriptions.size(); i++) {
            if (subtitleDescriptions.get(i).id().equals(activeSubtitles.id())) {
                return i;
            }
        }
        return 0;
    }

    private String[] subtitleDisplayNames(List<SubtitleDescription> subtitleDescriptions) {
        List<String> displayNames = new ArrayList<String>();
        for (SubtitleDescription subtitleDescription : subtitleDescriptions) {
            displayNames.add(subtitleDescription.displayName());
        }
        return displayNames.toArray(new String[0]);
    }

    private SubtitlesManager subtitlesManager() {
        return App.app(getContext()).playbackSessionManager().currentSession().subtitlesManager();
    }
}
