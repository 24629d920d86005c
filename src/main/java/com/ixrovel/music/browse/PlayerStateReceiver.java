/*
 * Holds the fragment while registered, from onStart to onStop, and turns each broadcast's action
 * into the flag that refresh takes.
 */
package com.ixrovel.music.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.music.MediaPlaybackService;

/**
 * Refreshes the player screen on the service's play state and track or queue broadcasts; the
 * queue list only on the latter.
 */
class PlayerStateReceiver extends BroadcastReceiver {
    final PlayerFragment fragment;

    PlayerStateReceiver(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Any other action, here PLAYSTATE_CHANGED, gives false.
        fragment.refresh(MediaPlaybackService.META_CHANGED.equals(intent.getAction()));
    }
}
