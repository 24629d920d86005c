package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.ItemDeleteListener;

/**
 * Sends the position captured at bind time, not the holder's current position, to onItemDelete on
 * click.
 */
class TrackClickListener implements View.OnClickListener {
    final TrackAlbumArtistAdapter.TrackViewHolder holder;
    final ItemDeleteListener listener;
    final int position;

    TrackClickListener(TrackAlbumArtistAdapter.TrackViewHolder holder, ItemDeleteListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemDelete(position);
    }
}
