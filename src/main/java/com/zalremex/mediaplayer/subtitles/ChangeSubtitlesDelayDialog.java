/*
 * Lets the user edit a subtitle delay as a mode plus a number of seconds. `open` puts the current
 * `SubtitlesDelayDetails` and a title into the fragment's arguments and shows the dialog under the
 * given tag. `createDialog` builds the view, pre-selecting the radio button for the stored mode
 * and filling the field with the stored milliseconds as seconds. The OK handler passed to the base
 * class reads the radio group and text field back and writes a new `SubtitlesDelayDetails` into
 * the same arguments Bundle under `CHOSEN_SUBTITLES_DELAY_DETAILS`.
 */
package com.zalremex.mediaplayer.subtitles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;

import java.text.DecimalFormat;

import org.apache.commons.lang3.math.NumberUtils;

public class ChangeSubtitlesDelayDialog extends BaseDialogFragment {

    /**
     * Fragment tags passed to `open`; they tell the onscreen and interactive uses of this dialog
     * apart.
     */
    public static final String CHANGE_ONSCREEN_SUBTITLES_DELAY_DIALOG = "changeOnscreenSubtitlesDelayDialog";
    public static final String CHANGE_INTERACTIVE_SUBTITLES_DELAY_DIALOG = "changeInteractiveSubtitlesDelayDialog";
    /**
     * Arguments key under which the OK handler stores the user's choice, beside the original input
     * under `SUBTITLES_DELAY_DETAILS_ARG`.
     */
    public static final String CHOSEN_SUBTITLES_DELAY_DETAILS = "chosenSubtitlesDelayDetails";

    public static final String SUBTITLES_DELAY_DETAILS_ARG = "subtitlesDelayDetails";
    public static final String DIALOG_TITLE_ARG = "dialogTitle";

    /**
     * Both widgets are assigned in `buildView`, which `createDialog` calls before any button can
     * be pressed, so the OK handler always finds them set.
     */
    private RadioGroup subtitlesDelayModeGroup;
    private EditText subtitlesDelaySeconds;

    public static void open(SubtitlesDelayDetails subtitlesDelayDetails, String dialogTitle, String tag, Context context) {
        ChangeSubtitlesDelayDialog changeSubtitlesDelayDialog = new ChangeSubtitlesDelayDialog();
        Bundle args = new Bundle();
        args.putSerializable(SUBTITLES_DELAY_DETAILS_ARG, subtitlesDelayDetails);
        args.putSerializable(DIALOG_TITLE_ARG, dialogTitle);
        changeSubtitlesDelayDialog.setArguments(args);
        AndroidUtils.showDialogSafely(changeSubtitlesDelayDialog, tag, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(buildView());
        buildCancelButton(alertDialogBuilder);
        buildOkButton(alertDialogBuilder, new Runnable() {
            @Override
            public void run() {
                // Builds the result from the widgets at the moment OK is pressed, not from the
                // original argument.
                getArguments().putSerializable(CHOSEN_SUBTITLES_DELAY_DETAILS, subtitlesDelayDetails());
            }
        });
        alertDialogBuilder.setTitle(dialogTitle());
        return alertDialogBuilder.create();
    }

    private String dialogTitle() {
        return getArguments().getString(DIALOG_TITLE_ARG);
    }

    private SubtitlesDelayDetails subtitlesDelayDetailsArg() {
        return (SubtitlesDelayDetails) getArguments().getSerializable(SUBTITLES_DELAY_DETAILS_ARG);
    }

    private SubtitlesDelayDetails subtitlesDelayDetails() {
        return new SubtitlesDelayDetails(subtitlesDelayMode(), subtitlesDelayMs());
    }

    /**
     * If no button is checked the group reports -1, which matches no mode and so maps to
     * `NO_DELAY`.
     */
    private SubtitlesDelayMode subtitlesDelayMode() {
        return SubtitlesDelayMode.findSubtitlesDelayModeByResourceId(subtitlesDelayModeGroup.getCheckedRadioButtonId());
    }

    private SubtitlesDelayMode subtitlesDelayModeArg() {
        return subtitlesDelayDetailsArg().subtitlesDelayMode();
    }

    /**
     * Converts stored milliseconds to seconds for display, e.g. 1500 ms gives 1.5.
     */
    private float subtitlesDelaySecondsArg() {
        return subtitlesDelayDetailsArg().subtitlesDelayMs() / 1000f;
    }

    /**
     * Empty or unparsable text falls back to 0; otherwise seconds are scaled and the cast
     * truncates toward zero, so "1.5" gives 1500 ms and "0.0004" gives 0. A negative entry stays
     * negative here; its sign is normalised later by the mode.
     */
    private long subtitlesDelayMs() {
        return (long) (NumberUtils.toFloat(subtitlesDelaySeconds.getText().toString(), 0) * 1000);
    }

    private View buildView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View subtitlesDelayView = inflater.inflate(R.layout.layout_change_subtitles_delay, null);

        subtitlesDelayModeGroup = (RadioGroup) subtitlesDelayView.findViewById(R.id.subtitlesDelayMode);
        subtitlesDelayModeGroup.check(subtitlesDelayModeArg().subtitleRadioButtonResourceId());

        DecimalFormat decimalFormat = DisplayUtils.preciseSecondsEditFormatter();
        subtitlesDelaySeconds = (EditText) subtitlesDelayView.findViewById(R.id.subtitlesDelayDelaySeconds);
        // Seconds are formatted with the app's edit formatter so the field shows the same
        // precision that `subtitlesDelayMs` parses back.
        subtitlesDelaySeconds.setText(decimalFormat.format(subtitlesDelaySecondsArg()));

        return subtitlesDelayView;
    }
}
