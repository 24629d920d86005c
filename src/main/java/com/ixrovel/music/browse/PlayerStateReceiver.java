package com.ixrovel.music.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the player screen on the service's play state and track or queue broadcasts.
 */
class PlayerStateReceiver extends BroadcastReceiver {
    final PlayerFragment fragment;

    PlayerStateReceiver(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.refresh();
    }
}
