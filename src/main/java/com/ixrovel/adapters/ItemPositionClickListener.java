package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * A row click calls onRowClick with the bind-time position. The holder is stored but never read.
 */
class ItemPositionClickListener implements View.OnClickListener {
    ItemPositionClickListener(PlaylistAdapter.PlaylistViewHolder holder2, RowClickListener listener2, int position2) {
        this.holder = holder2;
        this.listener = listener2;
        this.position = position2;
    }

    final PlaylistAdapter.PlaylistViewHolder holder;
    final RowClickListener listener;
    final int position;


    @Override
    public void onClick(View v) {
        this.listener.onRowClick(this.position);
    }
}
