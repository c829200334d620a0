/*
 * Outcomes a dialog can record when it closes, with a check that reads the recorded outcome from a
 * dialog event's arguments.
 */
package com.zalremex.mediaplayer.ui;

public enum DialogAction {
    OK, SECOND, THIRD, CANCEL;

    public static boolean dialogWasCancelled(DialogEvent event) {
        DialogAction dialogAction = (DialogAction) event.arguments().getSerializable(BaseDialogFragment.DIALOG_ACTION);
        // A missing action counts as cancelled, as when a dialog closes without any button helper
        // having stored an action.
        return dialogAction == null || dialogAction == CANCEL;
    }
}
