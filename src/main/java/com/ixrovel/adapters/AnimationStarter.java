package com.ixrovel.adapters;

import android.graphics.drawable.AnimationDrawable;

/**
 * Runs on the UI thread after posting. A null drawable is ignored.
 */
class AnimationStarter implements Runnable {
    final TrackListAdapter adapter;
    final AnimationDrawable drawable;

    AnimationStarter(TrackListAdapter adapter2, AnimationDrawable drawable2) {
        this.adapter = adapter2;
        this.drawable = drawable2;
    }

    @Override
    public void run() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }
}
