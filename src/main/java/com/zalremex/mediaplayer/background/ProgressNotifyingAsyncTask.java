/*
 * Adds a delayed progress dialog to DefaultBackgroundTask: the dialog is built in onPreExecute, a
 * timer started when background work begins shows it after 700 ms, and finishing or cancelling
 * stops the timer and dismisses the dialog if it is showing. Quick operations therefore end before
 * the timer fires and no dialog appears. If the activity check fails when the timer fires, a brief
 * message with the command details is shown instead.
 */
package com.zalremex.mediaplayer.background;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.zalremex.mediaplayer.ui.MessageUtils;
import com.zalremex.mediaplayer.ui.ViewUtils;

/**
 * A {@link DefaultBackgroundTask} which informs the user the operation is in progress with a progress dialog,
 * if the operation ends up taking more than a certain time.
 *
 * This is to prevent the progress dialog flashing up for quick operations.
 */
public class ProgressNotifyingAsyncTask<Result> extends DefaultBackgroundTask<Result>{

    private static final long MIN_PROGRESS_DIALOG_WAIT_MS = 700;

    private ProgressDialog progressDialog;
    private final CountDownTimer progressDialogDelayTimer = new ShowProgressDialogTimer(MIN_PROGRESS_DIALOG_WAIT_MS);
    private final Context context;

    public ProgressNotifyingAsyncTask(ThreadCommand<Result> command, String commandDetails, Context context) {
        super(command, commandDetails);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(commandDetails());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot close it; only finishAndCleanup dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    protected Result doInBackground(Object... params) {
        progressDialogDelayTimer.start();
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        // Cleanup runs before the command's foreground work, so the dialog is gone before any
        // result or error is handled.
        finishAndCleanup();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        finishAndCleanup();
    }

    private void finishAndCleanup() {
        progressDialogDelayTimer.cancel();
        if (ViewUtils.activityIsOk(context)) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private class ShowProgressDialogTimer extends CountDownTimer {
        public ShowProgressDialogTimer(long millisInFuture) {
            // The tick interval is one more than the total time, so no tick falls before the
            // finish; onTick does nothing either way.
            super(millisInFuture, millisInFuture + 1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            showDialog();
        }

        private void showDialog() {
            if (ViewUtils.activityIsOk(context)) {
                progressDialog.show();
            } else {
                MessageUtils.displayBriefMessage(commandDetails(), context);
            }
        }
    }

}
