/*
 * Runnable that the splash posts to leave itself: it starts the main music activity, finishes the
 * splash and then applies the "down" activity transition to it.
 */
package com.ixrovel.musicapp;

import android.content.Intent;

import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.utils.ActivityTransitions;

class LaunchMainRunnable implements Runnable {
    final Splash splash;

    LaunchMainRunnable(Splash splash) {
        this.splash = splash;
    }

    public void run() {
        Intent intent = new Intent(splash, MusicAppBaseActivity.class);
        splash.startActivity(intent);
        splash.finish();
        ActivityTransitions.applyTransition(splash, "down");
    }
}
