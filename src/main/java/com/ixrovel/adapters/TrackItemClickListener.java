/*
 * Each track row gets one of these from TrackViewHolder.bindClickListener.
 */
package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * A row tap calls onRowClick with the holder's current adapter position.
 */
class TrackItemClickListener implements View.OnClickListener {
    final TrackListAdapter.TrackViewHolder holder;
    final RowClickListener listener;
    /**
     * The bind-time position is stored, but the click uses the holder's live position, so a row
     * moved by dragging reports where it sits now.
     */
    final int position;

    TrackItemClickListener(TrackListAdapter.TrackViewHolder holder, RowClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.listener.onRowClick(this.holder.getAdapterPosition());
    }
}
