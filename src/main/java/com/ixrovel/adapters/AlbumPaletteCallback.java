/*
 * Album-art task that takes the colors PaletteListener extracts, stores them in the shared color
 * cache under the album id, and records the background color on the item holder.
 */
package com.ixrovel.adapters;

import com.ixrovel.utils.AppCache;

class AlbumPaletteCallback extends AlbumListAdapter.AlbumArtTask
{

    final AlbumListAdapter adapter;
    final AlbumListAdapter.AlbumViewHolder itemHolder;

    AlbumPaletteCallback(AlbumListAdapter adapter, String artPath, AlbumListAdapter.AlbumViewHolder holder, long albumId, int delayFactor, AlbumListAdapter.AlbumViewHolder itemHolder)
    {
        // A qualified superclass call is needed because AlbumArtTask is an inner class of
        // AlbumListAdapter.
        adapter.super(artPath, holder, albumId, delayFactor);
        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    // Caches the extracted colors for the album and remembers the background color
    @Override
    public void onColorsChanged(int colors[], long albumId)
    {
        AppCache.getInstance().getColorCache().put(albumId, colors);
        itemHolder.backgroundColor = colors[0];
    }
}
