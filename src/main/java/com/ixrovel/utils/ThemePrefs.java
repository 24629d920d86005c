/*
 * Converts between the drawer's Configuration night-mode constants and the boolean flag that
 * ThemePreferences stores.
 */
package com.ixrovel.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ixrovel.themelibrary.ThemePreferences;

/**
 * The drawer's night-mode setting as Configuration.UI_MODE_NIGHT_NO (16) or UI_MODE_NIGHT_YES
 * (32), kept in ThemePreferences' "NIGHT_MODE" flag, which ThemeUtils.applyTheme reads when a
 * screen is next created. 0 means never set.
 */
public class ThemePrefs {

    public static int getNightMode(Context context) {
        // Checks for the key directly in the shared file, so an unset flag reads as 0 rather than
        // as the false default.
        if (!context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).contains("NIGHT_MODE")) {
            return 0;
        }
        return ThemePreferences.getBoolean(context, "NIGHT_MODE")
                ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
    }

    public static void setNightMode(Context context, int mode) {
        // Any mode but UI_MODE_NIGHT_YES stores false, so setNightMode(0) makes getNightMode
        // return 16, not 0.
        ThemePreferences.saveBoolean(context, "NIGHT_MODE", mode == Configuration.UI_MODE_NIGHT_YES);
    }
}
