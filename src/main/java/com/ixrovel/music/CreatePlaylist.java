/*
 * Builds a new playlist from a typed name and songs ticked in a list. onCreate queries every song
 * with a non-empty title, sorted by title, into a MediaCursorAdapter, and a list tap toggles that
 * adapter's selection. The activity owns that cursor and closes it in onDestroy. Save trims the
 * name and inserts a playlist row into MediaStore. It then maps the picked positions back to audio
 * ids through the same cursor, adds them with MusicPlayer.addToPlaylist and returns the new
 * playlist's Uri to the caller.
 */
package com.ixrovel.music;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrovel.adapters.MediaCursorAdapter;
import com.ixrovel.themelibrary.ThemeUtils;

import media.MediaSelections;

/**
 * Makes a playlist from a name and the songs picked from the list of all songs (a tap toggles
 * one). Save creates it in the media library and finishes with RESULT_OK and the playlist's Uri;
 * an empty name is refused.
 */
public class CreatePlaylist extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The columns loaded per song; _ID is also read on save to turn list positions into audio ids.
     */
    private static final String[] SONG_PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
    };

    private EditText nameField;
    private MediaCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.create_playlist_title);

        nameField = (EditText) findViewById(R.id.playlist_name);
        findViewById(R.id.save_playlist).setOnClickListener(this);
        // A direct query rather than a loader, so nothing but onDestroy closes this cursor.
        Cursor songs = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION,
                MediaSelections.nonEmptyTitleSelection, null, MediaSelections.titleAscOrder);
        // The empty from and to arrays name no columns to bind.
        adapter = new MediaCursorAdapter(this, R.layout.create_playlist_row, songs, new String[0], new int[0], 0);
        ListView list = (ListView) findViewById(R.id.playlist_songs);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The query can return null, hence the check before closing.
        if (adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the selection changes here; nothing is written until Save.
        adapter.toggleSelection(position);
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
     * Save: the picked songs go into the new playlist in list order.
     */
    @Override
    public void onClick(View v) {
        // Because of the trim, a name made only of spaces counts as empty and is refused.
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.playlist_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri playlist = getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider made no row; no songs are added then and the
        // activity stays open.
        if (playlist == null) {
            Toast.makeText(this, R.string.playlist_not_created, Toast.LENGTH_SHORT).show();
            return;
        }

        // Keys are the picked list positions, in ascending order.
        SparseBooleanArray picked = adapter.getSelectedItems();
        Cursor songs = adapter.getCursor();
        // One id per picked position: picking positions 2 and 5 gives a two-element array filled
        // from cursor rows 2 and 5.
        long[] ids = new long[picked.size()];
        for (int i = 0; i < ids.length; i++) {
            songs.moveToPosition(picked.keyAt(i));
            // The _ID index is looked up on each pass; SONG_PROJECTION includes _ID, so
            // getColumnIndexOrThrow finds it.
            ids[i] = songs.getLong(songs.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
        }
        // parseId takes the numeric last path segment of the inserted Uri as the playlist id.
        MusicPlayer.addToPlaylist(this, ids, ContentUris.parseId(playlist));
        setResult(RESULT_OK, new Intent().setData(playlist));
        finish();
    }
}
