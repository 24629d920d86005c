package com.ixrovel.adapters;

import android.database.Cursor;
import android.view.View;

class AlbumClickListener
    implements android.view.View.OnClickListener
{

    final AlbumListAdapter adapter;
    final Cursor cursor;
    final AlbumListAdapter.AlbumViewHolder holder;

    AlbumClickListener(AlbumListAdapter albumlistadapter, AlbumListAdapter.AlbumViewHolder albumviewholder, Cursor cursor1)
    {
        adapter = albumlistadapter;
        holder = albumviewholder;
        cursor = cursor1;
    }

    @Override
    public void onClick(View view)
    {
        // Anchors the menu on the row's menu button. The position is whatever Integer that
        // button's tag holds at click time.
        adapter.showAlbumMenu(holder.menuButton, cursor, ((Integer)holder.menuButton.getTag()).intValue());
    }
}
