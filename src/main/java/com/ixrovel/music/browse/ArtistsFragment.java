/*
 * Shows the device's artists in a list and lets the user filter it, open an artist's detail
 * screen, or play or queue all of an artist's songs. onCreateView must run first because it finds
 * the list and spinner views. onActivityCreated then creates the adapter and starts loader 0.
 * Every search edit restarts that loader with a new query. The loader's cursor comes back through
 * onLoadFinished to swapCursor, which hides the spinner, shows the list and hands the cursor to
 * the adapter. The row actions read that adapter cursor, moved to the tapped position.
 */
package com.ixrovel.music.browse;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ixrovel.adapters.ArtistCursorAdapter;
import com.ixrovel.analytics.AnalyticsLogger;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.ArtistDetaiList;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.utils.ActivityTransitions;
import com.ixrovel.utils.PlaybackConstants;

import media.AudioProjections;
import media.MediaCursorLoader;
import media.QueryType;

/**
 * @description: class displays list of all artists that are stored on your local storage.
 */
@SuppressWarnings("all")
public class ArtistsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, RowClickListener {
    /**
     * Assigned in onCreateView. onCreateLoader hides it and swapCursor shows it again, so it stays
     * hidden while a query is loading.
     */
    RecyclerView recyclerView;
    AnalyticsLogger tracker;
    ProgressBar progressBar;
    /**
     * The last cursor the loader delivered, the same object handed to the adapter. The row actions
     * read artistsAdapter.getCursor() rather than this field.
     */
    public Cursor cursor;
    private ArtistCursorAdapter artistsAdapter;
    /**
     * Overwritten by every playArtist and queueArtist call with the _ID string of the row acted
     * on.
     */
    private String selectedArtistId;
    /**
     * Filter text for the loader; null means no filter.
     */
    private String searchQuery;
    private String fallbackArtistId;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Runs on initLoader and on each restartLoader. progressBar and recyclerView are used
        // without null checks, so the views from onCreateView must already exist.
        progressBar.setVisibility(View.VISIBLE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        // Artist projection with no selection, the ARTISTS query type and the current searchQuery;
        // a null query loads every artist.
        return new MediaCursorLoader(getActivity(), AudioProjections.artistProjection, null, QueryType.ARTISTS, searchQuery);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.artistfragment, container, false);
        // Makes the hardware volume keys change the music stream while this screen's activity is
        // in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.album_listView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarw);
        recyclerView.setOnCreateContextMenuListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Starts with a null cursor until the first load finishes; passing this fragment lets the
        // adapter call back into onRowClick.
        artistsAdapter = new ArtistCursorAdapter(getActivity(), this, null);
        recyclerView.setAdapter(artistsAdapter);
        // Loader id 0 is the same id that onQueryTextChange restarts, so a search replaces this
        // loader instead of adding a second one.
        getLoaderManager().initLoader(0, null, this);
    }

    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Both the field and the adapter point at the new cursor; notifyDataSetChanged makes the
        // list redraw every row from it.
        this.cursor = cursor;
        artistsAdapter.swapCursor(cursor);
        artistsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The SearchView is built in code and set as the menu item's action view; the collapse
        // flag lets it expand from the icon and fold back.
        inflater.inflate(R.menu.menu_search_view, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = new SearchView(getActivity());
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        ActivityTransitions.setSearchHint(searchView, "Search artist");
        // Routes every keystroke to onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on return only when the adapter exists and MusicPlayer.service is set.
        if (artistsAdapter != null && MusicPlayer.service != null) {
            artistsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        Intent intent = new Intent(getActivity(), ArtistDetaiList.class);
        Cursor cursor = artistsAdapter.getCursor();
        // The position must be inside the cursor's row count; the id and name are then read from
        // that row by column name.
        cursor.moveToPosition(position);
        String artistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
        intent.putExtra(PlaybackConstants.ARTIST_ID, artistId);
        intent.putExtra(PlaybackConstants.ARTIST_NAME, artist);
        startActivity(intent);
    }

    /**
     * Looks up the row's artist id, fetches that artist's song ids as a long array and starts
     * playing them.
     */
    public void playArtist(int pos) {
        Cursor cursor = artistsAdapter.getCursor();
        cursor.moveToPosition(pos);
        selectedArtistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
        // The id is parsed as a long, so a non-numeric value throws NumberFormatException. A null
        // id column switches to fallbackArtistId.
        long[] list = selectedArtistId != null ? MusicPlayer.getSongListForArtist(getActivity(), Long.parseLong(selectedArtistId)) : MusicPlayer.getSongListForArtist(getActivity(), Long.parseLong(fallbackArtistId));
        // Index 0 starts playback at the first song of the fetched list.
        MusicPlayer.playAll(getActivity(), list, 0);
    }

    /**
     * Same artist lookup as playArtist, but the songs are appended to the existing queue instead
     * of replacing it.
     */
    public void queueArtist(int pos) {
        Cursor cursor = artistsAdapter.getCursor();
        cursor.moveToPosition(pos);
        selectedArtistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
        long[] list = selectedArtistId != null ? MusicPlayer.getSongListForArtist(getActivity(), Long.parseLong(selectedArtistId)) : MusicPlayer.getSongListForArtist(getActivity(), Long.parseLong(fallbackArtistId));
        MusicPlayer.addToQueue(getActivity(), list);
    }

    /**
     * Same intent as onItemClick: the artist id and name are passed as strings to the detail
     * screen.
     */
    public void openArtistDetail(int pos) {
        Intent intent = new Intent(getActivity(), ArtistDetaiList.class);
        Cursor cursor = artistsAdapter.getCursor();
        cursor.moveToPosition(pos);
        String artistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
        intent.putExtra(PlaybackConstants.ARTIST_ID, artistId);
        intent.putExtra(PlaybackConstants.ARTIST_NAME, artist);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        // A new tracker is made on every onStart and stopped in onStop, so each visible period
        // gets its own start/stop pair.
        tracker = new AnalyticsLogger(getActivity().getApplicationContext());
        tracker.start(getActivity());
        AnalyticsLogger.logScreen("ARTIST_FRAGMENT", getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Guards against onStop arriving with no tracker set.
        if (tracker != null) {
            tracker.stop(getActivity());
        }
        super.onStop();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text becomes null, so clearing the box from "ab" to "" reloads the full,
        // unfiltered artist list.
        searchQuery = TextUtils.isEmpty(newText) ? null : newText;
        // Restarting id 0 calls onCreateLoader again, so the spinner shows and the list hides on
        // every change.
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happened on each text change, so submit only reports the event as
        // handled.
        return true;
    }

    @Override
    public void onRowClick(int position) {
        // A row tap opens the artist detail screen. It also
        // passes the list position under "POSITION".
        Intent intent = new Intent(getActivity(), ArtistDetaiList.class);
        Cursor cursor = artistsAdapter.getCursor();
        cursor.moveToPosition(position);
        String artistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));

        intent.putExtra("POSITION",position);
        intent.putExtra(PlaybackConstants.ARTIST_ID, artistId);
        intent.putExtra(PlaybackConstants.ARTIST_NAME, artist);
        startActivity(intent);
    }
}
