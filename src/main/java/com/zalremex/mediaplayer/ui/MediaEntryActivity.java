/*
 * Takes media handed over by another app through a send or view intent and starts playing it.
 * onCreate builds a permission check around two actions. OpenMediaAction reads the URI, MIME type
 * and origin from the intent, registers two listeners and enqueues that single item on the
 * playlist manager. FinishActivityAction, the other action given to the check, only finishes the
 * activity. The listeners close the activity once a playback session starts or errors, or the
 * playlist reports an error, and onDestroy removes both from the app-wide managers. A static
 * helper runs ExtractAndOpenMediaUriCommand, which resolves a URI to a media item in the
 * background and then opens the player.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.background.BaseThreadCommand;
import com.zalremex.mediaplayer.mediaplayer.MediaItem;
import com.zalremex.mediaplayer.permissions.ActivityBasedPermissionRequester;
import com.zalremex.mediaplayer.permissions.PermissionCheck;
import com.zalremex.mediaplayer.permissions.PermissionsChecker;
import com.zalremex.mediaplayer.permissions.PermissionsUtils;
import com.zalremex.mediaplayer.playback.BasePlaybackSessionListener;
import com.zalremex.mediaplayer.playback.PlaybackSession;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.BasePlaylistSessionListener;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.playlist.PlaylistUtils;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

/**
 * The entry point into the app for media opened or shared from other apps
 */
public class MediaEntryActivity extends AppCompatActivity {

	/**
	 * Created in onCreate with this activity as the requester; onRequestPermissionsResult forwards
	 * results to it so a check waiting on a prompt can run its action.
	 */
	private PermissionsChecker permissionsChecker;
	private PermissionCheck openMediaPermissionsCheck;

	/**
	 * Held in final fields so the objects removed in onDestroy are the same objects
	 * OpenMediaAction registered.
	 */
	private final FinishActivityPlaybackSessionListener finishActivityPlaybackSessionListener = new FinishActivityPlaybackSessionListener();
	private final FinishActivityPlaylistListener finishActivityPlaylistListener = new FinishActivityPlaylistListener();

	/**
	 * Needs only a context, not this activity. It resolves sourceUri on a background thread while
	 * a progress message shows, then opens the player.
	 */
	public static void extractAndOpenMediaUri(final Uri sourceUri, final String mimeType, final boolean shouldPlayInBackground, final long initialMediaTimeMs, final MediaEntryOrigin mediaEntryOrigin, final Context context) {
		App.app(context).threadManager().executeInBackgroundWithProgress(new ExtractAndOpenMediaUriCommand(sourceUri, mimeType, shouldPlayInBackground, initialMediaTimeMs, mediaEntryOrigin, context), "Fetching the online media details to open in Timeshift...", context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionsChecker = new PermissionsChecker(new ActivityBasedPermissionRequester(this), this);
		// OpenMediaAction is the action tied to holding the media playback permissions;
		// FinishActivityAction is the other outcome handed to the check.
		openMediaPermissionsCheck = permissionsChecker.newPermissionCheck(PermissionsUtils.mediaPlaybackPermissions(), new OpenMediaAction(), new FinishActivityAction());
		// Either runs the action at once or asks the user, in which case the outcome arrives later
		// through onRequestPermissionsResult.
		permissionsChecker.runOrRequestPermission(openMediaPermissionsCheck);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this forwarding, a check that had to prompt in onCreate would never reach either
		// action.
		permissionsChecker.onRequestPermissionsResult(requestCode, grantResults);
	}

	/**
	 * Maps the intent to an origin. ACTION_SEND is a share. ACTION_VIEW with no categories is an
	 * open from an app, and ACTION_VIEW with CATEGORY_BROWSABLE is a browser open. Anything else
	 * is UNKNOWN, including ACTION_VIEW whose categories lack BROWSABLE. For example, a link
	 * tapped in a browser arrives as ACTION_VIEW plus BROWSABLE and gives
	 * EXTERNAL_OPEN_FROM_BROWSER.
	 */
	private MediaEntryOrigin determineOriginFromIntent() {
		Intent intent = getIntent();

		if (intent.getAction().equals(Intent.ACTION_SEND)) {
			return MediaEntryOrigin.EXTERNAL_SHARE;
		} else if (intent.getAction().equals(Intent.ACTION_VIEW)) {
			if (intent.getCategories() == null) {
				return MediaEntryOrigin.EXTERNAL_OPEN_FROM_APP;
			} else if (intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
				return MediaEntryOrigin.EXTERNAL_OPEN_FROM_BROWSER;
			}
		}

		return MediaEntryOrigin.UNKNOWN;
	}

	private String mimeTypeFromIntent() {
		// Returns whatever type the sender set, which may be null.
		return getIntent().getType();
	}

	/**
	 * A share carries the link in its extras, so it goes through initMediaUriFromShare. Every
	 * other action must first pass ViewUtils.checkIntentUriIsValid before its data URI is used.
	 */
	private Uri determineUriFromIntent() throws Exception {
		Intent intent = getIntent();

		Uri sourceUri;

		if (intent.getAction().equals(Intent.ACTION_SEND)) {
			sourceUri = initMediaUriFromShare();
		} else {
			ViewUtils.checkIntentUriIsValid(intent);
			sourceUri = intent.getData();
		}

		return sourceUri;
	}

	/**
	 * Tries EXTRA_TEXT first and falls back to EXTRA_SUBJECT when the text is absent or fails to
	 * parse. Parse failures are swallowed so the next source can be tried. An exception is thrown
	 * only when neither gives a URI, and OpenMediaAction shows its message to the user.
	 */
	private Uri initMediaUriFromShare() throws Exception {
		Intent intent = getIntent();

		CharSequence charSequence = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
		Uri uri = null;
		if (charSequence != null) {
			try {
				uri = Uri.parse(charSequence.toString());
			} catch (Exception e) {
				// Nothing, couldn't parse to a valid uri
			}
		}

		if (uri == null) {
			String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
			try {
				uri = Uri.parse(subject);
			} catch (Exception e) {
				// Nothing, couldn't parse to a valid uri
			}
		}

		if (uri == null) {
			throw new Exception("Couldn't play the media because there's no URL shared with the app");
		}

		return uri;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		playbackSessionManager().removePlaybackSessionListener(finishActivityPlaybackSessionListener);
		playlistManager().removePlaylistSessionListener(finishActivityPlaylistListener);
	}

	/**
	 * Shared end point for both listeners: once playback starts or fails, this entry screen is
	 * closed.
	 */
	private void finishActivityOnPlaybackAcknowledgement() {
		finish();
	}

	/**
	 * Closes the activity when a session starts or reports an error; the session-ended callback is
	 * left empty.
	 */
	private class FinishActivityPlaybackSessionListener extends BasePlaybackSessionListener {
		@Override
		public void onSessionStarted(PlaybackSession session) {
			finishActivityOnPlaybackAcknowledgement();
		}

		@Override
		public void onSessionError(PlaybackSession session, Exception e) {
			finishActivityOnPlaybackAcknowledgement();
		}

		@Override
		public void onSessionEnded(PlaybackSession session) { }
	}

	/**
	 * Covers failures reported by the playlist rather than by a playback session, so the activity
	 * closes in that case too.
	 */
	private class FinishActivityPlaylistListener extends BasePlaylistSessionListener {
		@Override
		public void onPlaylistSessionError() {
			finishActivityOnPlaybackAcknowledgement();
		}
	}

	/**
	 * Carries everything needed to resolve and open a URI without touching an activity, using only
	 * the context it was given.
	 */
	private static final class ExtractAndOpenMediaUriCommand extends BaseThreadCommand<MediaItem> {

		private final Uri sourceUri;
		private final String mimeType;
		private boolean shouldPlayInBackground;
		private long initialMediaTimeMs;
		private final MediaEntryOrigin mediaEntryOrigin;
		private final Context context;

		public ExtractAndOpenMediaUriCommand(final Uri sourceUri, final String mimeType, boolean shouldPlayInBackground, final long initialMediaTimeMs, final MediaEntryOrigin mediaEntryOrigin, final Context context) {
			this.sourceUri = sourceUri;
			this.mimeType = mimeType;
			this.shouldPlayInBackground = shouldPlayInBackground;
			this.initialMediaTimeMs = initialMediaTimeMs;
			this.mediaEntryOrigin = mediaEntryOrigin;
			this.context = context;
		}

		@Override
		public MediaItem executeBackground() {
			try {
				LogUtils.debug("In MediaEntryActivity, resolving the media item for " + sourceUri);
				// Checked exceptions from the resolver are rewrapped as unchecked ones with the
				// same message, so handleException shows the resolver's own text.
				return App.app(context).mediaItemResolverManager().findMediaItem(sourceUri.toString(), mimeType);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}

		@Override
		public void executeForeground(final MediaItem mediaItem) {
			LogUtils.debug("In MediaEntryActivity, playing the media item for " + sourceUri + " with shouldPlayInBackground = " + shouldPlayInBackground);
			// Prefers the resolved item's MIME type unless it is blank, then falls back to the
			// caller's. For example, a resolved "video/mp4" wins over a caller's null, while a
			// blank resolved type keeps the caller's value.
			AndroidUtils.openMediaPlayer(mediaItem, StringUtils.isNotBlank(mediaItem.mimeType()) ? mediaItem.mimeType() : mimeType, shouldPlayInBackground, initialMediaTimeMs, mediaEntryOrigin, context);
		}

		@Override
		public void handleException(Exception e) {
			ErrorUtils.displayError(e.getMessage(), context);
			// Also stops the playlist manager after showing the message, so a failed resolution
			// leaves playback stopped.
			playlistManager().stopOnError();
		}

		private PlaylistManager playlistManager() {
			return App.app(context).playlistManager();
		}
	}

	/**
	 * Registers both listeners before enqueueing, so a session that starts or fails immediately
	 * still closes the activity. Any failure, such as a share with no URL, is shown as an error
	 * and swallowed, so call returns null and this action does not finish the activity.
	 */
	private class OpenMediaAction implements Callable {

		@Override
		public Object call() throws Exception {
			try {
				final Uri mediaUri = determineUriFromIntent();
				final String mimeType = mimeTypeFromIntent();
				final MediaEntryOrigin mediaEntryOrigin = determineOriginFromIntent();

				playlistManager().addPlaylistSessionListener(finishActivityPlaylistListener);
				playbackSessionManager().addPlaybackSessionListener(finishActivityPlaybackSessionListener);
				PlaylistUtils.enqueueAndPlaySingle(mediaUri, mediaUri.toString(), mimeType, mediaEntryOrigin, playlistManager(),
						MediaEntryActivity.this);
			} catch (Exception e) {
				ErrorUtils.displayError(e.getMessage(), MediaEntryActivity.this);
			}

			return null;
		}

	}

	/**
	 * Finishes the activity without opening anything.
	 */
	private class FinishActivityAction implements Callable {

		@Override
		public Object call() throws Exception {
			finish();
			return null;
		}
	}

	/**
	 * Looks up the manager from the App on every call rather than caching it.
	 */
	private PlaylistManager playlistManager() {
		return app().playlistManager();
	}

	private PlaybackSessionManager playbackSessionManager() { return app().playbackSessionManager(); }

	private App app() {
		return App.app(this);
	}
}
