/*
 * Mini player play button; calls togglePlayback, which pauses or plays the bound service and
 * refreshes the icon.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final MusicAppBaseActivity activity;
    PlayButtonClickListener(MusicAppBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlayback();
    }
}
