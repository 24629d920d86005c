/*
 * Forwards a click on a genre row to the RowClickListener, passing the cursor position that
 * GenreAdapter read when it bound that row.
 */
package com.ixrovel.music.genres;

import android.view.View;

import com.ixrovel.callbacks.RowClickListener;

class GenreItemClickListener implements View.OnClickListener {

    final GenreAdapter.GenreViewHolder holder;
    final RowClickListener listener;

    /**
     * Set when the row is bound, and replaced by a new listener on each rebind.
     */
    final int position;

    GenreItemClickListener(final GenreAdapter.GenreViewHolder holder,final RowClickListener listener,int position) {
        this.holder = holder;
        this.listener=listener;
        this.position=position;

    }

    @Override
    public void onClick(View v) {

        listener.onRowClick(position);
    }
}
