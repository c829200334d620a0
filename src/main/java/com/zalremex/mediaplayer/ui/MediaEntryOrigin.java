/*
 * Lists where a media entry came from, each with a display name and an internal flag. The flag is
 * false only for the three external origins (share, browser open, app open), so UNKNOWN counts as
 * internal.
 */
package com.zalremex.mediaplayer.ui;

public enum MediaEntryOrigin {
	PROGRESS_HISTORY("Progress History", true),
	MEDIA_FILES_BROWSER("Media Files Browser", true),
	ONLINE_MEDIA("Online Media", true),
	BOOKMARKS("Bookmarks", true),
	EXTERNAL_SHARE("External Share", false),
	EXTERNAL_OPEN_FROM_BROWSER("External Open From Browser", false),
	EXTERNAL_OPEN_FROM_APP("External Open From App", false),
	DISCOVERY_CHANNEL_MEDIA_CONTENT("Discovery Channel Media Content", true),
	UNKNOWN("Unknown", true);

	private String fullName;
	private boolean isInternal;

	MediaEntryOrigin(String fullName, boolean isInternal) {
		this.fullName = fullName;
		this.isInternal = isInternal;
	}

	public String fullName() {
		return fullName;
	}

	public boolean isInternal() {
		return isInternal;
	}
}
