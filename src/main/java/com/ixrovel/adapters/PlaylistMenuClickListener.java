/*
 * Handles a tap on a playlist row's menu button by asking the adapter to show its menu. The menu
 * is anchored on that button, with the position and playlist name fixed when bindData created this
 * listener.
 */
package com.ixrovel.adapters;

import android.view.View;

/**
 * Opens the adapter's menu at the row's menu button, with the position and name captured when the
 * listener was made.
 */
class PlaylistMenuClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final PlaylistAdapter.PlaylistViewHolder item;
    /**
     * Not re-read at click time; the value is replaced only when the row is bound again and gets a
     * new listener.
     */
    final int position;
    final String name;

    PlaylistMenuClickListener(PlaylistAdapter adapter, PlaylistAdapter.PlaylistViewHolder item, int position, String name) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showMenu(this.item.menuButton, this.position, this.name);
    }
}
