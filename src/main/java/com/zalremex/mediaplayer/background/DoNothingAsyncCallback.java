/*
 * Shared callback instance for Void results that ignores success.
 */
package com.zalremex.mediaplayer.background;

public class DoNothingAsyncCallback extends BaseAsyncCallback<Void> {
    public static final DoNothingAsyncCallback DO_NOTHING = new DoNothingAsyncCallback();
}
