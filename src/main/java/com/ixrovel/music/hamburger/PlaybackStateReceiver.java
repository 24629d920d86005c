/*
 * Forwards every broadcast it receives to the activity's mini player refresh.
 */
package com.ixrovel.music.hamburger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the mini player's title and play/pause icon on the play state and track broadcasts.
 */
class PlaybackStateReceiver extends BroadcastReceiver {
    final MusicAppBaseActivity activity;

    PlaybackStateReceiver(MusicAppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not read, so each broadcast it is registered for
        // causes the same full refresh.
        activity.updateTrackTitle();
    }
}
