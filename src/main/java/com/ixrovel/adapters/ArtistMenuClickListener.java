/*
 * Runs when a row's overflow button is tapped and has the owning adapter show the artist popup
 * anchored on that button. It passes holder.getAdapterPosition() read at click time, so moves made
 * after binding are reflected.
 */
package com.ixrovel.adapters;

import android.database.Cursor;
import android.view.View;

/**
 * Opens the popup for the row of this holder.
 */
class ArtistMenuClickListener implements View.OnClickListener {
    final ArtistCursorAdapter owner;
    final ArtistCursorAdapter.ArtistViewHolder holder;
    final Cursor cursor;

    ArtistMenuClickListener(ArtistCursorAdapter owner, ArtistCursorAdapter.ArtistViewHolder holder, Cursor cursor) {
        this.owner = owner;
        this.holder = holder;
        this.cursor = cursor;
    }

    @Override
    public void onClick(View v) {
        owner.showPopupMenu(holder.menuButton, holder.getAdapterPosition());
    }
}
