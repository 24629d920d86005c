package com.ixrovel.adapters;

import android.view.View;

/**
 * Opens the adapter's menu at the row's menu button, with the position and name captured when the
 * listener was made.
 */
class ArtistItemClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final PlaylistAdapter.PlaylistViewHolder item;
    final int position;
    final String name;

    ArtistItemClickListener(PlaylistAdapter adapter2, PlaylistAdapter.PlaylistViewHolder item2, int position2, String name2) {
        this.adapter = adapter2;
        this.item = item2;
        this.position = position2;
        this.name = name2;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showMenu(this.item.menuButton, this.position, this.name);
    }
}
