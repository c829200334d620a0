/*
 * Reads typed column values from the cursor's current row by column name, so the cursor must
 * already be positioned on a row. The boxed getters return null when the column is not in the
 * result, and the default-taking overloads replace that null with the caller's default.
 */
package com.zalremex.smokyinklibrary.app;

import android.database.Cursor;

import org.apache.commons.lang3.ObjectUtils;

public class CursorUtils {
	public static String getString(String key, Cursor cursor) {
		int resultIndex = cursor.getColumnIndex(key);
		if (resultIndex == -1) {
			return null;
		}
		return cursor.getString(resultIndex);
	}

	public static Integer getInt(String key, Cursor cursor) {
		int resultIndex = cursor.getColumnIndex(key);
		if (resultIndex == -1) {
			return null;
		}
		return cursor.getInt(resultIndex);
	}

	/**
	 * Also returns the default when the column exists but holds SQL NULL, since cursor.getString
	 * then yields null.
	 */
	public static String getString(String key, String defaultValue, Cursor cursor) {
		return ObjectUtils.defaultIfNull(CursorUtils.getString(key, cursor), defaultValue);
	}

	public static int getInteger(String key, int defaultValue, Cursor cursor) {
		Integer i = CursorUtils.getInt(key, cursor);
		if (i != null)
			return i;
		return defaultValue;
	}

	public static Long getLong(String key, Cursor cursor) {
		int resultIndex = cursor.getColumnIndex(key);
		if (resultIndex == -1) {
			return null;
		}
		return cursor.getLong(resultIndex);
	}

	public static long getLong(String key, long defaultValue, Cursor cursor) {
		Long long1 = CursorUtils.getLong(key, cursor);
		return (long1 == null) ? defaultValue : long1;
	}
}
