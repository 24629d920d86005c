/*
 * Runs the picked popup action on a cursor that FolderBrowserFragment hands over. The cursor is
 * closed by whichever callback ends the menu's life: a handled item or the popup's dismissal.
 */
package com.ixrovel.music.browse;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

/**
 * Handles the menu_folder_list popup of a Music Folders row: play the row's songs from pos, or
 * append them all to the queue. The cursor holds the songs under the folder (topLevel false) or
 * the one file (topLevel true); this listener owns it and closes it once an item is handled or
 * the popup is dismissed.
 */
class FolderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    /**
     * Gives the activity at click time; getActivity returns null once the fragment is detached.
     */
    final FolderBrowserFragment fragment;
    final Cursor cursor;
    /**
     * The cursor row that playAll starts from; the add-to-queue action ignores it.
     */
    final int pos;
    /**
     * Whether the row is a file rather than a folder, and the row's name; they describe the
     * cursor's origin.
     */
    final boolean topLevel;
    final String fileName;

    FolderMenuItemClickListener(FolderBrowserFragment fragment, Cursor cursor, int pos, boolean topLevel, String fileName) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.pos = pos;
        this.topLevel = topLevel;
        this.fileName = fileName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FragmentActivity activity = fragment.getActivity();
        // A popup left open while the fragment detached does nothing.
        if (activity == null || cursor.isClosed()) {
            // Returning false marks the item as unhandled. The cursor stays open for onDismiss to
            // close.
            return false;
        }
        if (item.getItemId() == R.id.action_play) {
            MusicPlayer.playAll(activity, cursor, pos);
        } else if (item.getItemId() == R.id.action_addtoque) {
            MusicPlayer.addToQueue(activity, MusicPlayer.getSongList(cursor));
        } else {
            // Items other than these two are left to other handlers, and the cursor stays open
            // until dismissal.
            return false;
        }
        // Both operations read the ids at once, so the cursor is no longer needed.
        cursor.close();
        return true;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        // This can also run after a handled item, when the cursor is already closed.
        cursor.close();
    }
}
