/*
 * Opens an album row's menu through the adapter. It passes the cursor it was created with and
 * takes the row position from the menu button's tag when the button is tapped.
 */
package com.ixrovel.adapters;

import android.database.Cursor;
import android.view.View;

class AlbumMenuClickListener
    implements android.view.View.OnClickListener
{

    final AlbumListAdapter adapter;
    /**
     * Handed to showAlbumMenu as it is; this listener never moves or closes it.
     */
    final Cursor cursor;
    final AlbumListAdapter.AlbumViewHolder holder;

    AlbumMenuClickListener(AlbumListAdapter adapter, AlbumListAdapter.AlbumViewHolder holder, Cursor cursor)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.cursor = cursor;
    }

    /**
     * A null tag, or a tag that is not an Integer, makes the cast or the unboxing throw on tap.
     */
    @Override
    public void onClick(View view)
    {
        // Anchors the menu on the row's menu button. The position is whatever Integer that
        // button's tag holds at click time.
        adapter.showAlbumMenu(holder.menuButton, cursor, ((Integer)holder.menuButton.getTag()).intValue());
    }
}
