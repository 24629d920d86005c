/*
 * Holds the theme tables and turns the stored theme index into a style. themeColors, themeNames
 * and themeSwatchColors each have 25 entries, and darkThemeIndices picks the indices that need
 * white text. applyTheme maps the stored index to an AppTheme style, or to the night style when
 * night mode is on. getThemeIndex and getThemeColor read the index through a shared static cache
 * that applyTheme refreshes.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

public class ThemeUtils {

    public static int requestCode = 910;
    /**
     * Positions whose grid name is drawn in white; it holds 8 of the 25 indices.
     */
    public static final int[] darkThemeIndices = {
            1, 3, 7, 9, 11, 13, 21, 22
    };
    /**
     * Grid cell backgrounds; entry N matches style AppThemeN in applyTheme.
     */
    public static final String[] themeColors = {
            "#ffffff",
            "#4161b2",
            "#f47453",
            "#6195ED",
            "#A76d9b",
            "#ffe8da",
            "#ffcc00",
            "#4d3d83",
            "#6E967D",
            "#ff9700",
            "#00FF7F",
            "#F34723",
            "#E5841B",
            "#9C5871",
            "#78A828",
            "#F57584",
            "#CD8429",
            "#FA9D5A",
            "#40A860",
            "#FBB2A3",
            "#ebed9f",
            "#C02B18",
            "#FE4C40",
            "#DBDBDB",
            "#747D83",
    };

    /**
     * Display names in the same order as themeColors.
     */
    public static final String[] themeNames = {
            "White",
            "San Marino",
            "Soft red",
            "Cornflower Blue",
            "Bouquet",
            "Karry",
            "Supernova",
            "Victoria",
            "Oxley",
            "Pizazz",
            "Spring Green",
            "Pomegranate",
            "Zest",
            "Au Chico",
            "Olive Drab",
            "Froly",
            "Brandy Punch",
            "Tan Hide",
            "Chateau Green",
            "Rose Bud",
            "Primrose",
            "Thunderbird",
            "Sunset Orange",
            "Alto",
            "Rolling Stone"

    };

    /**
     * Swatch colors per index, drawn inside each grid cell.
     */
    public static final String[] themeSwatchColors = {
            "#0191ff",
            "#4161b2",
            "#a24a25",
            "#0C2D64",
            "#393441",
            "#483949",
            "#D58243",
            "#634e8c",
            "#11552B",
            "#2D363D",
            "#0B1A2D",
            "#FFCA79",
            "#4F3A3F",
            "#68203a",
            "#f11a5d",
            "#d84c5c",
            "#a36414",
            "#e37d34",
            "#117730",
            "#EA8A76",
            "#f47453",
            "#6fc67f",
            "#ff9698",
            "#828181",
            "#404f58",
    };

    /**
     * Stored theme index shared by all static readers. A value of 0 also means not loaded, so when
     * the stored theme is 0, preferences are read again on each call. Saving a new THEME value
     * does not update this field; it changes only when applyTheme runs, or on a read while it is
     * 0.
     */
    private static int cachedThemeIndex;

    /**
     * @param activity the activity.
     * @return theme from sharedprefs.
     */
    public static String getThemeColor(Activity activity) {
        // For example, with THEME stored as 5, the first call loads 5 and later calls return the
        // cached 5.
        if(cachedThemeIndex == 0) {
            cachedThemeIndex = ThemePreferences.getInt(activity, "THEME");
        }
        // The index must be within 0 to 24; values saved from grid positions stay in that range.
        return themeColors[cachedThemeIndex];
    }

    public static void applyTheme(AppCompatActivity activity) {

        // Night mode takes priority over the stored color index and leaves the cache untouched.
        if(ThemePreferences.getBoolean(activity,"NIGHT_MODE")) {
            activity.setTheme(R.style.NightDarkTheme);
            // Forces this activity's configuration into night mode without changing the app-wide
            // setting.
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            // Refreshing here keeps the cache in step with what was last saved, since saving does
            // not touch it.
            cachedThemeIndex = ThemePreferences.getInt(activity, "THEME");
            // Index N selects style AppThemeN; for example, a stored 7 applies AppTheme7.
            switch (cachedThemeIndex) {
                case 0:
                    activity.setTheme(R.style.AppTheme0);
                    break;
                case 1:
                    activity.setTheme(R.style.AppTheme1);
                    break;
                case 2:
                    activity.setTheme(R.style.AppTheme2);
                    break;
                case 3:
                    activity.setTheme(R.style.AppTheme3);
                    break;
                case 4:
                    activity.setTheme(R.style.AppTheme4);
                    break;
                case 5:
                    activity.setTheme(R.style.AppTheme5);
                    break;
                case 6:
                    activity.setTheme(R.style.AppTheme6);
                    break;
                case 7:
                    activity.setTheme(R.style.AppTheme7);
                    break;
                case 8:
                    activity.setTheme(R.style.AppTheme8);
                    break;
                case 9:
                    activity.setTheme(R.style.AppTheme9);
                    break;
                case 10:
                    activity.setTheme(R.style.AppTheme10);
                    break;
                case 11:
                    activity.setTheme(R.style.AppTheme11);
                    break;
                case 12:
                    activity.setTheme(R.style.AppTheme12);
                    break;
                case 13:
                    activity.setTheme(R.style.AppTheme13);
                    break;
                case 14:
                    activity.setTheme(R.style.AppTheme14);
                    break;
                case 15:
                    activity.setTheme(R.style.AppTheme15);
                    break;
                case 16:
                    activity.setTheme(R.style.AppTheme16);
                    break;
                case 17:
                    activity.setTheme(R.style.AppTheme17);
                    break;
                case 18:
                    activity.setTheme(R.style.AppTheme18);
                    break;
                case 19:
                    activity.setTheme(R.style.AppTheme19);
                    break;
                case 20:
                    activity.setTheme(R.style.AppTheme20);
                    break;
                case 21:
                    activity.setTheme(R.style.AppTheme21);
                    break;
                case 22:
                    activity.setTheme(R.style.AppTheme22);
                    break;
                case 23:
                    activity.setTheme(R.style.AppTheme23);
                    break;
                case 24:
                    activity.setTheme(R.style.AppTheme24);
                    break;
                // Any value outside 0 to 24 falls back to the first style.
                default:
                    activity.setTheme(R.style.AppTheme0);
                    break;
            }
        }
    }

    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    public static boolean contains(int[] values, int value) {
        boolean found = false;
        for (int j = 0; j < values.length; j++) {
            if (value == values[j]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * @param activity activit
     * @return theme from sharedprefs.
     */
    public static int getThemeIndex(Activity activity) {
        // Same lazy load as getThemeColor; it returns the raw index that ColorGridAdapter compares
        // against grid positions to place the check mark.
        if(cachedThemeIndex == 0) {
            cachedThemeIndex = ThemePreferences.getInt(activity, "THEME");
        }
        return cachedThemeIndex;
    }


}
