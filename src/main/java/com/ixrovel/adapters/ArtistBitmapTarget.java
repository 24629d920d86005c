/*
 * Receives the bitmap Glide decodes for an artist row and passes it through
 * BitmapUtils.transformBitmap with 100. It then puts the result into that row's playIndicator
 * view.
 */
package com.ixrovel.adapters;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixrovel.utils.BitmapUtils;

class ArtistBitmapTarget extends SimpleTarget<Bitmap> {
    final ArtistCursorAdapter owner;
    final ArtistCursorAdapter.ArtistViewHolder holder;

    ArtistBitmapTarget(ArtistCursorAdapter owner, int width, int height, ArtistCursorAdapter.ArtistViewHolder holder) {
        // SimpleTarget requests the bitmap at this size; ArtistCursorAdapter passes 70 by 70.
        super(width, height);

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        bitmap = BitmapUtils.transformBitmap(bitmap, 100);
        holder.playIndicator.setImageBitmap(bitmap);
    }
}
