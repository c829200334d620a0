/*
 * Dialog fragment listing the session's onscreen subtitle tracks as single-choice items, with the
 * active track preselected. Picking an item stores that SubtitleDescription as a Serializable
 * under CHOSEN_SUBTITLES_ARG, then closes the dialog through markOkAndDismiss. The dialog itself
 * never loads the chosen subtitles.
 */
package com.zalremex.mediaplayer.subtitles.onscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.subtitles.SubtitleDescription;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog allowing the user to choose the subtitles to display based on the available subtitles.
 */
public class ChooseOnscreenSubtitlesDialog extends BaseDialogFragment {

    public static final String CHOOSE_SUBTITLES_DIALOG = "chooseSubtitlesDialog";
    public static final String CHOSEN_SUBTITLES_ARG = AppConstants.qualify("chosenSubtitles");

    public static void open(Context context) {
        ChooseOnscreenSubtitlesDialog dialog = new ChooseOnscreenSubtitlesDialog();
        AndroidUtils.showDialogSafely(dialog, CHOOSE_SUBTITLES_DIALOG, context);

    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // One list fetched here backs both the shown names and the click handler, so the clicked
        // position always maps to the description whose name was displayed.
        final List<SubtitleDescription> subtitles = onscreenSubtitlesManager().subtitles();

        String[] subtitlesDisplayNames = subtitleDisplayNames(subtitles);
        int currentlySelectedSubtitlesIndex = findSubtitleIndex(subtitles, onscreenSubtitlesManager().activeSubtitles());

        AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose subtitles");
        builder.setSingleChoiceItems(subtitlesDisplayNames, currentlySelectedSubtitlesIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result travels back through the fragment arguments.
                getArguments().putSerializable(CHOSEN_SUBTITLES_ARG,  subtitles.get(which));
                markOkAndDismiss();
            }
        });
        return builder.create();
    }

    /**
     * Scans in order comparing ids and falls back to 0 when nothing matches or the list is empty,
     * so the first entry is checked by default.
     */
    private int findSubtitleIndex(List<SubtitleDescription> subtitles, SubtitleDescription currentSubtitle) {
        for (int i = 0; i < subtitles.size(); i++) {
            if (subtitles.get(i).id().equals(currentSubtitle.id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Names keep the list's order, which lets the dialog's position index straight into the same
     * list.
     */
    private String[] subtitleDisplayNames(List<SubtitleDescription> subtitles) {
        List<String> displayNames = new ArrayList<>();
        for (SubtitleDescription description : subtitles) {
            displayNames.add(description.displayName());
        }
        return displayNames.toArray(new String[0]);
    }

    /**
     * Looks the manager up on every call through the app's current playback session.
     */
    private OnscreenSubtitlesManager onscreenSubtitlesManager() {
        return App.app(getContext()).playbackSessionManager().currentSession().onscreenSubtitlesManager();
    }
}
