package com.zalremex.mediaplayer.background;

public interface ThreadCommand<Result> {
    /** Execute in the foreground after background execution completes */
    void executeForeground(Result result);

    /** Execute in the background */
    Result executeBackground() throws Exception;

    /**
     * Called instead of executeForeground when executeBackground throws.
     */
    void handleException(Exception exception);
}
