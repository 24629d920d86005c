package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

/**
 * Forwards a row tap to onRowClick. The position was captured when the row was bound, not looked
 * up at click time.
 */
class PositionClickListener implements View.OnClickListener {
    final SearchTrackAdapter.SearchTrackViewHolder holder;
    final RowClickListener listener;
    final int position;

    PositionClickListener(SearchTrackAdapter.SearchTrackViewHolder holder, RowClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onRowClick(position);
    }
}
