/*
 * Turns each click into PlayerFragment.togglePlayPause, so the button keeps no play state of its
 * own; the clicked view is unused.
 */
package com.ixrovel.music.browse;

import android.view.View;

/**
 * OnClickListener attached to the player's Play/Pause button
 */
class PlayPauseClickListener implements View.OnClickListener {

    final PlayerFragment controller;

    PlayPauseClickListener(final PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        controller.togglePlayPause();
    }
}
