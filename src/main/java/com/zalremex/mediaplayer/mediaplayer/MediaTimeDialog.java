/*
 * Shows a dialog fragment holding a MediaTimeControl, pre-filled with a time passed to open(), and
 * records the time the user confirms. open() packs the initial time and an optional title into the
 * fragment's arguments, and createDialog reads them back to build the view and the title. On OK,
 * the entered time in milliseconds is written into that same arguments bundle under
 * MEDIA_TIME_ENTERED before markOk is called, so the result travels with the fragment's arguments.
 */
package com.zalremex.mediaplayer.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.ui.BaseDialogFragment;
import com.zalremex.smokyinklibrary.app.AppUtils;

import org.apache.commons.lang3.StringUtils;

public class MediaTimeDialog extends BaseDialogFragment {
    public static final String MEDIA_TIME_ENTERED = AppUtils.qualify("mediaTimeEntered");

    private static final String INITIAL_TIME_MS = AppUtils.qualify("initialTimeMs");
    private static final String DIALOG_TITLE = AppUtils.qualify("dialogTitle");
    private static final long DEFAULT_INITIAL_TIME_MS = 0;

    private MediaTimeControl mediaTime;

    public static void open(String tag, String dialogTitle, long initialTimeMs, Context context) {
        Bundle arguments = new Bundle();
        // Zero and negative times are both stored as zero, so the control never starts from a
        // negative value.
        if (initialTimeMs > 0) {
            arguments.putLong(INITIAL_TIME_MS, initialTimeMs);
        } else {
            arguments.putLong(INITIAL_TIME_MS, DEFAULT_INITIAL_TIME_MS);
        }
        // A blank or null title is not stored, which leaves title() to fall back to its default
        // text.
        if (StringUtils.isNotBlank(dialogTitle)) {
            arguments.putString(DIALOG_TITLE, dialogTitle);
        }
        MediaTimeDialog mediaTimeDialog = new MediaTimeDialog();
        mediaTimeDialog.setArguments(arguments);

        AndroidUtils.showDialogSafely(mediaTimeDialog, tag, context);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // buildView assigns mediaTime, and the OK listener below reads that field when it is
        // clicked.
        builder.setView(buildView());
        buildCancelButton(builder);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getArguments().putLong(MEDIA_TIME_ENTERED, mediaTime.timeMs());
                markOk();
                dialog.dismiss();
            }
        });

        builder.setTitle(title());

        return builder.create();
    }

    private String title() {
        return getArguments().getString(DIALOG_TITLE, "Enter a time");
    }

    private View buildView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mediaTimeView = inflater.inflate(R.layout.layout_jump_to_time_dialog, null);
        mediaTime = (MediaTimeControl) mediaTimeView.findViewById(R.id.mediaTime);
        mediaTime.timeMs(initialTimeMs());
        return mediaTimeView;
    }

    private long initialTimeMs() {
        return getArguments().getLong(INITIAL_TIME_MS, DEFAULT_INITIAL_TIME_MS);
    }
}
