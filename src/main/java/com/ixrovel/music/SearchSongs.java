/*
 * Screen listing songs from a content URI filtered by title as the user types. onCreate picks the
 * URI, either all external audio or a genre's members from the "GENRE" extra, and sets up the
 * list. showSongs runs a new query on every text change and on every resume, swaps the result into
 * TrackCursorAdapter and closes the previous cursor. A tap hands the adapter's cursor and the
 * tapped row to MusicPlayer.playAll, so the whole visible list becomes the queue.
 */
package com.ixrovel.music;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrovel.adapters.TrackCursorAdapter;
import com.ixrovel.themelibrary.ThemeUtils;

import media.AudioProjections;
import media.MediaSelections;

/**
 * Searches all songs by title. Started with ACTION_PICK and the "GENRE" extra (the Genres menu's
 * view), it lists that genre's songs instead, titled with the "title" extra. A tap plays the list
 * from that row; each row's menu plays, queues or deletes its song.
 */
public class SearchSongs extends AppCompatActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * Replaced in onCreate when a genre is given; every query in showSongs reads from this URI.
     */
    private Uri songsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Null until the first text change, which showSongs treats as no filter.
     */
    private String query;
    private TrackCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_songs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The genre id comes as a decimal string, for example "12".
        String genre = getIntent().getStringExtra("GENRE");
        if (genre != null) {
            // Genre members are queried with the same track projection and title selection as the
            // full song list.
            songsUri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genre));
            setTitle(getIntent().getStringExtra("title"));
        } else {
            setTitle(R.string.search_songs_title);
        }

        ((SearchView) findViewById(R.id.search_view)).setOnQueryTextListener(this);
        ListView list = (ListView) findViewById(R.id.search_list);
        // Starts with no cursor and empty column mappings; rows are filled once showSongs supplies
        // a cursor.
        adapter = new TrackCursorAdapter(this, R.layout.search_track_row, null, new String[0], new int[0]);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     * The songs are read again on every return, so a song deleted from a row's menu is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSongs();
    }

    @Override
    protected void onDestroy() {
        // The cursor is detached from the adapter before it is closed, so the list never reads a
        // closed cursor.
        Cursor cursor = adapter.getCursor();
        adapter.swapCursor(null);
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke triggers a fresh query, so the list always matches the current text.
        query = newText;
        showSongs();
        // True tells SearchView the change has been handled.
        return true;
    }

    /**
     * Returns false so the search field hides the keyboard; the list already matches the text.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's index in the cursor is the queue's start index, because getSongList
        // keeps cursor order.
        MusicPlayer.playAll(this, adapter.getCursor(), position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Songs whose title contains the typed text, by title. The old cursor is closed here because
     * TrackCursorAdapter.swapCursor hands back the new one.
     */
    private void showSongs() {
        // The non-empty-title condition always applies; the title filter is added only when text
        // has been typed.
        String selection = MediaSelections.nonEmptyTitleSelection;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(query)) {
            selection += " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
            // The LIKE argument is wrapped in % on both sides, so "love" matches any title that
            // contains it. It goes in as a bound argument rather than being pasted into the SQL.
            selectionArgs = new String[]{"%" + query + "%"};
        }
        // The old cursor is read before the swap so it can be closed once the new one is in place.
        Cursor old = adapter.getCursor();
        adapter.swapCursor(getContentResolver().query(songsUri, AudioProjections.trackProjection,
                selection, selectionArgs, MediaSelections.titleAscOrder));
        if (old != null) {
            old.close();
        }
    }
}
