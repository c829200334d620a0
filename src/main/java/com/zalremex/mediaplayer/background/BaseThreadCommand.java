package com.zalremex.mediaplayer.background;

/**
 * Implements some default behaviour for ThreadCommand: a basic implementation of foreground task and
 * no-op background task and handle exception. Thread commands should extend from this class rather
 * than implementing {@link ThreadCommand} directly.
 */
public abstract class BaseThreadCommand<Result> implements ThreadCommand<Result> {

    @Override
    public void executeForeground(Result result) {
        doForegroundWork(result);
    }

    /**
     * Override hook for UI-thread work; does nothing by default.
     */
    protected void doForegroundWork(Result result) { }

    @Override
    public Result executeBackground() throws Exception {
        // Default result is null, which executeForeground then receives.
        return null;
    }

    /**
     * Exceptions are dropped by default; override to report them.
     */
    @Override
    public void handleException(Exception exception) {
    }
}
