/*
 * Loads the tracks of the genre or playlist named in its arguments into a TrackListAdapter, whose
 * touch callbacks come back to this fragment. For a playlist, an ItemTouchHelper sends each drag
 * step to onItemRangeMoved, which only records where the drag started and where it is now.
 * onRowClear then writes a single MediaStore moveItem. A swipe deletes the member row at once.
 * After either write, the members are queried directly and swapped in, instead of waiting for the
 * loader.
 */
package com.ixrovel.music.browse;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.adapters.TrackListAdapter;
import com.ixrovel.callbacks.RecyclerTouchCallback;
import com.ixrovel.listeners.TrackTouchHelperCallback;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

import media.AudioProjections;
import media.MediaCursorLoader;
import media.QueryType;

/**
 * The songs of one genre (GENERE_DATA) or one playlist (PLAYLIST_DATA). A tap plays the list from
 * that row. In a playlist the drag handle reorders songs and a swipe removes one; both are saved to
 * the media library (a drag once the row is let go).
 */
public class GenreListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, RecyclerTouchCallback {

    /**
     * Keys of the argument bundle. newInstance writes them, and onActivityCreated and onResume
     * read them.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";

    private QueryType type;
    /**
     * The genre or playlist id from the arguments. The loader filters by it, and for a playlist it
     * also builds the members URI.
     */
    private int parentId;
    private RecyclerView recyclerView;
    private TrackListAdapter adapter;
    /**
     * Set only for a playlist; a genre's rows can be neither dragged nor swiped.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Where the dragged row started (-1: no move yet) and where it is now; saved when it is let go.
     */
    private int dragFrom = -1;
    /**
     * Has a meaning only while dragFrom is 0 or more.
     */
    private int dragTo;

    /**
     * The arguments bundle survives when the fragment is re-created, so type, id and title are
     * read back from it rather than kept in fields set here.
     */
    public static GenreListFragment newInstance(QueryType type, int id, String title) {
        GenreListFragment fragment = new GenreListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        args.putInt(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_track_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.track_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = (QueryType) getArguments().getSerializable(ARG_TYPE);
        parentId = getArguments().getInt(ARG_ID);
        // Starts with no cursor; rows appear when onLoadFinished swaps in the loader's data.
        adapter = new TrackListAdapter(getActivity(), null, this);
        // The playing song is marked by its audio id, not by the queue position.
        adapter.queueMode = false;
        recyclerView.setAdapter(adapter);
        if (type == QueryType.PLAYLIST_DATA) {
            touchHelper = new ItemTouchHelper(new TrackTouchHelperCallback(adapter, this));
            touchHelper.attachToRecyclerView(recyclerView);
        }
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a screen that replaced this one, the toolbar shows this list's name again.
        getActivity().setTitle(getArguments().getString(ARG_TITLE));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // For a playlist the loader reads its own member projection, which carries audio_id.
        return new MediaCursorLoader(getActivity(), AudioProjections.trackProjection, null, type, null, parentId);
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
     * A row tap: plays the whole list from that row.
     */
    @Override
    public void onRowClick(int position) {
        Cursor cursor = adapter.getCursor();
        // A tap on a list that is not loaded yet, or is empty, is ignored.
        if (cursor == null || cursor.getCount() == 0) return;
        MusicPlayer.playAll(getActivity(), cursor, position);
    }

    /**
     * A swipe: removes that member from the playlist. The rows are read again before this returns,
     * because the adapter tells RecyclerView of the removal right after.
     */
    @Override
    public void onItemSwiped(int position) {
        Cursor cursor = adapter.getCursor();
        // getColumnIndexOrThrow throws IllegalArgumentException if the current cursor has no
        // member _ID column.
        cursor.moveToPosition(position);
        String memberId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID));
        // The delete matches the member row id, not the audio id, so a song listed twice loses
        // only the swiped entry.
        getActivity().getContentResolver().delete(membersUri(),
                MediaStore.Audio.Playlists.Members._ID + "=?", new String[]{memberId});
        reloadPlaylist();
    }

    /**
     * One step of a drag. Saving here would make the loader reload and the new rows end the drag,
     * so the whole move is saved once, when the row is let go.
     */
    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition) {
        if (dragFrom < 0) {
            // Only the first step sets the origin. For a drag from row 2 to row 4, the steps (2,3)
            // and (3,4) leave dragFrom at 2 and dragTo at 4, which is saved as one move from 2 to
            // 4.
            dragFrom = fromPosition;
        }
        dragTo = toPosition;
    }

    /**
     * The drag handle was touched: the ItemTouchHelper drags the row from here on.
     */
    @Override
    public void onRowSelected(RecyclerView.ViewHolder viewHolder) {
        if (touchHelper != null) {
            touchHelper.startDrag(viewHolder);
        }
    }

    /**
     * The row was let go; the helper has already ended the drag. A move is saved and the rows are
     * read again, so positions and taps follow the saved order.
     */
    @Override
    public void onRowClear(RecyclerView.ViewHolder viewHolder) {
        if (dragFrom >= 0) {
            // The adapter positions recorded during the drag are passed as the playlist positions
            // to move from and to.
            MediaStore.Audio.Playlists.Members.moveItem(getActivity().getContentResolver(), parentId, dragFrom, dragTo);
            // Reset before the reload, so the next drag records a fresh origin.
            dragFrom = -1;
            reloadPlaylist();
        }
    }

    private Uri membersUri() {
        // The members of this playlist on external storage; both the swipe delete and the reload
        // use this URI.
        return MediaStore.Audio.Playlists.Members.getContentUri("external", parentId);
    }

    private void reloadPlaylist() {
        // The query runs right here, so the list shows the write as soon as this method returns.
        adapter.swapCursor(getActivity().getContentResolver().query(membersUri(),
                AudioProjections.playlistMemberProjection, null, null,
                MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER));
    }
}
