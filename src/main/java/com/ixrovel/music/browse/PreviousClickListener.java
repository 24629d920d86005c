package com.ixrovel.music.browse;

import android.view.View;

/**
 * OnClickListener attached to the player's Previous button
 */
class PreviousClickListener implements View.OnClickListener {

    final PlayerFragment controller;

    PreviousClickListener(final PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        // With no bound service, the click is ignored.
        if (controller.service != null) {
            try {
                // Within the first two seconds of a track, go to the previous one.
                // Otherwise restart the current track.
                if (controller.service.position() < 2000) {
                    controller.service.prev();
                    // After prev() the pager moves to the queue index the service now reports, so
                    // it follows the track that is playing.
                    controller.pager.setCurrentItem(controller.service.getQueuePosition());
                    controller.pager.getAdapter().notifyDataSetChanged();
                } else {
                    // Seeking to 0 and then calling play() restarts the current track from its
                    // beginning.
                    controller.service.seek(0);
                    controller.service.play();
                }
            } catch (final Exception ignored) {
            }
        }
    }
}
