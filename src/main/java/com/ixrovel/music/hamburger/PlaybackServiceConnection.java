package com.ixrovel.music.hamburger;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;

/**
 * Publishes the bound service to the activity and to MusicPlayer.service, then refreshes
 * the title and icon.
 */
class PlaybackServiceConnection implements ServiceConnection {
    final MusicAppBaseActivity activity;
    PlaybackServiceConnection(MusicAppBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        MediaPlaybackService.ServiceBinder serviceBinder = (MediaPlaybackService.ServiceBinder) iBinder;
        activity.playbackService = serviceBinder.getService();
        MusicPlayer.service = activity.playbackService;
        activity.updateTrackTitle();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the activity's reference is cleared here. MusicPlayer.service keeps the
        // last value.
        activity.playbackService = null;
    }
}
