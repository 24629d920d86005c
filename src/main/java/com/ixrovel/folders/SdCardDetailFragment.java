/*
 * Shows the audio tracks under one folder path, queried from the external MediaStore audio table,
 * and plays the tapped row. newInstance stores the path and display name as arguments, and
 * onActivityCreated reads them back (or the saved copies) before starting loader 10, whose
 * onCreateLoader builds a LIKE query on that path. Each finished load goes through bindCursor,
 * which hands the cursor to the adapter and keeps it for onRowClick, so a tap always works on the
 * cursor delivered last.
 */
package com.ixrovel.folders;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.adapters.SearchTrackAdapter;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.R;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.utils.PlaybackSession;

import media.MediaSelections;

/**
 * Lists the audio tracks inside a folder, loaded from MediaStore. A row callback starts playback
 * at that row.
 */
public class SdCardDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnCreateContextMenuListener, RowClickListener {

    /**
     * The same two keys are used for the creation arguments and for the saved instance state, so
     * either bundle can be read the same way in onActivityCreated.
     */
    private static final String ARG_FOLDER_PATH = "ARG_FOLDER_PATH";
    private static final String ARG_FOLDER_NAME = "ARG_FOLDER_NAME";

    View rootView;
    private String[] projection = new String[]{BaseColumns._ID, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ALBUM_ID};

    /**
     * A single placeholder filled in by buildCursorLoader; the escape clause makes a backslash in
     * the argument mark the next % or _ as a literal character.
     */
    private String selection = MediaStore.Audio.AudioColumns.DATA + " like ? escape '\\'";

    private String folderPath;

    private String folderName;

    private SearchTrackAdapter adapter;

    private Cursor cursor;

    private RecyclerView songList;

    public SdCardDetailFragment() {
    }

    /**
     * The raw Loader type means data arrives as Object and is cast here; only a Cursor result is
     * expected from the loader built in onCreateLoader.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    /**
     * Use this instead of the empty constructor, since onActivityCreated reads both values from
     * getArguments() on a fresh start.
     */
    public static SdCardDetailFragment newInstance(String folderPath, String folderName) {
        SdCardDetailFragment fragment = new SdCardDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER_PATH, folderPath);
        args.putString(ARG_FOLDER_NAME, folderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdcard_detail_screen, container, false);
        songList = (RecyclerView) rootView.findViewById(R.id.songList);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        songList.setLayoutManager(mLayoutManager);
        songList.setOnCreateContextMenuListener(this);
        // Touches are dropped while another window covers the list.
        songList.setFilterTouchesWhenObscured(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the saved copies written by onSaveInstanceState win over the original
        // arguments.
        if (savedInstanceState == null) {
            folderPath = getArguments().getString(ARG_FOLDER_PATH);
            folderName = getArguments().getString(ARG_FOLDER_NAME);
        } else {
            folderPath = savedInstanceState.getString(ARG_FOLDER_PATH);
            folderName = savedInstanceState.getString(ARG_FOLDER_NAME);
        }
        // The adapter is created only the first time; either way initLoader with id 10 is called,
        // which reuses an existing loader with that id and delivers its last result again instead
        // of querying anew.
        if (adapter == null) {
            adapter = new SearchTrackAdapter(this, getActivity(), null);
            songList.setAdapter(adapter);
            getLoaderManager().initLoader(10, null, this);
        } else {
            getLoaderManager().initLoader(10, null, this);
        }
    }

    @Override
    public void onRowClick(int position) {
        // Stays true unless setQueuePosition returns without throwing; only then is playAll skipped.
        boolean playFromCursor = true;
        // A tap on an empty result does nothing.
        if (cursor.getCount() == 0) {
            return;
        }
        // Use the running player directly when the cursor is already its session; fall back to starting playback from the cursor.
        if (cursor != null && cursor instanceof PlaybackSession && MusicPlayer.service != null)
            try {
                MusicPlayer.service.setQueuePosition(position);
                playFromCursor = false;
            } catch (Exception ignored) {
            }
        if (playFromCursor)
            MusicPlayer.playAll(getActivity(), cursor, position);

    }

    private Loader<Cursor> buildCursorLoader(String path) {
        // The path's own % and _ are escaped, and the trailing /% matches what lies inside the
        // folder only, e.g. "/sdcard/My_Music" becomes "/sdcard/My\_Music/%".
        String[] selectionArgs = {MediaSelections.escapeLike(path) + "/%"};
        // Rows come back sorted by the title key in ascending, case-insensitive order, which is
        // the order positions in onRowClick refer to.
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Audio.Media.TITLE_KEY + " COLLATE NOCASE ASC");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // folderPath is already set here, because onActivityCreated assigns it before calling
        // initLoader.
        return buildCursorLoader(folderPath);
    }

    /**
     * Keeps the cursor for onRowClick and refreshes the header texts on every load.
     */
    public void bindCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
        this.cursor = cursor;
        adapter.swapCursor(cursor);
        adapter.notifyDataSetChanged();
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView artist = (TextView) rootView.findViewById(R.id.artist);
        // With no folder name the header falls back to the fixed text "Playlist".
        if (folderName != null) {
            title.setText(folderName);
        } else {
            title.setText("Playlist");
        }
        if (this.cursor != null) {
            // Plural only above one, so 5 shows "5 Tracks", 1 shows "1 Track" and 0 shows "0
            // Track".
            if (this.cursor.getCount() > 1) {
                artist.setText(this.cursor.getCount() + " Tracks");
            } else {
                artist.setText(this.cursor.getCount() + " Track");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the values are in the bundle that onActivityCreated reads after
        // recreation.
        outState.putString(ARG_FOLDER_PATH, folderPath);
        outState.putString(ARG_FOLDER_NAME, folderName);
        super.onSaveInstanceState(outState);
    }
}
