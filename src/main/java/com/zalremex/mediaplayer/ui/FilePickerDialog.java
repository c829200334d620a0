/*
 * Shows a dialog that hosts a PickFileListFragment so the user can browse to a file, then hands
 * the chosen file's Uri back through the dialog's arguments. open() packs the caller's context,
 * allowed extensions, default folder and title into arguments. createDialog inflates the layout,
 * and onCreateView then adds the list fragment into it. A local broadcast receiver, live from
 * onCreate to onDestroy, catches the file-picked action, stores the Uri and dismisses with an ok
 * result, which extractUriFrom reads later. Back key presses go to the list fragment first.
 */
package com.zalremex.mediaplayer.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.mediaplayer.AppLocations;
import com.zalremex.mediaplayer.R;
import com.zalremex.smokyinklibrary.app.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;

import org.openintents.filemanager.PreferenceActivity;
import org.openintents.filemanager.lists.PickFileListFragment;

public class FilePickerDialog extends BaseDialogFragment {

    public static final String FILE_PICKER_DIALOG = "filePickerDialog";

    public static final String ALLOWED_EXTENSIONS_EXTRA = AppUtils.qualify("allowedExtensions");
    public static final String INPUT_CONTEXT_EXTRA = AppUtils.qualify("inputContext");
    public static final String PICKED_FILE_URI_EXTRA = AppUtils.qualify("pickedFileUri");

    private static final String DIALOG_TITLE_ARG = AppUtils.qualify("dialogTitle");
    private static final String DEFAULT_FOLDER_ARG = AppUtils.qualify("defaultFolder");

    private View dialogView;
    /**
     * Registered in onCreate and unregistered in onDestroy, so picks are only heard while this
     * fragment exists.
     */
    private FilePickedBroadcastReceiver filePickedBroadcastReceiver = new FilePickedBroadcastReceiver();

    /**
     * Every value, including nulls, is stored in the arguments. The tag is the fragment tag passed
     * to show, and context is stored under INPUT_CONTEXT_EXTRA without change.
     */
    public static void open(Serializable context, HashSet<String> allowedExtensions, File defaultFolder, String dialogTitle, String tag, FragmentManager fragmentManager) {
        FilePickerDialog dialog = new FilePickerDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ALLOWED_EXTENSIONS_EXTRA, allowedExtensions);
        arguments.putSerializable(INPUT_CONTEXT_EXTRA, context);
        arguments.putSerializable(DIALOG_TITLE_ARG, dialogTitle);
        arguments.putSerializable(DEFAULT_FOLDER_ARG, defaultFolder);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, tag);
    }

    @Nullable
    public static Uri extractUriFrom(DialogEvent dialogEvent) {
        // A cancelled dialog yields null; otherwise the result is whatever the receiver stored,
        // which is also null if the broadcast carried no Uri.
        if (DialogAction.dialogWasCancelled(dialogEvent)) {
            return null;
        }
        return (Uri) dialogEvent.arguments().get(FilePickerDialog.PICKED_FILE_URI_EXTRA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("org.openintents.action.FILE_PICKED");
        // The local manager only delivers broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(filePickedBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(filePickedBroadcastReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return injectFilePickerFragment(inflater, container);
    }

    /**
     * The inflater and container are not used. It returns dialogView, so createDialog must already
     * have set it, or this returns null.
     */
    @NonNull
    private View injectFilePickerFragment(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        PickFileListFragment pickFileListFragment = new PickFileListFragment();
        pickFileListFragment.setArguments(initOIFilePickerArguments());
        // The list fragment is placed in the filePickerContent container inside dialogView's
        // layout.
        getChildFragmentManager().beginTransaction().add(R.id.filePickerContent, pickFileListFragment).commit();
        return dialogView;
    }

    private Bundle initOIFilePickerArguments() {
        Bundle pickFileListFragmentArguments = new Bundle();
        pickFileListFragmentArguments.putString("org.openintents.extra.DIR_PATH", determineOIDefaultFolderArg().getAbsolutePath());
        pickFileListFragmentArguments.putSerializable("org.openintents.extra.FILTER_FILETYPE", allowedExtensions());
        return pickFileListFragmentArguments;
    }

    /**
     * Worked cases: if the preferred pick path is some folder other than the external storage
     * root, that folder is used. If it is the root, the caller's defaultFolder is used, or the
     * root when none was given. If the chosen folder does not exist, it falls back to the root.
     */
    private File determineOIDefaultFolderArg() {
        File defaultFolder = determineBestRelevantDefaultFolder(new File(PreferenceActivity.getDefaultPickFilePath(getActivity())));
        if (!defaultFolder.exists()) {
            defaultFolder = AppLocations.externalStorageDirectory();
        }
        return defaultFolder;
    }

    private File determineBestRelevantDefaultFolder(File defaultFolder) {
        if (!defaultFolder.equals(AppLocations.externalStorageDirectory())) {
            return defaultFolder;
        }
        return defaultFolderArg();
    }

    private File defaultFolderArg() {
        // This is null when open was given a null folder.
        File defaultFolder = (File)getArguments().getSerializable(DEFAULT_FOLDER_ARG);
        if (defaultFolder == null) {
            defaultFolder = AppLocations.externalStorageDirectory();
        }
        return defaultFolder;
    }

    private HashSet<String> allowedExtensions() {
        // The cast is unchecked, and the result is null if open was passed null extensions.
        return (HashSet<String>)getArguments().getSerializable(ALLOWED_EXTENSIONS_EXTRA);
    }

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        dialogView = injectFilePickerFragment();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dialogTitleArg());
        buildCancelButton(builder);
        builder.setView(dialogView);
        builder.setOnKeyListener(new BackButtonKeyListener());
        return builder.create();
    }

    private String dialogTitleArg() {
        // The title was stored by putSerializable but is read back as a String. "Choose a file"
        // appears when open was given a null title.
        return getArguments().getString(DIALOG_TITLE_ARG, "Choose a file");
    }

    private View injectFilePickerFragment() {
        // Inflated with no parent because the dialog attaches the view itself in setView.
        ViewGroup root = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.layout_file_picker, null);
        return root;
    }

    private class BackButtonKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
           // Only the key-down event is acted on, so one press is not handled twice.
           if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                PickFileListFragment fragment = (PickFileListFragment)getChildFragmentManager().findFragmentById(R.id.filePickerContent);
                // If pressBack returns true, the key is consumed and the dialog stays open. If it
                // returns false, the dialog handles back as usual.
                return fragment.pressBack();
           }
           return false;
        }
    }

    private class FilePickedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri pickedFileUri = intent.getParcelableExtra("org.openintents.pickedFileUri");
            // The Uri must be stored before markOkAndDismiss so that extractUriFrom can find it
            // under PICKED_FILE_URI_EXTRA.
            getArguments().putParcelable(PICKED_FILE_URI_EXTRA, pickedFileUri);
            markOkAndDismiss();
        }
    }

}
