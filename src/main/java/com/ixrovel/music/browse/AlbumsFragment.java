/*
 * Albums tab. The adapter is created with no cursor, and loader 0 (a MediaCursorLoader for albums)
 * fills it through onLoadFinished. A tap reads the album id from the adapter's cursor and plays
 * that album's songs. From onStart to onStop two broadcast receivers are registered on the
 * activity: one for storage being mounted or unmounted and one for
 * MediaPlaybackService.META_CHANGED. Each start creates new receivers and each stop unregisters
 * them.
 */
package com.ixrovel.music.browse;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.adapters.AlbumListAdapter;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;

import media.MediaCursorLoader;
import media.QueryType;

/**
 * The Albums tab: a grid of the device's albums; a tap plays the album. While started it listens
 * for storage being mounted or removed and for track changes.
 */
public class AlbumsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, RowClickListener {

    /**
     * The album id comes first: AlbumListAdapter reads it from column 0.
     */
    private static final String[] ALBUM_PROJECTION = {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.ALBUM_ART
    };

    /**
     * Assigned in onCreateView; onActivityCreated needs it to attach the adapter.
     */
    private RecyclerView recyclerView;
    private AlbumListAdapter adapter;
    private MediaMountReceiver mountReceiver;
    private RefreshReceiver refreshReceiver;

    public AlbumsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.albums_grid);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created with a null cursor; rows appear once the loader delivers.
        adapter = new AlbumListAdapter(getActivity(), this, null);
        recyclerView.setAdapter(adapter);
        // Loader id 0 is the only one this fragment uses; initLoader reuses an existing loader
        // with that id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter mountFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mountFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Storage mount broadcasts carry a file URI, so without this scheme the filter would not
        // match them.
        mountFilter.addDataScheme("file");
        mountReceiver = new MediaMountReceiver(this);
        // Registered on the activity, so it must be unregistered on the same activity, which
        // onStop does.
        getActivity().registerReceiver(mountReceiver, mountFilter);
        refreshReceiver = new RefreshReceiver(this);
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(MediaPlaybackService.META_CHANGED));
    }

    @Override
    public void onStop() {
        // Mirrors onStart: each onStop removes the receivers registered by the matching onStart.
        getActivity().unregisterReceiver(mountReceiver);
        getActivity().unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The album column order in ALBUM_PROJECTION is what the adapter and onRowClick rely on.
        return new MediaCursorLoader(getActivity(), ALBUM_PROJECTION, null, QueryType.ALBUMS, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader releases the cursor.
        adapter.swapCursor(null);
    }

    /**
     * A tap on an album plays its songs from the first one.
     */
    @Override
    public void onRowClick(int position) {
        Cursor cursor = adapter.getCursor();
        // moveToPosition returns false for an index outside the cursor, and then nothing plays.
        if (cursor != null && cursor.moveToPosition(position)) {
            // Column 0 is the album id from ALBUM_PROJECTION; getSongsForAlbum turns it into song
            // ids in track order, and playback starts at index 0.
            MusicPlayer.playAll(getActivity(), MusicPlayer.getSongsForAlbum(getActivity(), cursor.getLong(0)), 0);
        }
    }
}
