/*
 * Maps taps on the Settings list to the matching Settings method by row position. Any position
 * other than 0 or 1 does nothing.
 */
package com.ixrovel.music;

import android.view.View;
import android.widget.AdapterView;

/**
 * Settings rows: 0 opens the theme grid, 1 the language list.
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final Settings settings;

    SettingsItemClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the rows array built in Settings.onCreate; reordering those rows
        // changes what each tap opens.
        if (position == 0) {
            settings.openThemePicker();
        } else if (position == 1) {
            settings.showLanguages();
        }
    }
}
