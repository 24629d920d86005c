package com.ixrovel.adapters;

import android.database.Cursor;
import android.view.View;

class SearchTrackClickListener implements View.OnClickListener {
    final SearchTrackAdapter adapter;
    final SearchTrackAdapter.SearchTrackViewHolder holder;
    final Cursor cursor;

    SearchTrackClickListener(SearchTrackAdapter searchtrackadapter, SearchTrackAdapter.SearchTrackViewHolder searchtrackviewholder, Cursor cursor1) {
        adapter = searchtrackadapter;
        holder = searchtrackviewholder;
        cursor = cursor1;
    }

    @Override
    public void onClick(View view) {
        // The popup moves the cursor to the tapped row first. selectedId is read afterwards so
        // that it comes from that row.
        adapter.showPopupMenu(holder.menuButton, cursor, ((Integer) holder.menuButton.getTag()).intValue());
        adapter.selectedId = cursor.getLong(adapter.audioIdColumn);
    }
}
