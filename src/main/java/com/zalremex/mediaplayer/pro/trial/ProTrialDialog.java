/*
 * Dialog fragment that shows an HTML trial message with either upgrade-and-later buttons or a
 * single confirmation button. open packs the message, the upgrade flag and a source label into the
 * fragment arguments. When the dialog is created, buildView reads them back to fill the layout and
 * pick which button container is visible.
 */
package com.zalremex.mediaplayer.pro.trial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.mediaplayer.ui.ViewUtils;

public class ProTrialDialog extends BaseDialogFragment {
    /**
     * Argument keys shared by open and the getters below; changing one side without the other
     * loses the value and falls back to the getter's default.
     */
    public static final String PRO_TRIAL_MESSAGE_ARG = "proTrialMessage";
    public static final String SHOULD_SHOW_UPGRADE_ARG = "shouldShowUpgrade";
    public static final String PRO_TRIAL_SOURCE = "trialSource";
    public static final String PRO_TRIAL_DIALOG_TAG = "proTrialDialogTag";


    public static void open(String proTrialInfoHtmlMessage, boolean shouldShowUpgrade, String trialSource, Context context) {
        ProTrialDialog proTrialDialog = new ProTrialDialog();
        Bundle args = new Bundle();
        args.putString(PRO_TRIAL_MESSAGE_ARG, proTrialInfoHtmlMessage);
        args.putBoolean(SHOULD_SHOW_UPGRADE_ARG, shouldShowUpgrade);
        args.putString(PRO_TRIAL_SOURCE, trialSource);
        proTrialDialog.setArguments(args);
        AndroidUtils.showDialogSafely(proTrialDialog, PRO_TRIAL_DIALOG_TAG, context);
    }

    protected Dialog createDialog(Bundle savedInstanceState) {
        View trialDialogView = buildView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Title built from the Pro app name and the duration constant, so a 21-day trial reads
        // "<name> - 21 Day Trial".
        builder.setTitle(String.format("%s - %s Day Trial", AppConstants.proAppName(), ProTrialUtils.trialPeriodDurationDaysForDisplay()));
        builder.setView(trialDialogView);
        return builder.create();
    }

    private View buildView() {
        ViewGroup trialDialogView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_pro_trial_dialog, null);

        EditText trialMessageView = (EditText) trialDialogView.findViewById(R.id.proTrialMessage);
        // The message is HTML, so it is converted to styled text; an absent message gives empty
        // text.
        trialMessageView.setText(Html.fromHtml(trialMessage()));

        View upgradeOptionsContainer = trialDialogView.findViewById(R.id.proTrialUpgradeContainer);
        View infoOnlyOptionsContainer = trialDialogView.findViewById(R.id.proTrialInfoOnlyContainer);

        // Exactly one container is shown: with upgrade on, later is the cancel button and upgrade
        // the ok button; otherwise the confirmation button is the only ok button.
        if (shouldShowUpgrade()) {
            ViewUtils.updateVisibility(upgradeOptionsContainer, true);
            ViewUtils.updateVisibility(infoOnlyOptionsContainer, false);
            registerCancelButton((Button) trialDialogView.findViewById(R.id.proTrialLater));
            registerOkButton((Button) trialDialogView.findViewById(R.id.proTrialUpgrade));
        } else {
            ViewUtils.updateVisibility(upgradeOptionsContainer, false);
            ViewUtils.updateVisibility(infoOnlyOptionsContainer, true);
            registerOkButton((Button) trialDialogView.findViewById(R.id.proTrialConfirmation));
        }
        return trialDialogView;
    }

    private String trialMessage() {
        return getArguments().getString(PRO_TRIAL_MESSAGE_ARG, "");
    }

    private boolean shouldShowUpgrade() {
        // Defaults to true, so a dialog without this argument shows the upgrade buttons.
        return getArguments().getBoolean(SHOULD_SHOW_UPGRADE_ARG, true);
    }
}
