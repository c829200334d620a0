/*
 * Lists the media files of one folder, chosen by the folder id in the launching intent, and plays
 * from the row that was tapped. A cursor loader backs the list and starts only when the
 * read-media-files permission check runs InitLoaderCallable. The loader's query is built from
 * folderId and the sort order saved in preferences, and the resulting cursor is swapped into the
 * adapter. The sort menu opens a dialog whose dismissal event saves the chosen order and restarts
 * the loader, so the list is queried again in the new order.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseAppActivity;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.database.LoaderCursorBuilder;
import com.zalremex.mediaplayer.files.MediaFilesUtils;
import com.zalremex.mediaplayer.permissions.PermissionCheck;
import com.zalremex.mediaplayer.permissions.PermissionsUtils;
import com.zalremex.mediaplayer.playlist.PlaylistOptions;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Activity that shows the media files in a folder
 */
public class MediaFilesActivity extends BaseAppActivity implements LoaderManager.LoaderCallbacks<Cursor>, DialogEventListener {

	/**
	 * The only loader this activity uses; initLoader and restartLoader share this id, so a restart
	 * replaces the existing query.
	 */
	public static final int DEFAULT_LOADER_ID = 1;

	/**
	 * Intent extra key written by open and read in onCreate.
	 */
	public static final String MEDIA_FOLDER_ID = AppConstants.qualify("folderId");

	private MediaBrowserListAdapter mediaListAdapter;
	private String folderId;

	private PermissionCheck initLoaderPermissionsCheck;

	public static void open(final String folderId, final FragmentActivity activity) {
		final Intent mediaFilesActivityIntent = new Intent(activity, MediaFilesActivity.class);
		mediaFilesActivityIntent.putExtra(MediaFilesActivity.MEDIA_FOLDER_ID, folderId);
		activity.startActivity(mediaFilesActivityIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_media_files);

		// Built before initMediaList, which asks the checker about this check to choose the
		// empty-list text.
		initLoaderPermissionsCheck = permissionsChecker().newPermissionCheck(PermissionsUtils.mediaFilesReadPermissions(), new InitLoaderCallable());

		initMediaList();

		// Read before the permission check runs, because the granted action starts the loader and
		// onCreateLoader queries by folderId.
		folderId = getIntent().getExtras().getString(MEDIA_FOLDER_ID);

		permissionsChecker().runOrRequestPermission(initLoaderPermissionsCheck);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionsChecker().onRequestPermissionsResult(requestCode, grantResults);
	}

	private void initMediaList() {
		final ListView mediaBrowserList = (ListView) findViewById(R.id.mediaBrowserList);
		mediaBrowserList.setOnItemClickListener(new MediaItemOnClickListener());

		final TextView emptyTextView = (TextView) findViewById(R.id.mediaBrowserFilesEmpty);
		if (emptyTextView != null) {
			mediaBrowserList.setEmptyView(emptyTextView);
		}

		// Without permission the loader has not started, so the empty list shows the permission
		// rationale instead of the no-files message.
		if (permissionsChecker().hasPermission(initLoaderPermissionsCheck)) {
			emptyTextView.setText(R.string.mediaBrowserNoFoldersFound);
		} else {
			emptyTextView.setText(R.string.appPermissionsMainRationale);
		}

		// Starts with no cursor; onLoadFinished supplies one once the query completes.
		mediaListAdapter = new MediaBrowserListAdapter(this, null);
		mediaBrowserList.setAdapter(mediaListAdapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		// The sort order is read fresh each time a loader is created, which lets restartLoader
		// after a sort change pick up the new order.
		return MediaFilesUtils.buildFilesCursor(folderId, sortOrder(), new LoaderCursorBuilder(this));
	}

	private MediaFilesSortOrder sortOrder() {
		return prefsManager().mediaFilesSortOrder();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.mediaListAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader's data is reset.
		this.mediaListAdapter.changeCursor(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.media_files_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the sort item is handled here; every other item goes to the base activity.
		if (item.getItemId() == R.id.actionSortMediaFiles) {
			sortMediaFiles();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void sortMediaFiles() {
		// Passes the current order to the dialog; the user's choice comes back through
		// dialogDismissed under the tag checked there.
		SortMediaFilesDialogFragment.open(sortOrder(), this);
	}

	private class InitLoaderCallable implements Callable<Object> {

		@Override
		public Object call() throws Exception {
			// initLoader reuses an existing loader with this id rather than starting a new query.
			getSupportLoaderManager().initLoader(DEFAULT_LOADER_ID, null, MediaFilesActivity.this);
			return null;
		}

	}

	private final class MediaItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			populateAndEnqueuePlaylist(position);
		}

		private void populateAndEnqueuePlaylist(int position) {
			// Rebuilds the playlist from the whole folder and passes the tapped position, for
			// example 2 for the third row.
			app().playlistPopulator().populateAndEnqueueFromFolder(folderId, PlaylistOptions.create(position));
		}

	}

	@Override
	public void dialogDismissed(DialogEvent event) {
		// Events from other dialogs are ignored; only the sort dialog's tag is acted on.
		if (ObjectUtils.equals(event.tag(), "sortOrderMediaFiles")) {
			updateSortOrder(event);
		}
	}

	private void updateSortOrder(final DialogEvent event) {
		// A cancelled dialog keeps the current order and triggers no new query.
		if (DialogAction.dialogWasCancelled(event)) {
			return;
		}

		// The order is saved before restarting the loader because onCreateLoader reads it back
		// from preferences.
		MediaFilesSortOrder chosenSortOrder = (MediaFilesSortOrder)event.arguments().getSerializable(SortMediaFilesDialogFragment.CHOSEN_SORT_ORDER);
		prefsManager().mediaFilesSortOrder(chosenSortOrder);
		getSupportLoaderManager().restartLoader(DEFAULT_LOADER_ID, null, MediaFilesActivity.this);

		app().analyticsManager().trackMediaFilesSorted(chosenSortOrder);
	}

	@Override
	public void dialogAboutToOpen(DialogEvent event) {
		//noop
	}

	private PrefsManager prefsManager() {
		return app().prefsManager();
	}

	@Override
	protected String analyticsScreenName() {
		return "MediaFiles";
	}
}
