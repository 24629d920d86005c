package com.ixrovel.music.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.music.MusicPlayer;

/**
 * Receiver that asks the music player to refresh when a broadcast arrives.
 */
class RefreshReceiver extends BroadcastReceiver {
    final AlbumsFragment fragment;

    RefreshReceiver(final AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Every broadcast triggers a refresh, whatever its action. The activity is read from the
        // fragment when the broadcast arrives, and it is null if the fragment is detached.
        MusicPlayer.refresh(fragment.getActivity());
    }
}
