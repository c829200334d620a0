/*
 * Shows a dialog for choosing how playback pauses between AB loops and for how long, prefilled
 * from the details passed in its arguments. open stores the current details in the argument
 * bundle. createDialog builds the view, which reads those details to fill the seconds field and
 * check the matching mode radio button, then disables the pro-only mode when the feature manager
 * does not allow it. On OK, the entered mode and length are written back into the same argument
 * bundle under a second key. Both the mode listener and the OK action turn the checked radio
 * button's tag into a mode.
 */
package com.zalremex.mediaplayer.segments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.playback.UserEngagementUtils;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;

import java.text.DecimalFormat;

public class ChangePauseBetweenABRepeatDialog extends BaseDialogFragment {

	/**
	 * Fragment tag passed to showDialogSafely when the dialog is shown.
	 */
	public final static String CHANGE_PAUSE_BETWEEN_DIALOG = "changePauseBetweenABRepeatDialog";

	/**
	 * Argument key for the details that prefill the dialog; ENTERED_PAUSE_BETWEEN_DETAILS holds
	 * what the user confirmed with OK.
	 */
	public final static String PAUSE_BETWEEN_DETAILS = "pauseBetweenDetails";
	public final static String ENTERED_PAUSE_BETWEEN_DETAILS = "enteredPauseBetweenDetails";

	private RadioGroup pauseBetweenABMode;
	private EditText pauseBetweenLengthSeconds;

	public static void open(PauseBetweenABRepeatDetails pauseBetweenDetails, Context context) {
		ChangePauseBetweenABRepeatDialog dialog = new ChangePauseBetweenABRepeatDialog();
		Bundle args = new Bundle();
		args.putSerializable(PAUSE_BETWEEN_DETAILS, pauseBetweenDetails);
		UserEngagementUtils.triggersUserEngagementArgument(args, true);
		dialog.setArguments(args);
		AndroidUtils.showDialogSafely(dialog, CHANGE_PAUSE_BETWEEN_DIALOG, context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected Dialog createDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View view = buildView();
		builder.setView(view);
		buildCancelButton(builder);
		buildOkButton(builder, new Runnable() {
			@Override
			public void run() {
				// The result goes into the fragment's own arguments, next to the original details,
				// so both remain available under separate keys.
				getArguments().putSerializable(ENTERED_PAUSE_BETWEEN_DETAILS, enteredPauseBetweenDetails());
			}
		});

		builder.setTitle("Pause Between AB Loops");
		return builder.create();
	}

	private PauseBetweenABRepeatDetails pauseBetweenABRepeatDetailsArgs() {
		return (PauseBetweenABRepeatDetails) getArguments().getSerializable(PAUSE_BETWEEN_DETAILS);
	}

	private PauseBetweenABRepeatDetails enteredPauseBetweenDetails() {
		return new PauseBetweenABRepeatDetails(selectedPauseBetweenMode(), enteredPauseBetweenLengthMs());
	}

	private long enteredPauseBetweenLengthMs() {
		return TimeUtils.secondsToMillis(pauseBetweenLengthSeconds.getText().toString());
	}

	private PauseBetweenABRepeatMode selectedPauseBetweenMode() {
		// getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) then
		// gives null, which sends control to the default-mode branch below.
		int selectedId = pauseBetweenABMode.getCheckedRadioButtonId();
		View selectedRadioButton = pauseBetweenABMode.findViewById(selectedId);
		String selectedModePrefValue;
		if (selectedRadioButton != null) {
			selectedModePrefValue = (String) selectedRadioButton.getTag();
		} else {
			// Fall back to the default mode when nothing is selected.
			selectedModePrefValue = getContext().getResources().getString(R.string.pauseBetweenABRepeatModeDefault);
		}
		// Each radio button's tag must be a preference value that findByPrefValue recognises,
		// because the tag is the only link between a button and its mode.
		return PauseBetweenABRepeatMode.findByPrefValue(selectedModePrefValue, getContext());
	}

	@SuppressLint("InflateParams")
	private View buildView() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_change_pause_between_ab_repeat, null);
		PauseBetweenABRepeatDetails details = pauseBetweenABRepeatDetailsArgs();
		// Order matters: the length field must be assigned before buildPauseBetweenABMode checks a
		// button, because that fires the listener, which enables or disables this field; the pro
		// lock needs the radio group to be assigned first.
		buildPauseBetweenLength(view, details);
		buildPauseBetweenABMode(view);
		disableProLockedFeatures();
		return view;
	}

	private void disableProLockedFeatures() {
		if (canPauseBetweenABRepeat()) {
			return;
		}
		// The layout must contain a radio button with this tag, because the lookup result is used
		// without a null check.
		String tag = getContext().getString(R.string.pauseBetweenABRepeatPauseABLengthPlusFixedLength);
		RadioButton radioButton = (RadioButton) pauseBetweenABMode.findViewWithTag(tag);
		radioButton.setEnabled(false);
		radioButton.setText("(Pro Only) " + radioButton.getText());
	}

	private boolean canPauseBetweenABRepeat() {
		return App.app(getContext()).featureManager().canPauseBetweenABRepeat();
	}

	private void buildPauseBetweenLength(View view, PauseBetweenABRepeatDetails details) {
		DecimalFormat formatter = DisplayUtils.preciseSecondsEditFormatter();
		// The stored length is in milliseconds but the field is edited in seconds, so it is
		// converted before formatting.
		float pauseBetweenLengthSecondsValue = TimeUtils.millisToSeconds(details.pauseLengthMs());
		pauseBetweenLengthSeconds = (EditText) view.findViewById(R.id.pauseBetweenLengthSeconds);
		pauseBetweenLengthSeconds.setText(formatter.format(pauseBetweenLengthSecondsValue));
	}

	private void buildPauseBetweenABMode(View view) {
		pauseBetweenABMode = (RadioGroup) view.findViewById(R.id.pauseBetweenABMode);
		pauseBetweenABMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the mode from the group rather than from checkedId, so the same tag-based
				// lookup and default fallback apply; the length field is only editable for modes
				// that use a length.
				pauseBetweenLengthSeconds.setEnabled(selectedPauseBetweenMode().pauseLengthApplies());
			}
		});

		// Select the correct radio button based on initial details
		String prefValueToSelectByDefault = getContext().getResources().getString(pauseBetweenABRepeatDetailsArgs().pauseBetweenABRepeatMode().prefResourceId());
		RadioButton radioButtonToCheck = (RadioButton) pauseBetweenABMode.findViewWithTag(prefValueToSelectByDefault);
		radioButtonToCheck.setChecked(true);
	}
}
