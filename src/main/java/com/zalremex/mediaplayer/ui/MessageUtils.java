/*
 * Static helpers that show messages either as a dialog or as a toast. The dialog shows selectable,
 * HTML-rendered text and a Close button. The dialog-based helpers first check
 * ViewUtils.activityIsOk. When that fails they fall back to a long toast through the application
 * context, or to ErrorUtils.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

public class MessageUtils {

    public static void displayMessage(String title, String message,
                                      DialogInterface.OnDismissListener onDismissListener,
                                      Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_message, null);
        TextView messageText = ((TextView)dialogView.findViewById(R.id.messageDialogText));
        // Makes the message text selectable in the dialog.
        messageText.setTextIsSelectable(true);

        ViewUtils.initHtmlTextView(messageText, message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setView(dialogView);

        builder.setPositiveButton(
            "Close",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        // The dismiss listener runs however the dialog closes, including through the Close button,
        // which only calls dismiss.
        builder.setOnDismissListener(onDismissListener);

        builder.show();
    }

    public static void displayMessage(final String title, final String message, final Context context) {
        if(ViewUtils.activityIsOk(context)) {
            // Supplies a listener that does nothing for callers that need no dismiss handling.
            displayMessage(title, message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                  // do nothing
                }
            }, context);
        } else {
            // The Context may not be usable for a dialog here, so a long toast is shown through
            // the application object instead, without the title.
            displayLongMessage(message, App.app(context));
        }
    }

    public static void displayProminentError(String title, String message, Exception ex, Context context) {
        if(ViewUtils.activityIsOk(context)) {
            // Appends the root cause under a bold heading as HTML. For example, "Save failed" with
            // a root message "disk full" becomes "Save failed<p><b>Details</b><br>disk full".
            String displayMessage = String.format("%s<p><b>Details</b><br>%s", message, ErrorUtils.rootExceptionMessage(ex));
            displayMessage(title, displayMessage, context);
        } else {
            ErrorUtils.displayError(message, ex, context);
        }
    }

    /**
     * A validation error is shown as the same plain dialog, with the same toast fallback.
     */
    public static void displayValidationError(String title, String message, Context context) {
        displayMessage(title, message, context);
    }

    public static void displayBriefMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void displayLongMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
