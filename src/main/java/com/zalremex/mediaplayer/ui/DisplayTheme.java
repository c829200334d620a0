/*
 * Ties each selectable theme to an AppCompat night-mode flag, to the string resource holding its
 * stored preference value, and to a fixed title for analytics. findByPrefValue turns a saved
 * preference string back into a theme.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Context;

import android.support.v7.app.AppCompatDelegate;

import com.zalremex.mediaplayer.R;

public enum DisplayTheme {

    LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.displayThemeLight, "Light Theme"),
    DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.displayThemeDark, "Dark Theme"),
    SYSTEM_THEME(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.displayThemeSystem, "System Theme");

    private int nightModeFlag;
    private int prefValueResourceId;
    private String analyticsTitle;

    /**
     * Compares against the resolved resource strings, so the match depends on the Context's
     * resources. A null or unknown value falls back to LIGHT and never to null.
     */
    public static DisplayTheme findByPrefValue(String themePrefValue, Context context) {
        for (DisplayTheme theme : DisplayTheme.values()) {
            if (context.getString(theme.prefValueResourceId()).equals(themePrefValue)) {
                return theme;
            }
        }
        return LIGHT;
    }

    DisplayTheme(int nightModeFlag, int prefValueResourceId, String analyticsTitle) {
        this.nightModeFlag = nightModeFlag;
        this.prefValueResourceId = prefValueResourceId;
        this.analyticsTitle = analyticsTitle;
    }

    public int prefValueResourceId() {
        return this.prefValueResourceId;
    }

    public int nightModeFlag() {
        return nightModeFlag;
    }

    public String analyticsTitle() {
        return analyticsTitle;
    }
}
