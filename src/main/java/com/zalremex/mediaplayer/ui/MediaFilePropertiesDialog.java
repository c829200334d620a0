/*
 * Shows a dialog with a media file's absolute path. open stores the file as a serializable
 * argument and shows the fragment under a fixed tag. createDialog then builds an alert with a
 * Close button and a view whose path text is read back from those arguments.
 */
package com.zalremex.mediaplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.files.MediaFile;
import com.zalremex.smokyinklibrary.app.AppUtils;

public class MediaFilePropertiesDialog extends BaseDialogFragment {
	private static final String MEDIA_FILE_DIALOG_TAG = "mediaFileDialog";

	/**
	 * Argument key qualified through AppUtils; open writes it and mediaFile reads the same key.
	 */
	private static final String MEDIA_FILE_ARG = AppUtils.qualify("mediaFile");

	public static void open(final MediaFile mediaFile, final Context context) {
		final Bundle dialogArgs = new Bundle();
		dialogArgs.putSerializable(MEDIA_FILE_ARG, mediaFile);
		final DialogFragment propertiesDialog = new MediaFilePropertiesDialog();
		propertiesDialog.setArguments(dialogArgs);
		AndroidUtils.showDialogSafely(propertiesDialog, MEDIA_FILE_DIALOG_TAG, context);
	}

	@Override
	protected Dialog createDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle("Properties");
		builder.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Close is the dialog's only button, so closing it this way marks the
						// dialog OK.
						markOkAndDismiss();
					}
				});
		builder.setView(buildView());
		return builder.create();
	}

	private View buildView() {
		final MediaFile mediaFile = mediaFile();
		// Inflated with no parent because the builder places the view into the dialog through
		// setView.
		final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_file_properties_dialog, null);

		final TextView absolutePathTextView = dialogView.findViewById(R.id.filePropertiesAbsolutePath);
		absolutePathTextView.setText(mediaFile.absolutePath());

		return dialogView;
	}

	private MediaFile mediaFile() {
		// Fragment arguments are kept across fragment recreation, so the file is read from them
		// each time instead of being held in a field.
		return (MediaFile) getArguments().getSerializable(MEDIA_FILE_ARG);
	}
}
