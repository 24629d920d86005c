/*
 * Reads and writes single values in the shared preferences file, opening it by name on each call.
 */
package com.ixrovel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the app's private preferences file, the one ThemePreferences uses too.
 * Unset keys read as null, 0 or false.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        // Android returns the same SharedPreferences instance for a name within the process, so
        // every call sees one in-memory store.
        return context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        // Writes exactly as putString does.
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
