/*
 * Handles a tap in the language dialog by looking up the tapped row index in
 * Settings.LANGUAGE_CODES and passing that code to settings.selectLanguage.
 */
package com.ixrovel.music;

import android.content.DialogInterface;

/**
 * A tap in the language dialog selects the code at that row.
 */
class LanguageClickListener implements DialogInterface.OnClickListener {
    final Settings settings;

    LanguageClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used directly as the array index, so the dialog rows must follow the order of
        // LANGUAGE_CODES.
        settings.selectLanguage(Settings.LANGUAGE_CODES[which]);
    }
}
