/*
 * Acts on the item chosen in a search row's popup menu, using the cursor and row position captured
 * when the menu opened. Play passes the cursor and position to MusicPlayer, queueing sends a
 * one-element id array, and delete opens DeleteItems with a description and one id. Its results
 * are kept on the adapter in selectedId and deleteTitle.
 */
package com.ixrovel.adapters;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

class SearchTrackMenuListener
        implements android.widget.PopupMenu.OnMenuItemClickListener {

    final SearchTrackAdapter adapter;
    final Cursor cursor;
    final int position;

    SearchTrackMenuListener(SearchTrackAdapter adapter, Cursor cursor, int position) {
        this.adapter = adapter;
        this.cursor = cursor;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        // Returns true for every item, so the click always counts as handled. The shared cursor
        // may have moved with the list since the popup opened, so it goes back to this row.
        cursor.moveToPosition(position);
        int i = menuitem.getItemId();
        if (i == R.id.action_play)
            MusicPlayer.playAll(adapter.activity, cursor, position);
        else if (i == R.id.action_addtoque) {
            try {
                // Reads audio_id when the cursor has it; otherwise uses adapter.audioIdColumn,
                // which bindColumns set to _id for a bound cursor lacking audio_id.
                int j = cursor.getColumnIndexOrThrow("audio_id");
                adapter.selectedId = cursor.getLong(j);
            } catch (IllegalArgumentException illegalargumentexception) {
                adapter.selectedId = cursor.getLong(adapter.audioIdColumn);
            }
            long ids[] = new long[1];
            ids[0] = adapter.selectedId;
            MusicPlayer.addToQueue(adapter.activity, ids);
        } else if (i == R.id.action_delete) {
            // Throws IllegalArgumentException if the cursor has no title column; the title is
            // formatted into the description below.
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            adapter.deleteTitle = cursor.getString(titleColumn);
            long ids[] = new long[1];
            // The id sent is adapter.selectedId, shared across rows, not one read from this cursor
            // row.
            ids[0] = (int) adapter.selectedId;
            Bundle bundle = new Bundle();
            bundle.putString("description", String.format(Environment.isExternalStorageRemovable() ? adapter.activity.getString(R.string.delete_song_desc) : adapter.activity.getString(R.string.delete_song_desc_nosdcard), new Object[]{
                    adapter.deleteTitle
            }));
            bundle.putLongArray("items", ids);
            Intent intent = new Intent();
            intent.setClass(adapter.activity, DeleteItems.class);
            intent.putExtras(bundle);
            // A negative request code means no result is delivered back to the activity.
            adapter.activity.startActivityForResult(intent, -1);
        }
        return true;
    }
}
