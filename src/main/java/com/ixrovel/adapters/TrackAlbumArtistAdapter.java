/*
 * Binds song rows from a MediaStore audio cursor, showing the title, the duration, the artist or
 * unknown-artist text and a 1-based track number. bindColumns resolves column indexes at
 * construction and again on each swapCursor. The title is copied through the holder's
 * CharArrayBuffer, and the artist goes from one shared StringBuilder into the holder's char array,
 * so buffers are reused across binds. Row taps reach the activity through TrackClickListener only
 * when it implements RowClickListener.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

/**
 * {@link CursorRecyclerAdapter} that binds a LIst of songs to a UI
 * <p>
 * Shows the Track Title, Duration and Artist
 */
public class TrackAlbumArtistAdapter extends CursorRecyclerAdapter {
    int titleIndex;
    int artistIndex;
    int durationIndex;

    int audioIdIndex;
    boolean queueMode;
    boolean showAlbumArt;
    /**
     * One builder serves every bind and is emptied at the start of each, so binds must happen one
     * at a time.
     */
    private final StringBuilder builder = new StringBuilder();
    private final String unknownArtist;

    /**
     * Supplies the context for makeTimeString and is the RowClickListener target when it
     * implements that interface.
     */
    private Activity activity = null;

    @Override
    public void bindData(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder only creates TrackViewHolder instances.
        bindTrackView((TrackViewHolder) holder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * isnowplaying sets queueMode and isalbumart sets showAlbumArt. A null cursor is accepted;
     * column indexes are then bound by the first swapCursor.
     */
    public TrackAlbumArtistAdapter(final Context context,
                                   Activity activity, final Cursor cursor, final boolean isnowplaying, final boolean isalbumart) {
        super(cursor);
        this.activity = activity;
        bindColumns(cursor);
        queueMode = isnowplaying;
        showAlbumArt = isalbumart;

        unknownArtist = context.getString(R.string.unknown_artist_name);
    }

    private void bindColumns(Cursor cursor) {
        if (cursor != null) {
            titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE);
            artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST);
            durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION);
            try {
                // Playlist-member cursors carry AUDIO_ID. For plain audio cursors that lookup
                // throws IllegalArgumentException, and _ID is used instead.
                audioIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            } catch (IllegalArgumentException ex) {
                audioIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID);
            }
        }
    }

    /**
     * Binds a track view to a ViewHolder
     */
    public void bindTrackView(TrackViewHolder holder, Cursor cursor) {
        // apply the title
        cursor.copyStringToBuffer(titleIndex, holder.titleBuffer);
        // Only sizeCopied characters are valid in the buffer's array.
        holder.titleView.setText(holder.titleBuffer.data, 0, holder.titleBuffer.sizeCopied);
        // display the duration
        int sec = cursor.getInt(durationIndex) / 1000;
        // The duration is in milliseconds and integer division drops the rest, so 59999 gives 59
        // seconds. Anything under 1000 gives 0 and a blank duration.
        if (sec == 0) {
            holder.durationView.setText("");
        } else {
            holder.durationView.setText(MusicPlayer.makeTimeString(activity, sec));
        }

        // Make the string
        final StringBuilder builder = this.builder;
        // Clears the previous row's artist from the shared builder.
        builder.delete(0, builder.length());

        // apply the artist
        String name = cursor.getString(artistIndex);
        if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
            builder.append(unknownArtist);
        } else {
            builder.append(name);
        }
        final int len = builder.length();
        // The array grows only for a longer name: a 250-character name replaces the initial
        // 200-char array, while shorter names reuse it. setText reads just len characters, so
        // leftovers past len never show.
        if (holder.artistChars.length < len) {
            holder.artistChars = new char[len];
        }
        builder.getChars(0, len, holder.artistChars, 0);
        holder.artistView.setText(holder.artistChars, 0, len);
        holder.artistView.setVisibility(View.VISIBLE);


        // Set the track number
        holder.trackNumberView.setText((cursor.getPosition() + 1) + ".");

        final ImageView iv = holder.playIndicator;
        if (MusicPlayer.service != null) {
            try {
                if (queueMode) {
                    long queuePosition = MusicPlayer.service.getQueuePosition();
                } else {
                    MusicPlayer.service.getAudioId();
                }
            } catch (Exception ignored) {
            }
        }
        // Click handling is wired only when the activity implements RowClickListener; the
        // listener keeps this bind's position.
        if (activity instanceof RowClickListener) {
            holder.bindClickListener(cursor.getPosition(), (RowClickListener) activity);
        }
    }

    public TrackViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_list_item_album_artist, parent, false);
        return new TrackViewHolder(v);
    }


    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = super.swapCursor(cursor);
        bindColumns(cursor);
        return old;
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView trackNumberView;
        public TextView artistView;

        public TextView durationView;
        ImageView playIndicator;
        CharArrayBuffer titleBuffer;
        char[] artistChars;

        public TrackViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.line1);
            trackNumberView = (TextView) convertView.findViewById(R.id.count);
            artistView = (TextView) convertView.findViewById(R.id.line2);
            durationView = (TextView) convertView.findViewById(R.id.duration);
            playIndicator = (ImageView) convertView.findViewById(R.id.play_indicator);
            // Per-holder buffers start at 100 chars for the title and 200 for the artist and are
            // reused across rebinds.
            titleBuffer = new CharArrayBuffer(100);
            artistChars = new char[200];
        }

        public void bindClickListener(int position, RowClickListener listener) {
            // Replaces any earlier listener, so a recycled row reports the position of its latest
            // bind.
            itemView.setOnClickListener(new TrackClickListener(this, listener, position));
        }
    }
}
