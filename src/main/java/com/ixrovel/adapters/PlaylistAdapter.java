/*
 * Shows one row per playlist from a MediaStore playlists cursor, setting the name and wiring two
 * click listeners each time a row is bound. bindData reads the name through nameColumn.
 * bindColumns resolves that index from the constructor's cursor and again on every swapCursor, so
 * it matches the cursor being bound. Both listeners capture the cursor position at bind time. The
 * menu listener calls showMenu, whose popup hands the chosen item to a PlaylistMenuItemListener
 * built with that same position.
 */
package com.ixrovel.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.R;

/**
 * Binds playlist rows (_id, name) from a cursor. A row tap goes to the RowClickListener, the
 * row's menu to playlistCallback.
 */
public class PlaylistAdapter extends CursorRecyclerAdapter {

    /**
     * The playlist actions of the row menu, each with the row position.
     */
    public interface PlaylistCallback {
        void playPlaylist(int position);

        void editPlaylist(int position);

        void renamePlaylist(int position);

        void shufflePlaylist(int position);

        void partialShufflePlaylist(int position);

        void deletePlaylist(int position);
    }

    final Context context;
    final PlaylistCallback playlistCallback;
    final RowClickListener listener;
    /**
     * Stays 0 until a non-null cursor is given. A null cursor in swapCursor keeps the index of the
     * previous cursor.
     */
    private int nameColumn;

    public PlaylistAdapter(Context context, PlaylistCallback callback, RowClickListener listener, Cursor cursor) {
        super(cursor);
        this.context = context;
        this.playlistCallback = callback;
        this.listener = listener;
        bindColumns(cursor);
    }

    private void bindColumns(Cursor cursor) {
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the name column is
            // absent, so a wrong cursor fails at construction or swap rather than while binding.
            nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
        }
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, Cursor cursor) {
        PlaylistViewHolder playlistHolder = (PlaylistViewHolder) holder;
        String name = cursor.getString(nameColumn);
        // The cursor's position for this row, e.g. 3 for the fourth row; it stays fixed in both
        // listeners until the row is bound again.
        int position = cursor.getPosition();
        playlistHolder.nameView.setText(name);
        // Fresh listeners on every bind replace the ones left from the holder's previous row,
        // since holders are recycled.
        playlistHolder.itemView.setOnClickListener(new ItemPositionClickListener(playlistHolder, listener, position));
        playlistHolder.menuButton.setOnClickListener(new PlaylistMenuClickListener(this, playlistHolder, position, name));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_item, parent, false);
        return new PlaylistViewHolder(view);
    }

    /**
     * Column indexes are re-read for the new cursor; the previous cursor is returned.
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = super.swapCursor(cursor);
        bindColumns(cursor);
        return old;
    }

    /**
     * Opens the playlist menu at the row's menu button; name is the playlist shown in that row.
     */
    void showMenu(ImageView anchor, int position, String name) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_playlist, popup.getMenu());
        // Only the position reaches the item listener; the name is not passed on to it.
        popup.setOnMenuItemClickListener(new PlaylistMenuItemListener(this, position));
        popup.show();
    }

    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView menuButton;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.playlist_name);
            menuButton = (ImageView) itemView.findViewById(R.id.playlist_menu);
        }
    }
}
