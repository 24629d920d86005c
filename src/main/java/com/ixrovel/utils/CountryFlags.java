/*
 * Reads the chosen language code through PrefUtils and sets it as the default locale and as the
 * locale of the context's resources, so text loaded from them afterwards is in that language. It
 * also maps the four offered codes to flag drawables and launches the system app details page.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;

import com.ixrovel.music.R;

import java.util.Locale;

/**
 * App language helpers: applies the language code stored under "APP_LANGAUGE" as the app's locale,
 * gives the flag drawable of each offered language, and opens the app's system settings page.
 */
public class CountryFlags {

    /**
     * Preference key of the chosen language code (spelled as CountryCodeAdapter reads it).
     */
    public static final String LANGUAGE_KEY = "APP_LANGAUGE";

    /**
     * Opens the system details page of this app, where the user can grant denied permissions.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's package name tells the settings screen which app to
        // show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Sets the stored language, if any, as the default locale and as the locale of the resources
     * reached from context. Nothing changes while no language has been chosen.
     */
    public static void init(Context context) {
        String code = PrefUtils.getString(context, LANGUAGE_KEY);
        // Null or empty means no language was ever chosen, so the current locale is left as it is.
        if (code == null || code.length() == 0) {
            return;
        }
        // A language-only locale, for example "fr" with no country.
        Locale locale = new Locale(code);
        // Changes the default for the whole process, including date and number formatting.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy so the Configuration returned by the resources is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Only affects text loaded from these resources afterwards; views already inflated keep
        // their text.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Flag of a language code offered in Settings; 0 (no image) for any other code.
     */
    public static int getFlagResId(Context context, String code) {
        // Matching is exact and case-sensitive, so "EN", "en_US" and null all return 0.
        if ("en".equals(code)) {
            return R.drawable.flag_en;
        } else if ("es".equals(code)) {
            return R.drawable.flag_es;
        } else if ("fr".equals(code)) {
            return R.drawable.flag_fr;
        } else if ("de".equals(code)) {
            return R.drawable.flag_de;
        }
        return 0;
    }
}
