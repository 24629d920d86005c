/*
 * Opens a row's popup menu from the position in the button's tag. showPopupMenu runs first because
 * it moves the cursor to that row, so selectedId gets the tapped track's audio id.
 */
package com.ixrovel.adapters;

import android.database.Cursor;
import android.view.View;

class TrackMenuClickListener implements View.OnClickListener
{
    final TrackCursorAdapter adapter;
    final Cursor cursor;
    final TrackCursorAdapter.ViewHolder holder;

    TrackMenuClickListener(TrackCursorAdapter cursoradapter, Cursor cursor, TrackCursorAdapter.ViewHolder viewholder)
    {
        adapter = cursoradapter;
        this.cursor = cursor;
        holder = viewholder;
    }

    @Override
    public void onClick(View view)
    {
        adapter.showPopupMenu(view, cursor, ((Integer)holder.menuButton.getTag()).intValue());
        adapter.selectedId = cursor.getLong(adapter.audioIdColumn);
    }
}
