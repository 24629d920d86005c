/*
 * Handles the artist popup's menu items by calling the fragment's play, add-to-queue or detail
 * method with the position captured when the menu was shown.
 */
package com.ixrovel.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrovel.music.R;

class ArtistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ArtistCursorAdapter owner;
    final int position;

    ArtistMenuItemListener(ArtistCursorAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_play) {
            owner.fragment.playArtist(position);
        } else if (i == R.id.action_addtoque) {
            owner.fragment.queueArtist(position);
        } else if (i == R.id.action_view) {
            owner.fragment.openArtistDetail(position);
        }
        // Returns true for every item, unknown ids included, so the click always counts as
        // handled.
        return true;
    }
}
