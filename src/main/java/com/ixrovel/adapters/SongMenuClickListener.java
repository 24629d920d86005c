/*
 * Handles the menu button: it passes the row's file name to the adapter's TrackClickListener, with
 * 0 as the last argument. Any exception is logged rather than thrown.
 */
package com.ixrovel.adapters;

import android.util.Log;
import android.view.View;

class SongMenuClickListener implements View.OnClickListener {
    final SdCardSongAdapter adapter;
    final int position;

    SongMenuClickListener(SdCardSongAdapter adapter,  int position) {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            this.adapter.listener.onItemClick(v, this.adapter.songs.get(position).fileName, 0);
        } catch (Exception e) {
            Log.e("MENU ERROR ", e.toString());
        }
    }
}
