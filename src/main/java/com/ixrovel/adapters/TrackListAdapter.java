/*
 * Binds track rows from a MediaStore cursor into a RecyclerView: title, artist, duration, album
 * art and an animated equalizer icon. Column indices are resolved by bindColumns in the
 * constructor and again on every swapCursor. The audio id comes from the playlist member column
 * when it exists, and from _ID otherwise. ItemMoveCallback events are passed to the
 * RecyclerTouchCallback before the adapter announces the change to RecyclerView. The playing row
 * is found by asking MusicPlayer.service on each bind.
 */
package com.ixrovel.adapters;

import android.app.Activity;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.callbacks.RecyclerTouchCallback;
import com.ixrovel.listeners.DragStateListener;
import com.ixrovel.listeners.ItemMoveCallback;
import com.ixrovel.music.R;
import com.ixrovel.music.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Track rows with drag reordering, swipe removal and a playing indicator. queueMode decides whether
 * the queue position or the audio id marks the current track.
 */
public class TrackListAdapter extends CursorRecyclerAdapter implements ItemMoveCallback {

    /**
     * Holds the row views and reusable text arrays. Starting a drag tints the row light gray, and
     * finishing it turns the row transparent again.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder implements DragStateListener {
        TextView titleView;
        TextView artistView;
        TextView durationView;
        ImageView playIndicator;
        CharArrayBuffer titleBuffer;
        char[] artistChars;
        ImageView dragHandle;
        ImageView albumArtView;

        public TrackViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.line1);
            artistView = (TextView) v.findViewById(R.id.line2);
            durationView = (TextView) v.findViewById(R.id.duration);
            playIndicator = (ImageView) v.findViewById(R.id.play_indicator);
            dragHandle = (ImageView) v.findViewById(R.id.dragImage);
            albumArtView = (ImageView) v.findViewById(R.id.image);

            // These arrays are reused across binds, so text is copied into them instead of
            // creating new strings for each row.
            titleBuffer = new CharArrayBuffer(100);
            artistChars = new char[200];
        }

        public void bindClickListener(int position, RowClickListener listener) {
            itemView.setOnClickListener(new TrackItemClickListener(this, listener, position));
        }

        @Override
        public void onDragStarted() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onDragFinished() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private final List<String> sectionNames = new ArrayList<>();
    private int titleColumn;
    private int artistColumn;
    private int durationColumn;
    private int audioIdColumn;
    /**
     * When true, audio id matching is switched off, so outside queue mode no row shows the
     * indicator.
     */
    boolean isSingleTrack;
    private Activity activity;
    Cursor cursor;
    final RecyclerTouchCallback listener;
    private AlphabetIndexer alphabetIndexer;

    /**
     * When true, the playing row is the one whose cursor position equals the service's queue
     * position. When false, it is the one whose audio id equals the service's audio id.
     */
    public boolean queueMode = true;


    /**
     * The cast holds because only TrackViewHolder instances are created.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindTrackViewHolder((TrackViewHolder) viewHolder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrackViewHolder(parent, viewType);
    }

    /**
     * bindColumns runs before any bind. A cursor that lacks title, artist or duration throws from
     * here.
     */
    public TrackListAdapter(Activity activity,  Cursor cursor, RecyclerTouchCallback listener) {
        super(cursor);
        this.listener = listener;
        this.activity = activity;
        bindColumns(cursor);
        this.cursor = cursor;
    }


    public TrackViewHolder createTrackViewHolder(ViewGroup parent, int position) {

        View trackView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_track_list_item, parent, false);
        return new TrackViewHolder(trackView);
    }

    private final StringBuilder artistBuilder = new StringBuilder();



    public void bindTrackViewHolder(TrackViewHolder holder, Cursor cursor) {

        // Copies the title into the holder's buffer rather than creating a new String.
        cursor.copyStringToBuffer(titleColumn, holder.titleBuffer);
        holder.titleView.setText(holder.titleBuffer.data, 0, holder.titleBuffer.sizeCopied);

        // Duration is stored in milliseconds, and integer division drops the fraction. For
        // example, 999 ms gives 0 and an empty label, while 61500 ms passes 61 seconds to
        // makeTimeString.
        int seconds = cursor.getInt(durationColumn) / 1000;
        if (seconds == 0) {
            holder.durationView.setText("");
        } else {

            holder.durationView.setText(MusicPlayer.makeTimeString(activity, seconds));
        }


        final StringBuilder builder = artistBuilder;
        // The builder is shared by every row, so it is emptied first.
        builder.delete(0, builder.length());


            final String artist = cursor.getString(artistColumn);

            // A null artist, or MediaStore's unknown marker, is shown as the fixed text Unknown.
            if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                builder.append("Unknown");
            } else {
                builder.append(artist);
            }

        final int len = builder.length();
        // The artist array grows only when the name is longer than it; a 250-character name, for
        // example, replaces the 200-slot array. Shorter names keep using it.
        if (holder.artistChars.length < len) {
            holder.artistChars = new char[len];
        }
        builder.getChars(0, len, holder.artistChars, 0);
        holder.artistView.setText(holder.artistChars, 0, len);
        holder.artistView.setVisibility(View.VISIBLE);

        ImageView iv = holder.playIndicator;
        // The value stays -1 when there is no service or the call throws, and -1 never equals a
        // cursor position.
        long id = -1;

        if (MusicPlayer.service != null) {
            try {

                if (queueMode)
                    id = MusicPlayer.service.getQueuePosition();
                else

                    id = MusicPlayer.service.getAudioId();

            } catch (Exception ignored) {
            }
        }

        // The callback is attached as the row click listener only when it also implements
        // RowClickListener.
        if (listener instanceof RowClickListener) {
            holder.bindClickListener(cursor.getPosition(), listener);
        }

        // A new touch listener is set on each bind, tying the drag handle to this holder.
        holder.dragHandle.setOnTouchListener(new DragTouchListener(this, holder));

        // Example: in queue mode with queue position 4, only the row at cursor position 4 shows
        // the equalizer. Outside queue mode, every row whose audio id equals the playing id shows
        // it, unless isSingleTrack is set.
        if ((queueMode && cursor.getPosition() == id) || !queueMode && !isSingleTrack && cursor.getLong(audioIdColumn) == id) {
            iv.setBackgroundResource(R.drawable.ic_equalizer_white_36dp);
            iv.setVisibility(View.VISIBLE);
            try {
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) iv.getBackground();

                // Starting the animation is posted to the view's queue instead of done inline, so
                // it happens after this bind returns.
                iv.post(new AnimationStarter(this, frameAnimation));

            } catch (Exception ignored) {
            }

        } else {
            // GONE also frees the indicator's space on rows that are not playing.
            iv.setVisibility(View.GONE);
        }

        loadAlbumArt(cursor.getInt(audioIdColumn), holder);
    }




    /**
     * The callback is told about the swipe first, and only then is the removal announced so
     * RecyclerView can animate it.
     */
    @Override
    public void onItemSwipe(int position) {
        listener.onItemSwiped(position);
        notifyItemRemoved(position);
    }

    /**
     * Always returns true, so every move counts as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        listener.onItemRangeMoved(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }


    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = super.swapCursor(cursor);
        // The indices are resolved again because the new cursor may order its columns differently.
        bindColumns(cursor);
        return old;
    }


    /**
     * A null cursor leaves every index unchanged.
     */
    private void bindColumns(Cursor cursor) {

        if (cursor != null) {

            titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE);
            artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST);
            durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION);
            try {
                // Playlist member cursors carry AUDIO_ID; plain audio cursors lack it and use _ID
                // instead. If neither column exists, the exception from the second lookup
                // propagates.
                audioIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);

            } catch (IllegalArgumentException e) {
                audioIdColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);

            }
            if (alphabetIndexer != null) {
                alphabetIndexer.setCursor(cursor);
            }

        }
    }


    /**
     * Builds the track's MediaStore album art URI by appending the audio id and "/albumart" to the
     * external audio media path. Glide shows the small placeholder until the image arrives, then
     * decodes it center-cropped in RGB_565.
     */
    private void loadAlbumArt(int audioId, TrackViewHolder holder) {

        Uri albumArtUri = Uri.parse("content://media/external/audio/media/" + audioId + "/albumart");

        if (albumArtUri != null) {
            Glide.with(activity).load(albumArtUri).asBitmap().format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_small).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.albumArtView);
        } else {
            holder.albumArtView.setImageResource(0);


        }
    }


}
