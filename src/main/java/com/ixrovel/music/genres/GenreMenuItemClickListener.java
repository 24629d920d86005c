/*
 * Runs the GenresFragment action for the item picked in a genre's popup menu, using the genre id
 * and name taken when the menu was shown.
 */
package com.ixrovel.music.genres;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrovel.music.R;

class GenreMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final GenresFragment fragment;

    final int genreId;

    final String genreName;

    GenreMenuItemClickListener(GenresFragment fragment, int genreId, String genreName) {
        this.fragment = fragment;
        this.genreId = genreId;
        this.genreName = genreName;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int itemId = item.getItemId();
        // Only the view action uses the name; any other item id does nothing but still returns
        // true.
        if (itemId == R.id.action_play) {
            fragment.playGenre(genreId);
        } else if (itemId == R.id.action_addtoque) {

            fragment.addGenreToQueue(genreId);
        } else if (itemId == R.id.action_shuffle) {
            fragment.shuffleGenre(genreId);
        } else if (itemId == R.id.action_view) {
            fragment.openGenreTracks(genreId, genreName);
        }
        // We've handled the click
        return true;
        }
}
