/*
 * Confirm-button handler for the theme dialog shown in night mode. It saves the chosen index,
 * turns night mode off so the color theme can take effect, and tells the host the choice is made.
 */
package com.ixrovel.themelibrary;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ThemeConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final ThemeFragment fragment;
    final int themeIndex;

    ThemeConfirmCallback(ThemeFragment fragment, int themeIndex) {
        this.fragment = fragment;
        this.themeIndex = themeIndex;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Once the fragment has detached, the listener is null, and nothing is saved.
        if (fragment.listener != null) {
            ThemePreferences.saveInt(fragment.getActivity(), "THEME", themeIndex);
            ThemePreferences.saveBoolean(fragment.getActivity(), "NIGHT_MODE", false);
            fragment.listener.onThemeSelected();
        }
    }
}
