/*
 * Chooses how a ThreadCommand runs: a DefaultBackgroundTask on AsyncTask's default executor, one
 * on a caller-supplied Executor, or a task that shows a delayed progress dialog.
 */
package com.zalremex.mediaplayer.background;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Execute work on background threads, with optional UI-thread callbacks.
 */
public class ThreadManager {
    public <Result> void executeInBackground(ThreadCommand<Result> command, String commandDetails) {
        new DefaultBackgroundTask<>(command, commandDetails).execute();
    }

    public <Result> void executeInBackground(ThreadCommand<Result> command, Executor e, String commandDescription) {
        new DefaultBackgroundTask<>(command, commandDescription).executeOnExecutor(e);
    }

    public <Result> void executeInBackgroundWithProgress(ThreadCommand<Result> command, String commandDetails, Context context) {
        // A ProgressDialog needs an Activity context, so any other context falls back to running
        // without progress.
        if (context instanceof Activity) {
            new ProgressNotifyingAsyncTask<>(command, commandDetails, context).execute();
        } else {
            executeInBackground(command, commandDetails);
        }
    }
}
