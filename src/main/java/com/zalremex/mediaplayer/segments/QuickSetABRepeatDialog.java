/*
 * Dialog fragment for editing quick set details. open puts the starting details into the arguments
 * bundle and shows the dialog. createDialog builds a direction radio group and a seconds field
 * from those arguments. The OK action writes the entered values back into the same bundle under a
 * separate key. The view fields are assigned while the view is built, so the readers of entered
 * values work only after createDialog has run.
 */
package com.zalremex.mediaplayer.segments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.smokyinklibrary.app.AppUtils;

import java.text.DecimalFormat;

public class QuickSetABRepeatDialog extends BaseDialogFragment {

    /**
     * Key for the starting details, qualified through AppUtils.
     */
    public static final String QUICK_SET_DETAILS = AppUtils.qualify("quickSetDetails");
    public static final String QUICK_SET_AB_DIALOG = "quickSetABRepeatDialog";
    /**
     * Key for the result written on OK. It differs from the input key, so the starting details
     * stay in the bundle alongside the result.
     */
    public static final String ENTERED_QUICK_SET_DETAILS = "enteredQuickSetDetails";

    private RadioGroup quickSetDirection;
    private EditText abRepeatLengthSeconds;

    public static void open(QuickSetABRepeatDetails quickSetABRepeatDetails, Context context) {
        QuickSetABRepeatDialog dialog = new QuickSetABRepeatDialog();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putSerializable(QUICK_SET_DETAILS, quickSetABRepeatDetails);
        UserEngagementUtils.triggersUserEngagementArgument(dialogArgs, true);
        dialog.setArguments(dialogArgs);
        AndroidUtils.showDialogSafely(dialog, QUICK_SET_AB_DIALOG, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(buildView());
        buildCancelButton(dialogBuilder);
        buildOkButton(dialogBuilder, new Runnable() {
            @Override
            public void run() {
                Bundle arguments = getArguments();
                // The result is not returned. It is stored in the fragment's own arguments bundle,
                // and readers fetch it under ENTERED_QUICK_SET_DETAILS.
                arguments.putSerializable(ENTERED_QUICK_SET_DETAILS, enteredQuickSetDetails());
            }
        });
        dialogBuilder.setTitle("Quick Set AB Repeat");
        return dialogBuilder.create();
    }

    private QuickSetABRepeatDetails enteredQuickSetDetails() {
        return new QuickSetABRepeatDetails(enteredQuickSetDirection(), abRepeatLengthMs());
    }

    private long abRepeatLengthMs() {
        // The text is passed as typed to TimeUtils.secondsToMillis, which handles empty or
        // malformed input.
        return TimeUtils.secondsToMillis(abRepeatLengthSeconds.getText().toString());
    }

    private QuickSetABRepeatDirection enteredQuickSetDirection() {
        int checkedRadioButtonId = quickSetDirection.getCheckedRadioButtonId();
        View selectedQuickSetDirection = quickSetDirection.findViewById(checkedRadioButtonId);
        // With no button checked the lookup finds no view, so the default resource string is used
        // as the tag. In both cases the tag goes through findByPrefValue, which falls back to
        // EARLIER for an unknown value.
        String selectedDirectionTag = selectedQuickSetDirection != null
                ? (String) selectedQuickSetDirection.getTag()
                : getContext().getResources().getString(R.string.quickSetABRepeatDefault);
        return QuickSetABRepeatDirection.findByPrefValue(selectedDirectionTag, getContext());
    }

    private View buildView() {
        // Inflated with no parent because the AlertDialog supplies the container.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_quick_set_ab_repeat, null);
        QuickSetABRepeatDetails quickSetABRepeatDetails = quickSetABRepeatDetailsArgs();
        buildABRepeatDirection(dialogView, quickSetABRepeatDetails);
        buildABRepeatLength(dialogView, quickSetABRepeatDetails);

        return dialogView;
    }

    private void buildABRepeatDirection(View dialogView, QuickSetABRepeatDetails quickSetABRepeatDetails) {
        quickSetDirection = (RadioGroup) dialogView.findViewById(R.id.quickSetABRepeatDirection);
        // The buttons are found by tag equal to the direction's resource string, the same string
        // findByPrefValue matches when reading back. The layout tags must equal those strings for
        // a button to be found and checked.
        String directionTag = directionTag(quickSetABRepeatDetails.direction());
        ((RadioButton) quickSetDirection.findViewWithTag(directionTag)).setChecked(true);
    }

    private String directionTag(QuickSetABRepeatDirection direction) {
        return getContext().getString(direction.prefResourceId());
    }

    private void buildABRepeatLength(View dialogView, QuickSetABRepeatDetails quickSetABRepeatDetails) {
        DecimalFormat format = DisplayUtils.preciseSecondsEditFormatter();
        // The stored milliseconds are converted to seconds for display. On OK, secondsToMillis
        // converts the edited text back to milliseconds.
        float abRepeatLengthSec = TimeUtils.millisToSeconds(quickSetABRepeatDetails.abRepeatLengthMs());
        abRepeatLengthSeconds = (EditText) dialogView.findViewById(R.id.quickSetABRepeatLengthSeconds);
        abRepeatLengthSeconds.setText(format.format(abRepeatLengthSec));
    }

    private QuickSetABRepeatDetails quickSetABRepeatDetailsArgs() {
        return (QuickSetABRepeatDetails) getArguments().getSerializable(QUICK_SET_DETAILS);
    }
}
