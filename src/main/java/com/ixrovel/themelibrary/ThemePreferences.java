/*
 * Static helpers that read and write ints and booleans in one private SharedPreferences file. A
 * missing key reads as 0 or false.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePreferences {

    public static void saveInt(Context context, String key, int value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in the same process sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("com.music.rockes",
                Context.MODE_PRIVATE);
        // A key that was never saved reads as false, so night mode is off by default.
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, false);
        } else return false;
    }

    public static int getInt(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("com.music.rockes",
                Context.MODE_PRIVATE);
        // A missing key reads as 0, which is also the first theme index, so the default theme is
        // index 0.
        if (prefs.contains(key)) {
            return prefs.getInt(key, 0);
        } else return 0;
    }

}
