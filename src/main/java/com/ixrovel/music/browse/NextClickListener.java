/*
 * Forwards each click to PlayerFragment.playNext; the clicked view is ignored, and the controller
 * is the only state kept.
 */
package com.ixrovel.music.browse;

import android.view.View;

/**
 * OnClickListener attached to the player's Next button
 */
class NextClickListener implements View.OnClickListener {

    final PlayerFragment controller;

    NextClickListener(final PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        controller.playNext();
    }
}
