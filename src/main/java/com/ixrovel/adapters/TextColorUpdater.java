/*
 * Animator listener that applies each animated value, unboxed as an Integer, as the text color of
 * the holder's artistName view.
 */
package com.ixrovel.adapters;

import android.animation.ValueAnimator;

class TextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AlbumListAdapter.AlbumArtTask holder;

    TextColorUpdater(AlbumListAdapter.AlbumArtTask holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        holder.holder.artistName.setTextColor((Integer) valueAnimator.getAnimatedValue());
    }
}
