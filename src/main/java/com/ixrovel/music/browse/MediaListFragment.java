/*
 * Lists playlists through a loader and a PlaylistAdapter, and acts on taps and on the adapter's
 * per-row menu callbacks. Each callback turns its adapter position into a cursor row with moveTo,
 * then reads the playlist's id or name from that row. Rename and delete first open a dialog. Its
 * button listener calls back into rename or delete here, with the id taken when the dialog opened.
 * Play and shuffle actions pass the playlist's song ids to MusicPlayer.
 */
package com.ixrovel.music.browse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrovel.adapters.PlaylistAdapter;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;


import media.AudioProjections;
import media.MediaCursorLoader;
import media.MediaSelections;
import media.QueryType;

/**
 * The Playlists tab: lists the playlists, opens one on a tap through the host's
 * showPlaylistFragment, and runs the row menu's actions.
 */
public class MediaListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        RowClickListener, PlaylistAdapter.PlaylistCallback {

    /**
     * Implemented by the host activity: shows the songs of the playlist with this name and id.
     */
    public interface MediaListCallback {
        /**
         * Both values come from the tapped row's NAME and _ID columns.
         */
        void showPlaylistFragment(String name, int id);
    }

    /**
     * Set in onAttach and cleared in onDetach; a tap after detaching reaches no host.
     */
    private MediaListCallback callback;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter;

    public static MediaListFragment newInstance() {
        return new MediaListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MediaListCallback, or attaching fails.
        if (context instanceof MediaListCallback) {
            callback = (MediaListCallback) context;
        } else {
            // The failure happens when the fragment attaches, before any row can be tapped.
            throw new RuntimeException(context.toString() + " must implement MediaListCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlists, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.playlists_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment acts as both the row-click listener and the playlist callback. The cursor
        // is null until the loader delivers.
        adapter = new PlaylistAdapter(getActivity(), this, this, null);
        recyclerView.setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MediaCursorLoader(getActivity(), AudioProjections.idNameProjection,
                MediaSelections.nonEmptyNameSelection, QueryType.PLAYLIST, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * A row tap: the host shows the playlist's songs.
     */
    @Override
    public void onRowClick(int position) {
        Cursor cursor = moveTo(position);
        // Nothing happens when the row can't be read or the host has detached.
        if (cursor != null && callback != null) {
            callback.showPlaylistFragment(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)));
        }
    }

    @Override
    public void playPlaylist(int position) {
        // playlistId gives -1 for a row that can't be read, and that value is passed on unchanged;
        // play starts at the list's first song.
        MusicPlayer.playAll(getActivity(), MusicPlayer.getSongListForPlaylist(getActivity(), playlistId(position)), 0);
    }

    @Override
    public void editPlaylist(int position) {
        // Edit opens the same songs screen that a tap opens.
        onRowClick(position);
    }

    /**
     * Asks for the new name in a dialog that starts with the current one.
     */
    @Override
    public void renamePlaylist(int position) {
        Cursor cursor = moveTo(position);
        if (cursor == null) {
            return;
        }
        EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        // The field starts with the current name, so a small change needs no retyping.
        input.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)));
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.library_rename_playlist)
                .setView(input)
                .setPositiveButton(R.string.ok, new PlaylistRenameListener(this, playlistId(position), input))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void shufflePlaylist(int position) {
        MusicPlayer.shuffle(getActivity(), MusicPlayer.getSongListForPlaylist(getActivity(), playlistId(position)));
    }

    /**
     * Appends the playlist's songs in random order to the end of the queue; what plays goes on.
     */
    @Override
    public void partialShufflePlaylist(int position) {
        long[] list = MusicPlayer.getSongListForPlaylist(getActivity(), playlistId(position));
        MusicPlayer.addToQueue(getActivity(), MusicPlayer.shuffled(list));
    }

    /**
     * Asks first; the playlist is removed only on the positive button.
     */
    @Override
    public void deletePlaylist(int position) {
        Cursor cursor = moveTo(position);
        if (cursor == null) {
            return;
        }
        // The name is read for the message before the dialog opens, while the cursor is on this
        // row.
        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.library_delete_playlist_desc, name))
                .setPositiveButton(R.string.ok, new PlaylistDeleteListener(this, playlistId(position)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Gives the playlist a new name; an empty name is refused with a message.
     */
    void rename(long playlistId, String name) {
        // The trimmed text is checked, so a name of only spaces is refused. For "  Road  ", the
        // stored name is "Road".
        if (name.trim().length() == 0) {
            Toast.makeText(getActivity(), R.string.library_playlist_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name.trim());
        // The update matches one playlist row by _ID; when the id is -1, no row matches.
        getActivity().getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
    }

    void delete(long playlistId) {
        getActivity().getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
    }

    /**
     * The adapter's cursor at position, or null when there is none.
     */
    private Cursor moveTo(int position) {
        Cursor cursor = adapter.getCursor();
        // moveToPosition returns false for a position outside 0 to count-1, so such a position
        // gives null rather than a cursor on the wrong row.
        return cursor != null && cursor.moveToPosition(position) ? cursor : null;
    }

    private long playlistId(int position) {
        Cursor cursor = moveTo(position);
        // -1 stands for no readable row.
        return cursor == null ? -1 : cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
    }
}
