/*
 * Wraps the default shared preferences so screens read and write single values by key. Each setter
 * opens an editor, stores one value and applies it in the background. A read right after a write
 * in the same process already sees the new value.
 */
package com.elbezo.booster.equalizer.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's values in the default shared preferences.
 */
public class SharedPreferencesManager {

    /**
     * Looked up on each call, so any context, activity or application, may be passed.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getValueBoolean(Context context, String key) {
        // A key never written reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void setValueBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    // A key never set reads as "", so callers may compare the result directly.
    public static String getValueStr(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setValueStr(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setValueInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void setValueLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
