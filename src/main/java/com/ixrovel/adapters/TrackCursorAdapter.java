/*
 * Binds MediaStore track rows to list items showing title, artist, duration and album art, with a
 * popup menu per row. newView attaches a ViewHolder with reusable text buffers, and bindView fills
 * it from the cursor's current row through column indexes that bindColumns resolves in the
 * constructor and on swapCursor. Each bind gives the menu button its row position and a
 * TrackMenuClickListener, which calls showPopupMenu and records the row's audio id in selectedId.
 * TrackMenuItemListener then uses selectedId and songTitle for queueing and deletion.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.utils.ThumbnailLoader;

public class TrackCursorAdapter extends SimpleCursorAdapter {

    int titleColumn;
    int artistColumn;
    int durationColumn;
    /**
     * Audio id of the row whose menu was opened last; TrackMenuClickListener sets it and the
     * delete action sends it.
     */
    long selectedId = 0;
    String songTitle;
    int albumIdColumn;
    int audioIdColumn;

    private String title = null;

    private boolean changed = false;

    private int layoutId;
    private final StringBuilder artistBuilder = new StringBuilder();
    /**
     * Replaces a null artist or MediaStore's unknown marker.
     */
    private final String unknownArtist;
    private final String unknownAlbum;
    Activity activity;

    private int selectedPosition = -1;
    private final LayoutInflater inflater;
    public ThumbnailLoader thumbnailLoader;
    private Cursor cursor;
    private Context context;

    static class ViewHolder {
        TextView titleView;
        TextView artistView;
        TextView durationView;
        CharArrayBuffer titleBuffer;
        char[] artistChars;
        ImageView albumArt;
        ImageView menuButton;
    }

    public TrackCursorAdapter(Activity context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        layoutId = layout;
        this.context = context;
        activity = context;
        inflater = LayoutInflater.from(context);
        cursor = c;
        bindColumns(c);
        unknownArtist = context.getString(R.string.unknown_artist_name);
        unknownAlbum = context.getString(R.string.unknown_album_name);

        thumbnailLoader = new ThumbnailLoader(activity);
    }

    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        View v = super.newView(context, cur, parent);
        ViewHolder vh = new ViewHolder();
        vh.titleView = (TextView) v.findViewById(R.id.line1);
        vh.artistView = (TextView) v.findViewById(R.id.line2);
        vh.durationView = (TextView) v.findViewById(R.id.duration);
        vh.menuButton = (ImageView) v.findViewById(R.id.menu);
        vh.albumArt = (ImageView) v.findViewById(R.id.image);
        // Starting sizes only; bindView grows the artist array when a name is longer.
        vh.titleBuffer = new CharArrayBuffer(100);
        vh.artistChars = new char[100];
        v.setTag(vh);
        return v;
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        // The base class binds its from/to mappings first, and the fields below are then set by
        // hand.
        super.bindView(view, context, cursor);
        final ViewHolder vh = (ViewHolder) view.getTag();

        cursor.copyStringToBuffer(titleColumn, vh.titleBuffer);

        // sizeCopied bounds the text, since the reused buffer array can be longer than this title.
        vh.titleView.setText(vh.titleBuffer.data, 0, vh.titleBuffer.sizeCopied);

        // Milliseconds to whole seconds, so 215900 becomes 215; under 1000 ms gives 0 and an empty
        // duration.
        final int dur = cursor.getInt(durationColumn) / 1000;
        if (dur == 0) {
            vh.durationView.setText("");
        } else {
            vh.durationView.setText(MusicPlayer.makeTimeString(context, dur));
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
        // Grows only: a 140-character name replaces the 100-slot array, and later shorter names
        // reuse the larger one.
        if (vh.artistChars.length < len) {
            vh.artistChars = new char[len];
        }
        builder.getChars(0, len, vh.artistChars, 0);
        // TrackMenuClickListener reads this position tag back, because the cursor given here moves
        // on as other rows bind.
        vh.menuButton.setTag(cursor.getPosition());
        vh.menuButton.setOnClickListener(new TrackMenuClickListener(this, cursor, vh));
        vh.artistView.setText(vh.artistChars, 0, len);
        final int id = cursor.getInt(audioIdColumn);
        loadAlbumArt(id, vh);
    }

    void showPopupMenu(View v, final Cursor cursor, final int position) {
        // Puts the cursor on the tapped row, so reads made right after this call, such as
        // selectedId in TrackMenuClickListener, see that row.
        cursor.moveToPosition(position);
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_search_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new TrackMenuItemListener(this, cursor, position));
        popup.show();
    }


    private void bindColumns(Cursor c) {
        if (c != null) {
            // Any missing column throws IllegalArgumentException; a null cursor keeps the previous
            // indexes.
            titleColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);
            artistColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.ARTIST);
            durationColumn = c.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DURATION);
            albumIdColumn = c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
            try {
                // Fall back to _id when the cursor has no audio_id column
                audioIdColumn = c.getColumnIndexOrThrow("audio_id");
            } catch (IllegalArgumentException ex) {
                audioIdColumn = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }
        }
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // Rebinds the indexes for the new cursor and returns the old one without closing it.
        Cursor old = super.swapCursor(c);
        bindColumns(c);
        return old;
    }


    /**
     * audioId is the track's id, not a list position. Id 42 yields .../media/42/albumart.
     */
    private void loadAlbumArt(int audioId, final ViewHolder vh) {

        Uri uri = Uri.parse("content://media/external/audio/media/"
                + audioId + "/albumart");

        if (uri != null) {
            // RGB_565 decoding halves memory against ARGB_8888; a 20% size thumbnail shows first,
            // the placeholder before that, and the source data is cached on disk.
            Glide.with(activity).load(uri).asBitmap().format(DecodeFormat.PREFER_RGB_565).centerCrop()
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.ic_placeholder_small).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(vh.albumArt);
        } else {
            vh.albumArt.setImageResource(R.drawable.ic_placeholder_small);
        }
    }
}
