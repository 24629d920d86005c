/*
 * Click handler for the mini player area: it pushes the full player fragment onto the back stack
 * through the activity.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class PlayerViewClickListener implements View.OnClickListener {
    final MusicAppBaseActivity activity;
    PlayerViewClickListener(MusicAppBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPlayerFragment();
    }
}
