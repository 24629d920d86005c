/*
 * Applies each frame of a color animation to the bottom bar of the task's holder; the animator
 * must produce Integer values or the cast fails.
 */
package com.ixrovel.adapters;

import android.animation.ValueAnimator;

class BackgroundAnimatorListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final AlbumListAdapter.AlbumArtTask task;

    BackgroundAnimatorListener(AlbumListAdapter.AlbumArtTask albumarttask)
    {
        task = albumarttask;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        task.holder.bottomBar.setBackgroundColor((Integer)valueanimator.getAnimatedValue());
    }
}
