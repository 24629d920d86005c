/*
 * Lists one artist's songs. The activity starts with an empty TrackAlbumArtistAdapter. Loader 0
 * then queries MediaStore for songs whose ARTIST_ID equals the intent's ARTIST_ID extra, in
 * titleAscOrder. onLoadFinished swaps the result into the adapter. onLoaderReset swaps in null, so
 * the adapter lets go of the cursor the loader is about to close. A row tap hands the adapter's
 * current cursor and the row position to MusicPlayer.playAll, so playback follows the order shown
 * in the list.
 */
package com.ixrovel.music;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixrovel.adapters.TrackAlbumArtistAdapter;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.PlaybackConstants;

import media.AudioProjections;
import media.MediaSelections;

/**
 * The songs of one artist (extras ARTIST_ID and ARTIST_NAME) under a toolbar titled with the
 * artist; a tap plays the list from that row.
 */
public class ArtistDetaiList extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, RowClickListener {

    private TrackAlbumArtistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored style has to be set before super.onCreate, as in ThemeActivity.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is the ARTIST_NAME extra; if the extra is missing, the title is set to null.
        getSupportActionBar().setTitle(getIntent().getStringExtra(PlaybackConstants.ARTIST_NAME));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.artist_songs);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Starts with no cursor, so the list is empty until onLoadFinished swaps the query result
        // in.
        adapter = new TrackAlbumArtistAdapter(this, this, null, false, false);
        recyclerView.setAdapter(adapter);
        // After a configuration change, initLoader reuses the existing loader 0 and its result
        // instead of querying again, so onCreateLoader reads the intent only when a new loader is
        // made.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity and returns to whichever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String artistId = getIntent().getStringExtra(PlaybackConstants.ARTIST_ID);
        return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioProjections.trackProjection,
                MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{artistId}, MediaSelections.titleAscOrder);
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
     * A row tap plays the artist's songs from that row.
     */
    @Override
    public void onRowClick(int position) {
        // The position indexes the same cursor the rows were bound from, so the song tapped is the
        // one playAll starts at.
        MusicPlayer.playAll(this, adapter.getCursor(), position);
    }
}
