package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.ItemDeleteListener;

/**
 * Passes the position captured at bind time to onItemDelete; each rebind installs a fresh
 * listener.
 */
class ArtistClickListener implements View.OnClickListener {
    final ArtistCursorAdapter.ArtistViewHolder holder;
    final ItemDeleteListener listener;
    final int position;

    ArtistClickListener(ArtistCursorAdapter.ArtistViewHolder holder, ItemDeleteListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemDelete(position);
    }
}
