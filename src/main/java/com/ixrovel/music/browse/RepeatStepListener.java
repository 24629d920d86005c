package com.ixrovel.music.browse;

import android.view.View;

import com.ixrovel.music.RepeatingImageButton;

/**
 * Forwards the repeat events of a repeating button to the player.
 */
class RepeatStepListener implements RepeatingImageButton.RepeatListener {

    final PlayerFragment controller;

    RepeatStepListener(final PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onRepeat(final View view, final long duration, final int repeatCount) {
        // The repeat count and hold duration are passed on unchanged; the fragment decides how far
        // to scan.
        controller.scan(repeatCount, duration);
    }

}
