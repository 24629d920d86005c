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

    PositionClickListener(SearchTrackAdapter.SearchTrackViewHolder searchtrackviewholder, RowClickListener itemdeletelistenr, int i) {
        holder = searchtrackviewholder;
        listener = itemdeletelistenr;
        position = i;
    }

    @Override
    public void onClick(View v) {
        listener.onRowClick(position);
    }
}
