/*
 * Holds a folder's id and name plus an optional URI and path. toString returns the name, so
 * widgets that render items through toString show the folder name.
 */
package com.zalremex.mediaplayer.ui;

import android.support.annotation.Nullable;

public class MediaFolder {

	private String id;
	@Nullable
	private String uri;
	@Nullable
	private String path;
	private String name;

	public MediaFolder(String id, @Nullable String uri, @Nullable String path, String name) {
		this.id = id;
		this.uri = uri;
		this.path = path;
		this.name = name;
	}

	public String id() {
		return id;
	}

	@Nullable
	public String path() {
		return path;
	}

	public String name() {
		return name;
	}

	@Nullable
	public String uri() {
		return uri;
	}

	@Override
	public String toString() {
		return name();
	}
}
