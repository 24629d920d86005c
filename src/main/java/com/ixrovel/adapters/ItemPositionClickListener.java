package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * A row click calls onRowClick with the bind-time position. The holder is stored but never read.
 */
class ItemPositionClickListener implements View.OnClickListener {
    ItemPositionClickListener(PlaylistAdapter.PlaylistViewHolder holder, RowClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    final PlaylistAdapter.PlaylistViewHolder holder;
    final RowClickListener listener;
    final int position;


    @Override
    public void onClick(View v) {
        this.listener.onRowClick(this.position);
    }
}
