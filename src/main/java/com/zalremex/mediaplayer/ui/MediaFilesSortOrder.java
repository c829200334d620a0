/*
 * Defines each sort option for the media file list: a preferences key, a title, the column to
 * order by, a direction and case handling. Only DATE_MODIFIED sorts descending, and TITLE and
 * FILENAME are the only case-insensitive options.
 */
package com.zalremex.mediaplayer.ui;

public enum MediaFilesSortOrder {
	TITLE("sortOrderName", "Title", "title", true, true),
	DATE_MODIFIED("sortOrderDateModified", "Modified Date", "date_modified", false, false),
	DURATION("sortOrderDuration", "Duration", "duration", true, false),
	FILE_SIZE("sortOrderFileSize", "File Size", "_size", true, false),
	FILENAME("sortOrderFilename","File Name", "_display_name", true, true);

	private String prefsKey;
	private String title;
	/**
	 * Names of media store columns, for example "_size" for file size and "_display_name" for file
	 * name.
	 */
	private String dbFieldName;
	private boolean isAscending;
	private boolean caseInsensitive;

	MediaFilesSortOrder(String prefsKey, String title, String dbFieldName, boolean isAscending, boolean caseInsensitive) {
		this.prefsKey = prefsKey;
		this.title = title;
		this.dbFieldName = dbFieldName;
		this.isAscending = isAscending;
		this.caseInsensitive = caseInsensitive;
	}

	public String prefsKey() {
		return prefsKey;
	}

	public String title() {
		return title;
	}

	public String dbFieldName() {
		return dbFieldName;
	}

	public boolean isAscending() {
		return isAscending;
	}

	public boolean caseInsensitive() {
		return caseInsensitive;
	}
}
