/*
 * Forwards each click to PlayerFragment.stopPlayback; the clicked view is ignored, and no state is
 * kept besides the controller.
 */
package com.ixrovel.music.browse;

import android.view.View;

/**
 * OnClickListener attached to the player's Stop button
 */
class StopClickListener implements View.OnClickListener {

    final PlayerFragment controller;

    StopClickListener(final PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        controller.stopPlayback();
    }
}
