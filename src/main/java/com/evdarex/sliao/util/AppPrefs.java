package com.evdarex.sliao.util;

import android.content.SharedPreferences;

import prefs.SpHelper;

/**
 * The app's preferences as plain SharedPreferences, for settings read by key and type.
 */
public final class AppPrefs {

    private AppPrefs() {
    }

    public static SharedPreferences get() {
        return SpHelper.getInstance().preferences;
    }
}
