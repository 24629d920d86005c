package com.ixrovel.music.genres;

import android.view.View;

import com.ixrovel.callbacks.ItemDeleteListener;

/**
 * Forwards a row click with the adapter position that was captured when the row was bound.
 */
class GenreItemClickListener implements View.OnClickListener {

    final GenreAdapter.GenreViewHolder holder;
    final ItemDeleteListener listener;

    final int position;

    GenreItemClickListener(final GenreAdapter.GenreViewHolder holder,final ItemDeleteListener listener,int position) {
        this.holder = holder;
        this.listener=listener;
        this.position=position;

    }

    @Override
    public void onClick(View v) {

        listener.onItemDelete(position);
    }
}
