/*
 * Lists the folders on external storage that hold audio or video files, once the media permissions
 * are granted. When the activity is created it first builds a permission check bound to
 * CollectMediaFoldersCallable, then wires the list and status views, then runs or requests that
 * check. On Android 13 and higher a rationale comes before the request. Once allowed, the callable
 * shows a scanning message and hands CollectMediaFoldersCommand to the thread manager. That
 * command queries MediaStore, keeps one entry per parent folder path, sorts the entries, and then
 * either fills the list or shows a no-folders message.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.background.BaseUserBackgroundCommand;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.discovery.ui.BaseMediaBrowserFragment;
import com.zalremex.mediaplayer.permissions.PermissionCheck;
import com.zalremex.mediaplayer.permissions.PermissionsUtils;
import com.zalremex.mediaplayer.utils.AppFileUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.CursorUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MediaFoldersFragment extends BaseMediaBrowserFragment  {

    public final static String SKIP_INTROS_EXTRA = AppUtils.qualify("skipIntros");

    private ListView mediaFolderList;
    private TextView statusMessage;
    private Button allowPermissionsButton;
    private View statusMessageContainer;
    /**
     * Built in initAppPermissionCheck and shared by the automatic collect, the refresh menu item
     * and the Allow button, so all of them lead to the same CollectMediaFoldersCallable.
     */
    private PermissionCheck collectMediaFoldersPermissionCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_media_folders, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the permission check must exist before initMediaFolderList, whose
        // empty-view setup asks whether it is already granted, and before collectMediaFolders
        // passes it to the permissions checker.
        initAppPermissionCheck();
        initMediaFolderList();
        collectMediaFolders();
    }

    private void initAppPermissionCheck() {
        collectMediaFoldersPermissionCheck = permissionsChecker().newPermissionCheck(
                PermissionsUtils.mediaPlaybackPermissions(),
                new CollectMediaFoldersCallable());
    }

    private void collectMediaFolders() {
        // Android 13 and higher go through an explained request. Older versions run the check
        // directly, or request the permission without the rationale text.
        if (RuntimeEnvironment.isAndroid13OrHigher()) {
            collectMediaFoldersWithPermissionsRationale();
        } else {
            permissionsChecker().runOrRequestPermission(collectMediaFoldersPermissionCheck);
        }
    }

    private void collectMediaFoldersWithPermissionsRationale() {
        Spanned explanationText = ViewUtils.toHtmlString(R.string.appPermissionsMainRationale, getActivity());
        permissionsChecker().runOrRequestPermissionAfterRationale(
                collectMediaFoldersPermissionCheck,
                "Media & Notification Permissions", // TODO hardcoded permissions
                explanationText);
    }

    private void initMediaFolderList() {
        // getView() returns the layout inflated in onCreateView, which runs before
        // onActivityCreated.
        mediaFolderList = (ListView) getView().findViewById(R.id.mediaBrowserFolderList);
        mediaFolderList.setOnItemClickListener(new FolderOnClickListener());
        initEmptyView(mediaFolderList);
    }

    private void initEmptyView(ListView mediaFolderList) {
        statusMessageContainer = getView().findViewById(R.id.mediaBrowserFoldersStatusMessageContainer);
        statusMessage = (TextView) getView().findViewById(R.id.mediaBrowserFoldersStatusMessage);
        allowPermissionsButton = (Button) getView().findViewById(R.id.mediaBrowserFoldersStatusAllowPermissions);
        allowPermissionsButton.setOnClickListener(new RequestPermissionsClickListener());
        // Sets the starting status. If permissions are already granted it shows the scanning text
        // without the Allow button. Otherwise it shows the permission rationale with the button
        // visible.
        if(permissionsChecker().hasPermission(collectMediaFoldersPermissionCheck)) {
            showNormalStatusMessage(R.string.mediaBrowserScanningFolders);
        } else {
            showPermissionMessage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to the permissions checker, so the checker
        // that made the request sees its outcome.
        permissionsChecker().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public boolean handleMenuItem(int menuItemId) {
        // Refresh repeats the whole permission-gated collect path, so on Android 13 and higher it
        // goes through the rationale step again.
        if(menuItemId == R.id.actionMediaBrowserRefreshMediaFolders) {
            collectMediaFolders();
            return true;
        }
        return false;
    }

    private ThreadManager threadManager() {
        return App.app(getContext()).threadManager();
    }

    private void showNormalStatusMessage(int messageId) {
        showStatusMessage(messageId, false);
    }

    private void showPermissionMessage() {
        showStatusMessage(R.string.appPermissionsMainRationale, true);
    }

    /**
     * The message resource is rendered as HTML. The Allow button is visible only for the
     * permission message, and each call hides the folder list in favour of the status container.
     */
    private void showStatusMessage(int messageId, boolean showAllowPermissionsButton) {
        Spanned message = ViewUtils.toHtmlString(messageId, getActivity());
        statusMessage.setText(message);
        ViewUtils.updateVisibility(allowPermissionsButton, showAllowPermissionsButton);
        showStatusContainer();
    }

    private void showStatusContainer() {
        ViewUtils.updateVisibility(statusMessageContainer, true);
        ViewUtils.updateVisibility(mediaFolderList, false);
    }

    /**
     * Counterpart of showStatusContainer: each of the two calls shows one of the list and the
     * status container and hides the other.
     */
    private void showMediaFoldersList() {
        ViewUtils.updateVisibility(mediaFolderList, true);
        ViewUtils.updateVisibility(statusMessageContainer, false);
    }

    private final class FolderOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The item comes from whatever adapter doForegroundWork last set. A null item shows an
            // error instead of opening MediaFilesActivity.
            MediaFolder mediaFolder = (MediaFolder) adapterView.getItemAtPosition(i);
            if(mediaFolder == null) {
                ErrorUtils.displayError("Selected folder could not be found", getContext());
            } else {
                MediaFilesActivity.open(mediaFolder.id(), getActivity());
            }
        }
    }

    /**
     * Orders folders by name, ignoring case, and uses the path, also ignoring case, only when the
     * names are exactly equal. For example, "Music" at /b and "Music" at /a sort as /a then /b.
     * "music" and "Music" compare as 0, so Collections.sort, which is stable, leaves them in their
     * input order.
     */
    private class MediaFolderComparator implements Comparator<MediaFolder> {

        @Override
        public int compare(MediaFolder folder, MediaFolder otherFolder) {
            int result;
            if(folder.name().equals(otherFolder.name())) {
                result = folder.path().compareToIgnoreCase(otherFolder.path());
            } else {
                result = folder.name().compareToIgnoreCase(otherFolder.name());
            }
            return result;
        }
    }

    /**
     * The action that the permission check runs. It shows the scanning message first, so the user
     * sees it while the query runs in the background.
     */
    private class CollectMediaFoldersCallable implements Callable {
        @Override
        public Object call() throws Exception {
            showNormalStatusMessage(R.string.mediaBrowserScanningFolders);
            threadManager().executeInBackground(new CollectMediaFoldersCommand(getContext()), "Getting media folders");
            return null;
        }
    }

    /**
     * Queries, deduplicates and sorts the folders in executeBackground. doForegroundWork then puts
     * that list into the fragment's views.
     */
    private class CollectMediaFoldersCommand extends BaseUserBackgroundCommand<List<MediaFolder>> {

        public CollectMediaFoldersCommand(Context context) {
            super(context);
        }

        @Override
        protected String errorMessage() {
            return "Error displaying media folders";
        }

        @Override
        public List<MediaFolder> executeBackground() throws Exception {
            // HashMap values have no defined order, so they are copied into a list and sorted to
            // give a stable display order.
            Map<String, MediaFolder> mediaFoldersByPath = queryMediaFoldersByPath();
            List<MediaFolder> items = new ArrayList<>(mediaFoldersByPath.values());
            Collections.sort(items, new MediaFolderComparator());
            return items;
        }

        private Map<String, MediaFolder> queryMediaFoldersByPath() {
            // try-with-resources closes the cursor when the map is returned and also when
            // iteration throws.
            try(Cursor foldersCursor = queryAllMediaFoldersCursor()) {
                return collectMediaFolders(foldersCursor);
            }
        }

        // Keeps the first media file's folder for each parent folder path
        private Map<String, MediaFolder> collectMediaFolders(Cursor foldersCursor) {
            Map<String, MediaFolder> mediaFoldersByPath = new HashMap<>();

            while(foldersCursor.moveToNext()) {
                String bucketId = CursorUtils.getString(MediaStore.MediaColumns.BUCKET_ID, "", foldersCursor);
                // The map key is the parent directory of the file's DATA path, so several files in
                // one directory collapse into one folder entry.
                String mediaFolderPath = AppFileUtils.parentFolder(CursorUtils.getString(MediaStore.MediaColumns.DATA, "", foldersCursor));
                String mediaFolderName = CursorUtils.getString(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "", foldersCursor);
                // The URI is derived from the folder path on every row, including rows whose path
                // is already in the map.
                String mediaFolderUri = UriUtils.extractUriFromPath(mediaFolderPath).toString();
                // The first row for a path wins. Later rows with the same parent path are dropped,
                // even if their bucket id or display name differs.
                if(!mediaFoldersByPath.containsKey(mediaFolderPath)) {
                    mediaFoldersByPath.put(mediaFolderPath, new MediaFolder(bucketId, mediaFolderUri, mediaFolderPath, mediaFolderName));
                }
            }

            return mediaFoldersByPath;
        }

        private Cursor queryAllMediaFoldersCursor() {
            // The Files table on the "external" volume holds all file types, which is why the
            // selection below limits it to audio and video.
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[] {
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME };

            // The selection is built only from integer constants, so no selection arguments are
            // needed. No sort order is given, so which row reaches a folder first depends on the
            // provider's row order.
            String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                    + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
            String[] selectionArgs = null;

            return context().getContentResolver().query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    null);
        }


        @Override
        protected void doForegroundWork(List<MediaFolder> result) {
            // An empty result shows the no-folders message. Any earlier adapter stays attached but
            // hidden, because showNormalStatusMessage hides the list.
            if(!result.isEmpty()) {
                // Each run attaches a new adapter holding the freshly sorted list, which replaces
                // the previous one.
                MediaFolderListAdapter mediaFolderListAdapter = new MediaFolderListAdapter(result, context());
                mediaFolderList.setAdapter(mediaFolderListAdapter);
                showMediaFoldersList();
            } else {
                showNormalStatusMessage(R.string.mediaBrowserNoFoldersFound);
            }
        }
    }

    private class RequestPermissionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Passes false as a second argument, which the one-argument call used on pre-13
            // devices does not. It reuses the same check, whose callable starts the folder scan.
            permissionsChecker().runOrRequestPermission(collectMediaFoldersPermissionCheck, false);
        }
    }
}
