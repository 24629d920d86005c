/*
 * Handles a tap on a search result's menu button. It shows the adapter's popup with the shared
 * cursor and the position from the button's tag, then stores the audio id at the cursor's current
 * row into the adapter's selectedId.
 */
package com.ixrovel.adapters;

import android.database.Cursor;
import android.view.View;

class SearchTrackMenuClickListener implements View.OnClickListener {
    final SearchTrackAdapter adapter;
    final SearchTrackAdapter.SearchTrackViewHolder holder;
    final Cursor cursor;

    SearchTrackMenuClickListener(SearchTrackAdapter adapter, SearchTrackAdapter.SearchTrackViewHolder holder, Cursor cursor) {
        this.adapter = adapter;
        this.holder = holder;
        this.cursor = cursor;
    }

    /**
     * A null tag, or a tag that is not an Integer, makes the unboxing throw before selectedId is
     * set.
     */
    @Override
    public void onClick(View view) {
        // The popup moves the cursor to the tapped row first. selectedId is read afterwards so
        // that it comes from that row.
        adapter.showPopupMenu(holder.menuButton, cursor, ((Integer) holder.menuButton.getTag()).intValue());
        adapter.selectedId = cursor.getLong(adapter.audioIdColumn);
    }
}
