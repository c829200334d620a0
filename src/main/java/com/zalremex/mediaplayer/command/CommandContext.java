package com.zalremex.mediaplayer.command;

import android.content.Context;

/**
 * Some commands require a context to run at different levels
 * e.g. activity,media player activity,fragment,application etc.
 * This object wraps the Android context a command runs in.
 */
public class CommandContext {

    /**
     * Equivalent to the constructor. The context is stored as given, without a null check.
     */
    public static CommandContext create(Context androidContext) {
        return new CommandContext(androidContext);
    }

    /**
     * Commands can only reach what this level of context allows. See notifyOnMediaInteraction.
     */
    private final Context androidContext;

    public CommandContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public Context androidContext() {
        return androidContext;
    }
}
