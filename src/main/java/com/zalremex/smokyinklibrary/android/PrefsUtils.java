/*
 * Reads and writes string, boolean and float values in the app's default SharedPreferences, with
 * overloads that resolve the default value from a resource id before reading. Every setter and the
 * removal get a fresh editor through prefsEditor and commit it at once, so each call is one
 * synchronous write of a single key.
 */
package com.zalremex.smokyinklibrary.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {

	/**
	 * The resource is resolved first, so an unknown id fails with a resource lookup error even
	 * when the key is already stored.
	 */
	public static String getPreference(String key, int defaultValueResId, Context context) {
		String defaultValue = context.getResources().getString(defaultValueResId);
		return getPreference(key, defaultValue, context);
	}

	/**
	 * The default is returned only when the key is absent; a value stored under the key with
	 * another type raises ClassCastException.
	 */
	public static String getPreference(String key, String defaultValue, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static boolean getBooleanPreference(String key, int defaultValueResId, Context context) {
		boolean defaultValue = context.getResources().getBoolean(defaultValueResId);
		return getBooleanPreference(key, defaultValue, context);
	}


	public static boolean getBooleanPreference(String key, boolean defaultValue, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setStringPreference(String key, String preference, Context context) {
		SharedPreferences.Editor prefsEditor = prefsEditor(context);
		prefsEditor.putString(key, preference);
		// commit blocks the calling thread until the change is persisted, so a following read sees
		// the new value.
		prefsEditor.commit();
	}

	public static void setBooleanPreference(String key, boolean preference, Context context) {
		SharedPreferences.Editor prefsEditor = prefsEditor(context);
		prefsEditor.putBoolean(key, preference);
		prefsEditor.commit();
	}

	public static float getFloatPreference(String key, float defaultValue, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);
	}

	public static void setFloatPreference(String key, float preference, Context context) {
		SharedPreferences.Editor prefsEditor = prefsEditor(context);
		prefsEditor.putFloat(key, preference);
		prefsEditor.commit();
	}

	public static void removePreference(String key, Context context) {
		SharedPreferences.Editor prefsEditor = prefsEditor(context);
		prefsEditor.remove(key);
		prefsEditor.commit();
	}

	private static SharedPreferences.Editor prefsEditor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}
}
