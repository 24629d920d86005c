/*
 * On click, calls next(true) on the controller's service, then moves the pager to the service's
 * new queue position and refreshes it. Nothing happens when no service is set, and any exception
 * is swallowed.
 */
package com.ixrovel.music.browse;

import android.view.View;

/**
 * OnClickListener attached to the player's Shuffle button
 */
class ShuffleClickListener implements View.OnClickListener {

    final PlayerFragment controller;

    ShuffleClickListener(final PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        if (controller.service != null) {
            try {

                controller.service.next(true);
                controller.pager.setCurrentItem(controller.service.getQueuePosition());
                controller.pager.getAdapter().notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }
}
