package com.ixrovel.adapters;

import com.ixrovel.utils.AppCache;

class AlbumPaletteCallback extends AlbumListAdapter.AlbumArtTask
{

    final AlbumListAdapter adapter;
    final AlbumListAdapter.AlbumViewHolder itemHolder;

    AlbumPaletteCallback(AlbumListAdapter albumlistadapter, String s, AlbumListAdapter.AlbumViewHolder albumviewholder, long l, int i, AlbumListAdapter.AlbumViewHolder albumviewholder1)
    {
        // AlbumArtTask is an inner class of AlbumListAdapter, so its constructor needs the adapter
        // as its enclosing instance.
        albumlistadapter.super(s, albumviewholder, l, i);
        adapter = albumlistadapter;
        itemHolder = albumviewholder1;
    }

    // Caches the extracted colors for the album and remembers the background color
    @Override
    public void onColorsChanged(int ai[], long l)
    {
        AppCache.getInstance().getColorCache().put(l, ai);
        itemHolder.backgroundColor = ai[0];
    }
}
