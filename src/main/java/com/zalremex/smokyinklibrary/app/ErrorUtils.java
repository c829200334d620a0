/*
 * Shows error messages to the user as long toasts and reduces an exception to the message of its
 * deepest cause; toRuntimeException logs through LogUtils before wrapping.
 */
package com.zalremex.smokyinklibrary.app;

import android.content.Context;
import android.widget.Toast;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ErrorUtils {

    private static final String DETAILS_NOT_AVAILABLE = "Details not available";

    public static void displayError(String errorMsg, Context context) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    public static void displayError(String msg, Exception ex, Context context) {
        // For example, msg "Save failed" with a cause whose message is "disk full" shows "Save
        // failed: disk full".
        String longError = String.format("%s: %s", msg, rootExceptionMessage(ex));
        displayError(longError, context);
    }

    public static String rootExceptionMessage(Exception e) {
        if (e == null) {
            return DETAILS_NOT_AVAILABLE;
        }
        Throwable rootCause = ExceptionUtils.getRootCause(e);
        if (rootCause != null) {
            return rootCause.getMessage();
        }
        // no cause chain: use the exception's own message
        if (ExceptionUtils.getThrowableList(e).size() == 1) {
            return e.getMessage();
        }
        return DETAILS_NOT_AVAILABLE;
    }

    /**
     * Only builds the exception, so the caller must throw it; the logging is skipped when LogUtils
     * is set to running in tests.
     */
    public static RuntimeException toRuntimeException(String message, Exception cause) {
        LogUtils.error(message, cause);
        return new RuntimeException(message, cause);
    }
}
