/*
 * Applies each frame of a color animation to the album name text of the task's holder; the
 * animator must produce Integer values or the cast fails.
 */
package com.ixrovel.adapters;

import android.animation.ValueAnimator;

class TextColorAnimatorListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final AlbumListAdapter.AlbumArtTask task;

    TextColorAnimatorListener(AlbumListAdapter.AlbumArtTask albumarttask)
    {
        task = albumarttask;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        task.holder.albumName.setTextColor(((Integer)valueanimator.getAnimatedValue()).intValue());
    }
}
