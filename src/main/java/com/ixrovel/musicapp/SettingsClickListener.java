/*
 * Click handler for the splash's settings view: it opens the app's permission settings, then
 * finishes the splash.
 */
package com.ixrovel.musicapp;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final Splash splash;

    SettingsClickListener(Splash splash) {
        this.splash = splash;
    }

    public void onClick(View v) {
        splash.openPermissionSettings();
        splash.finish();
    }
}
