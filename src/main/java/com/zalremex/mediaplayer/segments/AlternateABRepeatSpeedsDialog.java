/*
 * Dialog for choosing how AB loops alternate speeds. It offers a mode radio group and a spinner of
 * the known playback speeds. It starts from the description passed in its arguments. Changing the
 * mode enables the spinner only for modes where a custom speed applies. On OK it builds a new
 * description from the checked radio button's tag and the spinner position, and stores it back
 * into the same argument Bundle.
 */
package com.zalremex.mediaplayer.segments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;
import com.zalremex.mediaplayer.playbackspeed.SpeedDescription;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AlternateABRepeatSpeedsDialog extends BaseDialogFragment {

    /**
     * Fragment tag passed to showDialogSafely.
     */
    public static final String ALTERNATE_AB_REPEAT_SPEEDS_DIALOG = "changeAlternateABSpeedDialog";
    /**
     * Bundle key under which OK stores the user's new choice, alongside the initial value.
     */
    public static final String ENTERED_ALTERNATE_AB_SPEED_DESCRIPTION = "enteredAlternateABSpeedDescription";
    /**
     * Bundle key for the description the dialog opens with.
     */
    public static final String ALTERNATE_AB_REPEAT_SPEEDS_DESCRIPTION = "alternateABSpeedDescription";
    private Spinner customSpeed;
    private RadioGroup alternateABRepeatSpeedsMode;

    /**
     * The description travels as a Serializable argument, so buildView can read it again when the
     * fragment recreates its dialog.
     */
    public static void open(AlternateABLoopSpeedDescription alternateABLoopSpeedDescription, Context context) {
        AlternateABRepeatSpeedsDialog dialog = new AlternateABRepeatSpeedsDialog();
        Bundle args = new Bundle();
        args.putSerializable(ALTERNATE_AB_REPEAT_SPEEDS_DESCRIPTION, alternateABLoopSpeedDescription);
        UserEngagementUtils.triggersUserEngagementArgument(args, true);
        dialog.setArguments(args);
        AndroidUtils.showDialogSafely(dialog, ALTERNATE_AB_REPEAT_SPEEDS_DIALOG, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(buildView());
        buildOkButton(builder, new Runnable() {
            @Override
            public void run() {
                // The result goes into the fragment's own arguments rather than back to the
                // caller, so anything reading it must look up
                // ENTERED_ALTERNATE_AB_SPEED_DESCRIPTION there.
                Bundle arguments = getArguments();
                arguments.putSerializable(ENTERED_ALTERNATE_AB_SPEED_DESCRIPTION, enteredAlternateABSpeedDescription());
            }
        });
        buildCancelButton(builder);
        builder.setTitle("Switch Loop Speeds");
        return builder.create();
    }

    private AlternateABLoopSpeedDescription alternateABSpeedDescriptionArg() {
        return (AlternateABLoopSpeedDescription) getArguments().getSerializable(ALTERNATE_AB_REPEAT_SPEEDS_DESCRIPTION);
    }

    private AlternateABLoopSpeedDescription enteredAlternateABSpeedDescription() {
        // The spinner was filled from this same speedDescriptions list in the same order, so the
        // selected position indexes the matching SpeedDescription.
        SpeedDescription speedDescription = PlaybackSpeedUtils.speedDescriptions().get(customSpeed.getSelectedItemPosition());
        return new AlternateABLoopSpeedDescription(selectedAlternateSpeedsMode(), speedDescription.speed());
    }

    private AlternateABRepeatSpeedsMode selectedAlternateSpeedsMode() {
        int checkedRadioButtonId = alternateABRepeatSpeedsMode.getCheckedRadioButtonId();
        View checkedRadioButton = alternateABRepeatSpeedsMode.findViewById(checkedRadioButtonId);
        // Radio buttons carry their mode's preference string as a tag. When nothing is checked (id
        // -1 finds no view), the default preference string is used instead.
        String prefValueForMode = checkedRadioButton != null ? (String) (checkedRadioButton.getTag()) : getContext().getResources()
                .getString(R.string.alternateABRepeatSpeedModeDefault);
        // Any string that matches no mode maps to DISABLED in findByPrefValue.
        return AlternateABRepeatSpeedsMode.findByPrefValue(prefValueForMode, getContext());
    }

    private View buildView() {
        View layout = getActivity().getLayoutInflater().inflate(
                R.layout.layout_alternale_ab_repeat_speeds, null);
        customSpeed = (Spinner) layout.findViewById(R.id.alternateABSpeedsCustomSpeed);
        customSpeed.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                displaySpeedDescriptions()));
        // Preselects the spinner entry for the speed stored in the opening description.
        customSpeed.setSelection(PlaybackSpeedUtils.positionOfSpeedDescription(alternateABSpeedDescriptionArg().speed()));
        alternateABRepeatSpeedsMode = (RadioGroup) layout.findViewById(R.id.alternateABRepeatSpeedsMode);
        // The listener is attached before a button is checked below, so the initial setChecked
        // also sets the spinner's enabled state. Under DISABLED the spinner is greyed out.
        alternateABRepeatSpeedsMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                customSpeed.setEnabled(selectedAlternateSpeedsMode().customSpeedApplies());
            }
        });

        // Turns the opening mode into its preference string and finds the radio button whose tag
        // equals it, the same tag convention selectedAlternateSpeedsMode reads back.
        String selectedAlternateSpeedMode = getContext().getResources().getString(
                alternateABSpeedDescriptionArg().alternateABRepeatSpeedsMode().prefResourceId());
        RadioButton radioButton = (RadioButton) alternateABRepeatSpeedsMode.findViewWithTag(selectedAlternateSpeedMode);
        radioButton.setChecked(true);
        return layout;
    }

    /**
     * Produces the spinner's display titles in the same order as speedDescriptions, which keeps
     * spinner positions aligned with that list.
     */
    private String[] displaySpeedDescriptions() {
        SpeedDescription[] speedDescriptions = PlaybackSpeedUtils.speedDescriptions().toArray(new SpeedDescription[0]);
        List<String> speeds = new ArrayList<String>();
        for (SpeedDescription speedDescription : speedDescriptions) {
            speeds.add(speedDescription.title());
        }
        return speeds.toArray(new String[0]);
    }
}
