/*
 * Base dialog that records which button closed it and tells the host activity when it opens and
 * closes. The button helpers store a DialogAction in the fragment's arguments bundle under
 * DIALOG_ACTION. Both notifications pass the tag and that same bundle to the activity if it
 * implements DialogEventListener. The listener can then read the outcome with
 * DialogAction.dialogWasCancelled.
 */
package com.zalremex.mediaplayer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.zalremex.smokyinklibrary.app.AppUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Key qualified through AppUtils so it does not clash with other entries subclasses put in the
     * arguments bundle.
     */
    public static final String DIALOG_ACTION = AppUtils.qualify("dialogAction");

    public BaseDialogFragment() {
        // Arguments are set in the constructor, so getArguments() is never null when actions are
        // stored. Subclasses should add to this bundle rather than replace it.
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built first, and then the activity is told it is about to open.
        Dialog dialog = createDialog(savedInstanceState);
        if (getActivity() instanceof DialogEventListener) {
            ((DialogEventListener) getActivity()).dialogAboutToOpen(new DialogEvent(getTag(),
                    getArguments()));
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Sent after super.onDismiss, with the arguments holding whatever action was last stored.
        // If no helper stored one, the key is absent and dialogWasCancelled treats the dialog as
        // cancelled.
        if (getActivity() instanceof DialogEventListener) {
            ((DialogEventListener) getActivity()).dialogDismissed(new DialogEvent(getTag(),
                    getArguments()));
        }
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    protected void markOk() {
        updateDialogAction(DialogAction.OK);
    }

    private void updateDialogAction(DialogAction action) {
        // Overwrites any earlier action, so the last recorded action wins.
        getArguments().putSerializable(DIALOG_ACTION, action);
    }

    protected void registerButton(final DialogAction dialogAction, Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is stored before dismiss(), so it is already in the arguments when
                // onDismiss builds its event.
                updateDialogAction(dialogAction);
                dismiss();
            }
        });
    }

    protected void markCancelled() {
        updateDialogAction(DialogAction.CANCEL);
    }

    protected void registerOkButton(Button okButton) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markOkAndDismiss();
            }
        });
    }

    protected void markOkAndDismiss() {
        markOk();
        dismiss();
    }

    protected void registerCancelButton(Button cancelButton) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markCancelled();
                dismiss();
            }
        });
    }


    protected void buildOkButton(AlertDialog.Builder builder, final Runnable okCommand) {
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The command runs before the OK action is recorded. If it throws, no action is
                // stored and the dialog counts as cancelled.
                okCommand.run();
                markOkAndDismiss();
            }
        });
    }

    protected void buildCancelButton(AlertDialog.Builder builder) {
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No explicit dismiss here; the builder's dialog closes itself after a button
                // press, and onDismiss then reports CANCEL.
                markCancelled();
            }
        });
    }
}
