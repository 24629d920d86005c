/*
 * Keeps the dialog's text field and the playlist id, so the typed text is read only when the
 * button is pressed. It is then passed to MediaListFragment.rename.
 */
package com.ixrovel.music.browse;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The rename dialog's positive button: renames the playlist to the text typed.
 */
class PlaylistRenameListener implements DialogInterface.OnClickListener {
    final MediaListFragment fragment;
    final long playlistId;
    final EditText input;

    PlaylistRenameListener(MediaListFragment fragment, long playlistId, EditText input) {
        this.fragment = fragment;
        this.playlistId = playlistId;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The untrimmed text is passed on; rename trims it and checks whether it is empty.
        fragment.rename(playlistId, input.getText().toString());
    }
}
