/*
 * Opens this app's store page when the drawer's delayed action runs, building the market Uri from
 * the running package name so it always matches the installed application id.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.net.Uri;

/**
 * Delayed action for drawer row 5: opens this app's page in the store.
 */
class DeveloperPageRunnable implements Runnable {
    final MusicAppBaseActivity activity;

    DeveloperPageRunnable(MusicAppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
