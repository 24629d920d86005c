/*
 * Carries the playlist id from MediaListFragment.deletePlaylist to the dialog's button, so the
 * deletion targets the row chosen when the dialog opened.
 */
package com.ixrovel.music.browse;

import android.content.DialogInterface;

/**
 * The delete dialog's positive button: removes the playlist.
 */
class PlaylistDeleteListener implements DialogInterface.OnClickListener {
    final MediaListFragment fragment;
    final long playlistId;

    PlaylistDeleteListener(MediaListFragment fragment, long playlistId) {
        this.fragment = fragment;
        this.playlistId = playlistId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.delete(playlistId);
    }
}
