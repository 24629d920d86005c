/*
 * A Runnable posted to the play indicator that starts its frame animation when it runs, and does
 * nothing if the drawable is null.
 */
package com.ixrovel.adapters;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    final TrackListAdapter adapter;
    final AnimationDrawable drawable;

    AnimationStarter(TrackListAdapter adapter, AnimationDrawable drawable) {
        this.adapter = adapter;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }
}
