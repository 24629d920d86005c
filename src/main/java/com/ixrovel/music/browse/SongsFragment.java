/*
 * Shows the device's tracks with non-empty titles in a searchable list and starts playback from a
 * tapped row. onCreateView sets up the list. onActivityCreated creates the adapter and starts
 * loader 0, and each search edit restarts that loader with a new query. The resulting cursor is
 * kept in the cursor field and the adapter. Row taps and onActivityResult read that same cursor,
 * so they depend on a load having finished.
 */
package com.ixrovel.music.browse;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import com.ixrovel.adapters.SearchTrackAdapter;
import com.ixrovel.analytics.AnalyticsLogger;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.utils.ActivityTransitions;
import com.ixrovel.utils.PlaybackSession;

import media.AudioProjections;
import media.MediaCursorLoader;
import media.MediaSelections;
import media.QueryType;

/**
 * @description: class is responsible for displaying local songs
 */
@SuppressWarnings("all")
public class SongsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, View.OnCreateContextMenuListener,AdapterView.OnItemClickListener, RowClickListener {
    AnalyticsLogger tracker;
    /**
     * Filter text for the loader; null means no filter.
     */
    String searchQuery;
    private View rootView;
    private RecyclerView recyclerView;
    private SearchTrackAdapter songsAdapter;

    /**
     * The last loader result. Row taps and the playlist result both read it.
     */
    public Cursor cursor;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Checked for null here, unlike in ArtistsFragment. There is no spinner, so the list is
        // simply hidden until swapCursor shows it again.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }

        // Track projection restricted by the non-empty-title selection, with the ALl_TRACK query
        // type and the current searchQuery.
        return new MediaCursorLoader(getActivity(), AudioProjections.trackProjection, MediaSelections.nonEmptyTitleSelection, QueryType.ALl_TRACK, searchQuery);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapCursor(loader,data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.songsfragment, container, false);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.songList);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setOnCreateContextMenuListener(this);
        // Touches are dropped while another visible window covers the list.
        recyclerView.setFilterTouchesWhenObscured(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Starts with a null cursor until the first load; this fragment receives the row click
        // callbacks.
        songsAdapter = new SearchTrackAdapter(this, getActivity(), null);
        recyclerView.setAdapter(songsAdapter);
        // Loader id 0 matches the id restarted in onQueryTextChange.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onRowClick(int position) {

        // An empty result has nothing to play, so the tap is ignored.
        if (cursor.getCount() == 0) return;
        // When the cursor is a PlaybackSession and the service exists, the tap only moves the
        // service's queue position. If that throws, control falls through to playAll.
        if (cursor instanceof PlaybackSession && MusicPlayer.service != null) {
            try {
                MusicPlayer.service.setQueuePosition(position);
                return;
            } catch (Exception ignored) {

            }
        }
        // Otherwise the whole cursor becomes the queue, starting at the tapped row: tapping row 3
        // of 10 queues all 10 tracks and starts at index 3.
        MusicPlayer.playAll(getActivity(), cursor, position);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Same rules as onRowClick: do nothing on an empty cursor, move within the current
        // session, otherwise play everything from the position.
        if (cursor.getCount() == 0) return;
        if (cursor instanceof PlaybackSession && MusicPlayer.service != null) {
            try {
                MusicPlayer.service.setQueuePosition(position);
                return;
            } catch (Exception ignored) {

            }
        }
        MusicPlayer.playAll(getActivity(), cursor, position);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            // A cancelled result for request code 11 finishes the host activity.
            case 11:

                if (resultCode == getActivity().RESULT_CANCELED) {
                    getActivity().finish();
                }
                break;
            // For request code 16, a RESULT_OK intent with a data Uri adds songs through
            // addToPlaylist.
            case 16:
                if (resultCode == getActivity().RESULT_OK) {

                    Uri uri = intent.getData();
                    if (uri != null) {
                        // The song list comes from the whole current cursor, so every listed track
                        // is added, not a single row.
                        long[] list = MusicPlayer.getSongList(cursor);
                        // The Uri's last path segment must be numeric; otherwise Integer.parseInt
                        // throws NumberFormatException.
                        int last = Integer.parseInt(uri.getLastPathSegment());
                        MusicPlayer.addToPlaylist(getActivity(), list, last);
                    }
                }
                break;
        }
    }

    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        // Re-shows the list hidden by onCreateLoader.
        if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        this.cursor = cursor;
        // If the adapter does not exist yet, the cursor is still kept in the field but not shown,
        // and a toast appears instead.
        if (songsAdapter != null) {
            songsAdapter.swapCursor(cursor);
            songsAdapter.notifyDataSetChanged();


        } else {
            Toast.makeText(getActivity(), "Null Adapter", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onStart() {
        // A fresh tracker is started on each onStart and stopped in onStop.
        tracker = new AnalyticsLogger(getActivity().getApplicationContext());
        tracker.start(getActivity());

        AnalyticsLogger.logScreen("TRACK_FRAGMENT", getActivity());

        super.onStart();
    }

    @Override
    public void onStop() {
        if (tracker != null) {
            tracker.stop(getActivity());
        }
        super.onStop();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search_view, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = new SearchView(getActivity());
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);

        ActivityTransitions.setSearchHint(searchView, "Search tracks");
        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text becomes null, so clearing the box reloads every non-empty-title track.
        searchQuery = TextUtils.isEmpty(newText) ? null : newText;
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each change; submit is only reported as handled.
        return true;
    }




}
