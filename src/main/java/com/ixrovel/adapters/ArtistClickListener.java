package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * Passes the position captured at bind time to onRowClick; each rebind installs a fresh
 * listener.
 */
class ArtistClickListener implements View.OnClickListener {
    final ArtistCursorAdapter.ArtistViewHolder holder;
    final RowClickListener listener;
    final int position;

    ArtistClickListener(ArtistCursorAdapter.ArtistViewHolder holder, RowClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onRowClick(position);
    }
}
