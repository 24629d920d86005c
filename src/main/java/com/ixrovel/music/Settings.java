/*
 * Settings screen with two fixed rows: theme and language. The theme row starts ThemeActivity for
 * a result, and a RESULT_OK back from it is passed up as this screen's own RESULT_OK. The language
 * row opens a dialog built from the two parallel arrays, and a pick saves the language code and
 * finishes with RESULT_OK. Leaving through the Up button finishes without setting a result, so the
 * caller gets the default RESULT_CANCELED.
 */
package com.ixrovel.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrovel.adapters.CountryCodeAdapter;
import com.ixrovel.drawer.DrawerItem;
import com.ixrovel.themelibrary.ThemeActivity;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.CountryFlags;
import com.ixrovel.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen opened from the drawer: a "Theme" row opening the theme grid and a "Language"
 * row listing the app languages. Either choice ends with RESULT_OK, so the main screen, which
 * starts this one with ThemeUtils.requestCode, recreates itself in the new theme or language.
 */
public class Settings extends AppCompatActivity {

    /**
     * Each language under its own name, parallel to LANGUAGE_CODES.
     */
    static final String[] LANGUAGE_NAMES = {"English", "Espa\u00f1ol", "Fran\u00e7ais", "Deutsch"};
    /**
     * Must keep the same order as LANGUAGE_NAMES; showLanguages pairs them by index and loops over
     * this array's length.
     */
    static final String[] LANGUAGE_CODES = {"en", "es", "fr", "de"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored style has to be set before super.onCreate, as in the other screens.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_title);

        // Row 0 is the theme, row 1 the language (SettingsItemClickListener relies on this order).
        String[] rows = {getString(R.string.settings_theme), getString(R.string.settings_language)};
        ListView listView = (ListView) findViewById(R.id.settings_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    /**
     * The result comes back to onActivityResult with the same request code.
     */
    final void openThemePicker() {
        // ThemeUtils.requestCode is the code onActivityResult checks, so another code would not be
        // passed on.
        startActivityForResult(new Intent(this, ThemeActivity.class), ThemeUtils.requestCode);
    }

    /**
     * Lists the languages in a dialog; CountryCodeAdapter ticks the saved one.
     */
    final void showLanguages() {
        List<DrawerItem> languages = new ArrayList<>();
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            // Each DrawerItem gets the language's own name and its code, at the same index in both
            // arrays.
            languages.add(new DrawerItem(LANGUAGE_NAMES[i], LANGUAGE_CODES[i]));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_language)
                .setAdapter(new CountryCodeAdapter(this, languages), new LanguageClickListener(this))
                .show();
    }

    /**
     * Saves the code for CountryFlags.init and returns to the main screen, which then restarts.
     */
    final void selectLanguage(String code) {
        // Stored under CountryFlags.LANGUAGE_KEY, the key the existing comment says
        // CountryFlags.init uses.
        PrefUtils.setString(this, CountryFlags.LANGUAGE_KEY, code);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A saved theme is passed on as RESULT_OK; a cancelled pick keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled theme pick leaves this
        // screen open with no result set.
        if (requestCode == ThemeUtils.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here sets no result, so the caller receives RESULT_CANCELED and does not
            // recreate.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
