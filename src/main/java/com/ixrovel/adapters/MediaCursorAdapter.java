/*
 * Binds MediaStore audio rows to list items with a thumbnail, title, artist and duration, and
 * tracks which positions the user has selected. bindColumns resolves the column indexes once per
 * cursor, in the constructor and on each accepted swapCursor, and bindView reads rows through
 * them. newView stores the row's views in a MediaViewHolder tag so bindView skips the lookups.
 * Selection lives in a position-keyed SparseBooleanArray that setSelected changes and
 * getSelectedItems exposes.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

import java.io.File;

public class MediaCursorAdapter extends SimpleCursorAdapter {
    private Activity activity = null;
    /**
     * Holds only selected positions, each mapped to true; a deselected position is removed, not
     * stored as false.
     */
    private SparseBooleanArray selectedItems;
    int titleColumn;
    int idColumn;
    int dataColumn;
    int mimeColumn;
    int artistColumn;
    int durationColumn;

    public MediaCursorAdapter(Activity activity, int layout, Cursor c, String[] from,
                                  int[] to, int flags) {
        super(activity, layout, c, from, to);
        this.activity = activity;
        selectedItems = new SparseBooleanArray();
        bindColumns(c);

    }

    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {

        View view = super.newView(context, cur, parent);
        MediaViewHolder holder = new MediaViewHolder();
        holder.thumbnailView = (ImageView) view
                .findViewById(R.id.thumbnailimageView1);
        holder.durationView = (TextView) view
                .findViewById(R.id.duration);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.artistView = (TextView) view
                .findViewById(R.id.artist);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cur) {
        MediaViewHolder holder = (MediaViewHolder) view.getTag();

        final String audioFilePath = cur.getString(dataColumn);
        Log.e("Data ", audioFilePath);
        // Glide loads the image from the file at the row's DATA path and shows the placeholder
        // until it arrives.
        Glide.with(activity).load(new File(audioFilePath))
                .centerCrop().placeholder(R.drawable.ic_placeholder_big)
                .crossFade()
                .into(holder.thumbnailView);

        // DURATION is in milliseconds and integer division floors, so 185400 becomes 185 seconds
        // and anything under 1000 becomes 0.
        final int seconds = cur.getInt(durationColumn) / 1000;
        Log.e("Time Duration","---"+MusicPlayer.makeTimeString(context, seconds));
        if (seconds == 0) {
            holder.durationView.setText("");
            // INVISIBLE rather than GONE keeps the view's layout space.
            holder.durationView.setVisibility(View.INVISIBLE);
        } else {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(MusicPlayer.makeTimeString(context, seconds));
        }
        holder.titleView.setText(cur.getString(titleColumn));
        holder.artistView.setText(cur.getString(artistColumn));
    }

    static class MediaViewHolder {

        TextView artistView;
        TextView durationView;
        ImageView thumbnailView;
        TextView titleView;
    }

    public void toggleSelection(int pos) {
        // An absent position reads as false, so the first toggle selects it.
        setSelected(pos, !selectedItems.get(pos));
    }

    public void setSelected(int pos, boolean pressed) {
        if (pressed) {
            selectedItems.put(pos, pressed);
        } else {
            selectedItems.delete(pos);
        }
        notifyDataSetChanged();
    }



    public SparseBooleanArray getSelectedItems() {
        // Returns the live array, so callers see later changes and can alter it directly.
        return selectedItems;
    }


    private void bindColumns(Cursor c) {
        // A null cursor leaves the previous indexes in place; a cursor lacking any of these
        // columns throws IllegalArgumentException.
        if (c != null) {
            titleColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);
            idColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media._ID);
            dataColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DATA);
            mimeColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.MIME_TYPE);
            artistColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.ARTIST);
            durationColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DURATION);
        }
    }

    // Null or closed cursors are not swapped in
    @Override
    @NonNull
    public Cursor swapCursor(Cursor c) {
        // An accepted cursor gets fresh column indexes and the old one is returned unclosed for
        // the caller; a rejected cursor yields null.
        if (c != null && !c.isClosed()) {
            Cursor old = super.swapCursor(c);
            bindColumns(c);
            c = old;
        } else {
            c = null;
        }
        return c;
    }
}
