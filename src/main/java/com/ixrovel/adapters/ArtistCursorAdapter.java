/*
 * Binds MediaStore artist rows: bindColumns resolves column indexes at construction and on every
 * swapCursor, then bindArtistView fills in the name and song count, wires the click listeners and
 * starts image loading. loadArtistImage asks an ArtistLookupTask for a saved image path and falls
 * back to fetchPath. A path it finds goes to loadArtwork, which has Glide decode a 70 by 70 bitmap
 * into an ArtistBitmapTarget. The overflow button leads through ArtistMenuClickListener to
 * showPopupMenu, then to ArtistMenuItemListener, which calls the fragment. currentCursor is shared
 * by binding, swapping and getSectionName.
 */
package com.ixrovel.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.R;
import com.ixrovel.music.browse.ArtistsFragment;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Cursor adapter, which binds artists to a UI
 */
public class ArtistCursorAdapter extends CursorRecyclerAdapter implements FastScrollRecyclerView.SectionedAdapter {
    private final Resources resources;
    ArtistsFragment fragment;

    /**
     * Decoded once and shared by all rows, as both the Glide placeholder and the fallback when no
     * path is found.
     */
    final BitmapDrawable defaultArt;
    /**
     * All four indexes stay 0 until a non-null cursor has been passed to bindColumns.
     */
    private int idIndex;
    private int artistIndex;
    private int albumCountIndex;
    private int trackCountIndex;
    /**
     * Last cursor bound or swapped in. Null after swapCursor(null), which makes getSectionName
     * return an empty label.
     */
    private Cursor currentCursor;
    private final String unknownArtist;

    @Override
    public void bindData(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder only builds ArtistViewHolder instances.
        bindArtistView((ArtistViewHolder) holder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Fast-scroll label: the first character of the artist name at position, or empty when no
     * cursor has been bound yet or the name is null. Moves currentCursor as a side effect.
     */
    @Override
    @NonNull
    public String getSectionName(int position) {
        String result = "";
        if (currentCursor != null) {
            // Moving the shared cursor here does not disturb binding, since onBindViewHolder
            // repositions the cursor before each bindData.
            currentCursor.moveToPosition(position);
            String s = currentCursor.getString(artistIndex);
            if (s != null) {
                result = s.substring(0, 1);
            }
        }
        return result;
    }

    /**
     * fragment is the owning fragment, used for menus, image loading and lookups. The avatar
     * bitmap is decoded once and shared by every row.
     */
    public ArtistCursorAdapter(final Context context, final ArtistsFragment fragment, final Cursor cursor) {
        super(cursor);

        this.fragment = fragment;
        resources = context.getResources();

        Bitmap artwork = BitmapFactory.decodeResource(resources, R.drawable.ic_ham_avatar);
        defaultArt = new BitmapDrawable(resources, artwork);
        // Filtering and dithering are turned off on the shared avatar drawable.
        defaultArt.setFilterBitmap(false);
        defaultArt.setDither(false);

        // With a null cursor nothing is resolved here, and a later swapCursor must bind the
        // columns before any row binds.
        bindColumns(cursor);

        unknownArtist = context.getString(R.string.unknown_artist_name);
    }


    private void bindColumns(Cursor cursor) {
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. The
            // cursor must therefore carry _ID, ARTIST, NUMBER_OF_ALBUMS and NUMBER_OF_TRACKS.
            idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            albumCountIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
            trackCountIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
        }
    }

    public ArtistViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_list_item_artist, parent, false);
        return new ArtistViewHolder(v);
    }

    public void bindArtistView(ArtistViewHolder view, Cursor cursor) {
        currentCursor = cursor;

        String artist = cursor.getString(artistIndex);
        // Both a null artist and MediaStore.UNKNOWN_STRING display the localized unknown-artist
        // text.
        boolean unknown = artist == null || artist.equals(MediaStore.UNKNOWN_STRING);
        String displayName = unknown ? unknownArtist : artist;

        view.nameView.setText(displayName);

        cursor.getInt(albumCountIndex);
        int trackCount = cursor.getInt(trackCountIndex);
        // One track reads "1 song"; three read "3 songs".
        if (trackCount > 1) {
            view.trackCountView.setText(trackCount + (" songs"));
        } else {
            view.trackCountView.setText(trackCount + (" song"));
        }
        view.trackCountView.setVisibility(View.VISIBLE);

        if (fragment instanceof RowClickListener) {
            view.bindClickListener(cursor.getPosition(), (RowClickListener) fragment);
        }

        // This listener reads the holder's position when clicked, not the position of this bind.
        view.menuButton.setOnClickListener(new ArtistMenuClickListener(this, view, cursor));

        // Rows with a null artist start no image load.
        if (artist != null && cursor != null) {
            loadArtistImage(view, artist, cursor.getPosition());
        }
    }


    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The base swap only schedules a rebind through notifyDataSetChanged, so the columns
        // resolved next are ready before rows bind. A null cursor keeps the old indexes.
        Cursor old = super.swapCursor(cursor);
        bindColumns(cursor);
        currentCursor = cursor;
        return old;
    }

    void showPopupMenu(View view, int position) {
        // The fragment's activity is the popup's context, so the fragment must still be attached.
        // ArtistMenuItemListener receives the position given here.
        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_artist, popup.getMenu());
        popup.setOnMenuItemClickListener(new ArtistMenuItemListener(this, position));

        popup.show();
    }

    /**
     * Looks up the row's views once per inflated layout so rebinds reuse them.
     */
    static class ArtistViewHolder extends RecyclerView.ViewHolder {
        /**
         * Line one.
         */
        TextView nameView;
        /**
         * Line two.
         */
        TextView trackCountView;
        /**
         * Line three.
         */
        TextView durationView;
        /**
         * Artist image.
         */
        ImageView playIndicator;
        /**
         * Overflow menu.
         */
        ImageView menuButton;

        public ArtistViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.line1);
            trackCountView = (TextView) convertView.findViewById(R.id.line2);
            durationView = (TextView) convertView.findViewById(R.id.duration);
            playIndicator = (ImageView) convertView.findViewById(R.id.play_indicator);
            menuButton = (ImageView) convertView.findViewById(R.id.menu);
        }

        public void bindClickListener(int position, RowClickListener listener) {
            // Each bind replaces the row's listener, so a recycled row reports its latest
            // position.
            itemView.setOnClickListener(new ArtistClickListener(this, listener, position));
        }
    }

    public void loadArtwork(String artistImageArtPath, ArtistViewHolder holder) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle. Each call builds a
        // new ArtistBitmapTarget for the given holder.
        if (fragment != null) {
            Glide.with(fragment).load(artistImageArtPath).asBitmap().centerCrop().override(70, 70)
                    .thumbnail(0.8f).format(DecodeFormat.PREFER_RGB_565).placeholder(defaultArt).into(new ArtistBitmapTarget(this, 70, 70, holder));
        }
    }

    public void loadArtistImage(ArtistViewHolder holder, String artist, int position) {
        // The saved path comes first and an empty one is treated as absent. When fetchPath also
        // returns null, the default avatar is shown right away. ArtistLookupTask's onPathFetched
        // can still load artwork later when a path arrives.
        ArtistImageFetcher.FetchTask task = new ArtistLookupTask(this, fragment.getActivity(), holder);
        String path = task.getSavedPath(artist);
        if (path != null && !path.matches("")) {
            loadArtwork(path, holder);
        } else {
            path = task.fetchPath(artist, position);
            if (path != null) {
                loadArtwork(path, holder);
            } else {
                holder.playIndicator.setImageDrawable(defaultArt);
            }
        }
    }
}
