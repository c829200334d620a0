package com.zalremex.mediaplayer.background;

import android.content.Context;

import com.zalremex.smokyinklibrary.app.ErrorUtils;

/** Base Thread command that actually displays the errors to the user which are encountered - intended
 * for when an exception should ultimately be displayed to the user.
 */
public abstract class BaseUserBackgroundCommand<Result> extends BaseThreadCommand<Result> {

    /**
     * Held for the command's lifetime and used to display errors.
     */
    private final Context context;

    public BaseUserBackgroundCommand(Context context) {
        this.context = context;
    }

    @Override
    public void handleException(Exception exception) {
        // Shows errorMessage() together with the exception instead of dropping it.
        ErrorUtils.displayError(errorMessage(), exception, context);
    }

    protected abstract String errorMessage();

    public Context context() {
        return context;
    }
}
