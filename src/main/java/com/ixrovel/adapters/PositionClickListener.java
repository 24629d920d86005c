package com.ixrovel.adapters;

import android.view.View;

import com.ixrovel.callbacks.ItemDeleteListener;

/**
 * Forwards a row tap to onItemDelete. The position was captured when the row was bound, not looked
 * up at click time.
 */
class PositionClickListener implements View.OnClickListener {
    final SearchTrackAdapter.SearchTrackViewHolder holder;
    final ItemDeleteListener listener;
    final int position;

    PositionClickListener(SearchTrackAdapter.SearchTrackViewHolder searchtrackviewholder, ItemDeleteListener itemdeletelistenr, int i) {
        holder = searchtrackviewholder;
        listener = itemdeletelistenr;
        position = i;
    }

    @Override
    public void onClick(View v) {
        listener.onItemDelete(position);
    }
}
