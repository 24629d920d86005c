/*
 * Dexter callback for the storage read permission requested in onCreate. On grant, it binds the
 * playback service through MusicPlayer using the activity's serviceConnection and keeps the
 * returned binding, which onDestroy unbinds.
 */
package com.ixrovel.music.hamburger;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixrovel.music.MusicPlayer;

class StoragePermissionListener implements PermissionListener {
    final MusicAppBaseActivity activity;

    StoragePermissionListener(MusicAppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // serviceConnection is a field initializer in the activity, so it already exists when this
        // callback runs.
        activity.mediaBinding =MusicPlayer.bind(activity, activity.serviceConnection);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

    }
}
