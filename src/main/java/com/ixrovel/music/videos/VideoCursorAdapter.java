/*
 * Binds each row of the video query to a list row: newView inflates the layout, and bindView fills
 * in the title and duration on every new or recycled view.
 */
package com.ixrovel.music.videos;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

/**
 * One video_list_item row per video: its title and its duration as "m:ss".
 */
class VideoCursorAdapter extends CursorAdapter {

    VideoCursorAdapter(Context context, Cursor cursor) {
        // Flags 0 registers no content observer, so the rows change only when a new cursor is
        // swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself; passing parent still
        // applies the layout root's params.
        return LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView title = (TextView) view.findViewById(R.id.video_title);
        TextView duration = (TextView) view.findViewById(R.id.video_duration);
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
        // Stored in milliseconds; makeTimeString takes seconds.
        long millis = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        // Integer division drops the fraction, so 125900 ms becomes 125 seconds.
        duration.setText(MusicPlayer.makeTimeString(context, (int) (millis / 1000)));
    }
}
