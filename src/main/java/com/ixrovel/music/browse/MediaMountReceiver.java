package com.ixrovel.music.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.music.MusicPlayer;

/**
 * Receiver that handles media mount events.
 * <p>
 * The library is reloaded on every event and cleared upon a
 * {@link Intent#ACTION_MEDIA_UNMOUNTED} event.
 */
class MediaMountReceiver extends BroadcastReceiver {
    final AlbumsFragment fragment;

    MediaMountReceiver(final AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        MusicPlayer.reloadLibrary(fragment.getActivity());

        // The reload runs first for every action, including unmount. The clear follows only for
        // ACTION_MEDIA_UNMOUNTED. A null action throws here.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
            MusicPlayer.clearLibrary();
    }
}
