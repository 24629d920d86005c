/*
 * Shows search results as RecyclerView rows with title, artist, duration and album art, and
 * supplies fast-scroll section labels. bindColumns resolves the column indexes in the constructor
 * and on each swapCursor. bindData hands each row to bindTrack, which fills the holder from the
 * cursor's current row, records that cursor in currentCursor for getSectionName, and wires the row
 * tap and menu button. The menu path runs through showPopupMenu, which positions the cursor and
 * attaches a SearchTrackMenuListener that reads and writes the adapter's selectedId and
 * deleteTitle.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.MyApplication;
import com.ixrovel.music.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class SearchTrackAdapter extends com.ixrovel.adapters.CursorRecyclerAdapter implements FastScrollRecyclerView.SectionedAdapter {
    String deleteTitle;

    Activity activity;
    /**
     * Track id from a row's menu action, one value shared by every row; 0 until an action sets it.
     */
    long selectedId = 0;
    int titleColumn;
    int artistColumn;
    int durationColumn;
    int audioIdColumn;
    /**
     * Reused on every bind so the artist text needs no new builder per row; it is emptied before
     * each use.
     */
    private final StringBuilder artistBuilder = new StringBuilder();
    private final BitmapDrawable placeholder;
    private final String unknownArtist;
    RowClickListener listener;
    Cursor currentCursor;

    public SearchTrackAdapter(RowClickListener rowClickListener, Activity activity, Cursor cursor) {
        super(cursor);
        listener = rowClickListener;
        this.activity = activity;
        bindColumns(cursor);
        Resources res = activity.getResources();
        // Decoded once here and shared by every row's image load.
        Bitmap placeholderBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_placeholder_small);
        placeholder = new BitmapDrawable(res, placeholderBitmap);
        unknownArtist = MyApplication.getInstance().getString(R.string.unknown_artist_name);
    }

    private void bindColumns(Cursor c) {
        if (c != null) {
            titleColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);
            artistColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.ARTIST);
            durationColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DURATION);
            try {
                // Fall back to _id when the cursor has no audio_id column
                audioIdColumn = c.getColumnIndexOrThrow("audio_id");
            } catch (IllegalArgumentException ex) {
                audioIdColumn = c.getColumnIndexOrThrow(BaseColumns._ID);
            }
        }
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // The label is the title's first character. This moves currentCursor, the cursor last passed to
        // bindTrack or swapCursor, so its position changes outside binding.
        String sectionName = "";
        if (currentCursor != null) {
            currentCursor.moveToPosition(position);
            String sortString = currentCursor.getString(titleColumn);
            if (sortString != null) {
                sectionName = sortString.substring(0, 1);
            }
        }
        return sectionName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrackViewHolder(parent, viewType);
    }

    public SearchTrackViewHolder createTrackViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_item_search, parent, false);

        return new SearchTrackViewHolder(itemView);
    }


    public void bindTrack(final SearchTrackViewHolder vh, final Cursor cursor) {
        this.currentCursor = cursor;
        // sizeCopied, not the array length, bounds the shown title, because the reused buffer
        // array can be longer than this title.
        cursor.copyStringToBuffer(titleColumn, vh.titleBuffer);

        vh.titleView.setText(vh.titleBuffer.data, 0, vh.titleBuffer.sizeCopied);

        // Milliseconds to whole seconds; a track under one second, such as 800 ms, gives 0 and
        // shows no duration.
        final int dur = cursor.getInt(durationColumn) / 1000;
        if (dur == 0) {
            vh.durationView.setText("");
        } else {
            vh.durationView.setText(MusicPlayer.makeTimeString(MyApplication.getInstance(), dur));
        }

        final StringBuilder builder = artistBuilder;
        builder.delete(0, builder.length());

        final String name = cursor.getString(artistColumn);
        if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
            builder.append(unknownArtist);
        } else {
            builder.append(name);
        }
        int len = builder.length();
        // The array only grows: a 250-character name replaces the 200-slot array with a 250-slot
        // one, and later shorter names reuse it.
        if (vh.artistChars.length < len) {
            vh.artistChars = new char[len];
        }
        builder.getChars(0, len, vh.artistChars, 0);
        vh.artistView.setVisibility(View.VISIBLE);
        vh.artistView.setText(vh.artistChars, 0, len);
        ImageView imageView = vh.playIndicator;
        final int id = cursor.getInt(audioIdColumn);
        // instanceof is false for a null listener, so then no row click is wired; the position
        // captured is the cursor's current one.
        if (listener instanceof RowClickListener)
            vh.setItemClickListener(cursor.getPosition(), listener);
        // The position is stored on the button itself, since the shared cursor moves on as other
        // rows bind.
        vh.menuButton.setTag(cursor.getPosition());

        vh.menuButton.setOnClickListener(new SearchTrackMenuClickListener(this, vh, cursor));
        loadAlbumArt(id, vh);

    }

    /**
     * audioId 42 yields .../media/42/albumart.
     */
    private void loadAlbumArt(int audioId, final SearchTrackViewHolder vh) {

        Uri uri = Uri.parse("content://media/external/audio/media/"
                + audioId + "/albumart");

        if (uri != null) {
            // Decodes as RGB_565, two bytes per pixel rather than four, center-crops, caches the
            // source data on disk and shows a 30% size thumbnail first.
            Glide.with(activity).load(uri).asBitmap().format(DecodeFormat.PREFER_RGB_565).centerCrop()
                    .placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .thumbnail(0.3f)
                    .into(vh.albumArt);
        } else {
            vh.albumArt.setImageResource(0);
        }
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // Column indexes follow the new cursor and getSectionName reads from it; with null the
        // indexes keep their old values and every section name is empty.
        Cursor old = super.swapCursor(c);
        bindColumns(c);
        currentCursor = c;
        return old;
    }

    void showPopupMenu(View v, final Cursor cursor, final int position) {
        // Puts the shared cursor on the tapped row before the menu shows; the listener keeps both
        // cursor and position so it can return there on selection.
        cursor.moveToPosition(position);
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_search_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new SearchTrackMenuListener(this, cursor, position));
        popup.show();
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, Cursor cursor) {
        // bindTrack reads the cursor's current row and position, so the cursor must already sit on
        // the row for this holder.
        bindTrack((SearchTrackViewHolder) holder, cursor);
    }

    public static class SearchTrackViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView artistView;
        public TextView durationView;
        CharArrayBuffer titleBuffer;
        char[] artistChars;
        ImageView albumArt;
        ImageView playIndicator;
        ImageView menuButton;

        public SearchTrackViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.line1);
            artistView = (TextView) itemView.findViewById(R.id.line2);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            playIndicator = (ImageView) itemView.findViewById(R.id.play_indicator);
            albumArt = (ImageView) itemView.findViewById(R.id.image);
            menuButton = (ImageView) itemView.findViewById(R.id.menu);
            // Starting sizes only: 100 chars for the title buffer and 200 for the artist array,
            // which bindTrack enlarges when needed.
            titleBuffer = new CharArrayBuffer(100);
            artistChars = new char[200];
        }

        public void setItemClickListener(int position, RowClickListener listener) {
            // A new listener per bind carries that bind's position and replaces the one set
            // earlier on this recycled view.
            itemView.setOnClickListener(new PositionClickListener(this, listener, position));
        }
    }


}
