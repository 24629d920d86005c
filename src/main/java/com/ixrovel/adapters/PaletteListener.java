package com.ixrovel.adapters;

import android.support.v7.graphics.Palette;

class PaletteListener
    implements android.support.v7.graphics.Palette.PaletteAsyncListener
{

    final AlbumListAdapter.AlbumArtTask task;

    PaletteListener(AlbumListAdapter.AlbumArtTask albumarttask)
    {
        task = albumarttask;
    }

    @Override
    public void onGenerated(Palette palette)
    {
        // Index 0 is the background, 1 the album name text and 2 the artist text. Colors are
        // cached before the views change, and a holder recycled for another album keeps its own.
        int ai[] = task.extractColors(palette);
        task.onColorsChanged(ai, task.albumId);
        if (!task.holderShowsAlbum()) {
            return;
        }
        task.holder.bottomBar.setBackgroundColor(ai[0]);
        task.holder.albumName.setTextColor(ai[1]);
        task.holder.artistName.setTextColor(ai[2]);
        task.startColorAnimations(ai[0], ai[1], ai[2]);
    }
}
