/*
 * Handles a tap on an album row by passing the position it was given when created to the
 * RowClickListener.
 */
package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * Reports the row position captured at construction to the listener's onRowClick on every click.
 */
class AlbumItemClickListener implements View.OnClickListener {
    final AlbumListAdapter.AlbumViewHolder owner;
    final RowClickListener listener;
    /**
     * Fixed at construction and never re-read, so a row whose position changes needs a new
     * listener to report the new one.
     */
    final int position;

    AlbumItemClickListener(AlbumListAdapter.AlbumViewHolder owner, RowClickListener listener, int position) {
        this.owner = owner;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onRowClick(position);
    }
}
