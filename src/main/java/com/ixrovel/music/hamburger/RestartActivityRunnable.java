/*
 * Finishes the current activity, then starts a new instance with CLEAR_TOP and CLEAR_TASK, so the
 * new one starts again with the current settings.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;

class RestartActivityRunnable implements Runnable {
    final MusicAppBaseActivity activity;
    RestartActivityRunnable(MusicAppBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        Intent intent = new Intent(activity, MusicAppBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
