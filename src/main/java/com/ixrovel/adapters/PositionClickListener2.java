package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.ItemDeleteListener;

/**
 * Reports the row position captured at construction to the listener's onItemDelete on every click.
 */
class PositionClickListener2 implements View.OnClickListener {
    final AlbumListAdapter.AlbumViewHolder owner;
    final ItemDeleteListener listener;
    final int position;

    PositionClickListener2(AlbumListAdapter.AlbumViewHolder owner, ItemDeleteListener listener, int position) {
        this.owner = owner;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemDelete(position);
    }
}
