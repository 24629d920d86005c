/*
 * Swaps the content area to the playlists list and retitles the action bar to match.
 */
package com.ixrovel.music.hamburger;

import com.ixrovel.music.R;
import com.ixrovel.music.browse.MediaListFragment;

/**
 * Delayed action for drawer row 8: shows the playlists screen in the content area.
 */
class LocalPlaylistRunnable implements Runnable {
    final MusicAppBaseActivity activity;

    LocalPlaylistRunnable(MusicAppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // replace drops whatever fragment filled contentbase. commit is queued, so the fragment
        // appears after run returns, and run must execute before the activity saves its state or
        // commit throws IllegalStateException.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentbase, MediaListFragment.newInstance()).commit();
        activity.getSupportActionBar().setTitle(R.string.playlists_title);
    }
}
