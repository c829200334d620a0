/*
 * Runs a ThreadCommand's background work on AsyncTask's worker thread, then on the UI thread
 * passes the result to executeForeground or a thrown exception to handleException. The exception
 * is kept in a field between the two steps.
 */
package com.zalremex.mediaplayer.background;

import android.os.AsyncTask;

import com.zalremex.smokyinklibrary.app.LogUtils;

/**
 * Basic AsyncTask wrapper which wraps an existing implementation of {@link ThreadCommand}.
 */
public class DefaultBackgroundTask<Result> extends AsyncTask<Object, String, Result> {

    private final ThreadCommand<Result> command;
    /**
     * Volatile because it is written on the worker thread and read in onPostExecute on the UI
     * thread.
     */
    private volatile Exception exception;

    // commandDetails is information about the command that is useful to users
    private final String commandDetails;

    public DefaultBackgroundTask(ThreadCommand<Result> command, String commandDetails) {
        this.command = command;
        this.commandDetails = commandDetails;
    }

    @Override
    protected Result doInBackground(Object... params) {
        try {
            return command.executeBackground();
        } catch (Exception e) {
            recordException(e);
            // Null is returned on failure; onPostExecute checks the exception, not the result,
            // since a command may also succeed with null.
            return null;
        }
    }

    private void recordException(Exception e) {
        exception = e;
        LogUtils.error("Error in background task for '" + commandDetails() + "'", e);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (exception == null) {
            command.executeForeground(result);
        } else {
            command.handleException(exception);
        }
    }

    protected String commandDetails() {
        return commandDetails;
    }
}
