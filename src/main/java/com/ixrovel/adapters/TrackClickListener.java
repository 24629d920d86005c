package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * Sends the position captured at bind time, not the holder's current position, to onRowClick on
 * click.
 */
class TrackClickListener implements View.OnClickListener {
    final TrackAlbumArtistAdapter.TrackViewHolder holder;
    final RowClickListener listener;
    final int position;

    TrackClickListener(TrackAlbumArtistAdapter.TrackViewHolder holder, RowClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onRowClick(position);
    }
}
