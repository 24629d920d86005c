/*
 * Maps a playlist popup choice to the matching playlistCallback method and passes it the row
 * position the listener was created with. Play, edit, rename, shuffle, partial shuffle and delete
 * each have their own callback.
 */
package com.ixrovel.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrovel.music.R;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistAdapter adapter;
    final int position;

    PlaylistMenuItemListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_play) {
            this.adapter.playlistCallback.playPlaylist(this.position);
        } else if (item.getItemId() == R.id.action_edit) {
            this.adapter.playlistCallback.editPlaylist(this.position);
        } else if (item.getItemId() == R.id.action_rname) {
            this.adapter.playlistCallback.renamePlaylist(this.position);
        } else if (item.getItemId() == R.id.action_shuffle) {
            this.adapter.playlistCallback.shufflePlaylist(this.position);
        } else if (item.getItemId() == R.id.action_partial_shuffle) {
            this.adapter.playlistCallback.partialShufflePlaylist(this.position);
        } else if (item.getItemId() == R.id.action_delete) {
            this.adapter.playlistCallback.deletePlaylist(this.position);
        }
        // Every click is reported as handled, including items that match no branch.
        return true;
    }
}
