/*
 * Shows audio genres from a loader in a RecyclerView through a GenreAdapter, and keeps the latest
 * cursor both in the adapter and in the public cursor field. A tap reads the genre's id and name
 * from the tapped row and hands them to the host's OnGenreInteractionListener. showGenreMenu opens
 * a popup whose listener gets the genre's id and name; the play, queue, shuffle and open helpers
 * here each take a genre id and pass it to MusicPlayer or to an ACTION_PICK intent. onStart and
 * onStop open and close an analytics session.
 */
package com.ixrovel.music.genres;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.ixrovel.analytics.AnalyticsLogger;
import com.ixrovel.callbacks.RowClickListener;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.R;
import com.ixrovel.music.MusicPlayer;
import media.AudioProjections;
import media.MediaCursorLoader;
import media.MediaSelections;
import media.QueryType;

/**
 * Lists audio genres through a loader and reports a row click to the hosting activity.
 */
public class GenresFragment extends Fragment implements LoaderManager.LoaderCallbacks,View.OnCreateContextMenuListener, RowClickListener {

    /**
     * A new logger is made in every onStart; onStop ends the session only when a logger exists.
     */
    private AnalyticsLogger tracker;

    /**
     * Implemented by the host activity; receives the tapped genre's name and id.
     */
    public interface OnGenreInteractionListener {
        void onGenreSelected(String name, int id);
    }
    private OnGenreInteractionListener listener;
    private boolean contextMenuSuppressed;
    private String searchText=null;
    /**
     * Public, and replaced on each load; onCreateContextMenu reads its header row from this field.
     */
    public Cursor cursor;
    private GenreAdapter adapter;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader callbacks are raw types, so the data is cast to a Cursor here.
        setGenreCursor((Loader<Cursor>) loader,(Cursor)data);
    }
    RecyclerView recyclerView;
    public static GenresFragment newInstance() {
        GenresFragment fragment = new GenresFragment();
        // The bundle is empty, so getArguments never returns null for fragments made here.
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnGenreInteractionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnGenreInteractionListener) {
            listener = (OnGenreInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. onRowClick would throw if it were called after this point.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.playlistfragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.play_listView);

        // Long presses on the list reach onCreateContextMenu.
        recyclerView.setOnCreateContextMenuListener(this);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The cursor is normally still null here. Rows appear once the loader delivers data
        // through setGenreCursor.
        adapter = new GenreAdapter(this,cursor);
        recyclerView.setAdapter(adapter);
        // Loader id 0. initLoader reuses an existing loader across configuration changes and
        // delivers its data again.
        getLoaderManager().initLoader(0,null,this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new MediaCursorLoader(getActivity(), AudioProjections.idNameProjection, MediaSelections.musicGenresSelection,
                QueryType.GENERE,searchText);
    }

    public void setGenreCursor(Loader<Cursor> l, Cursor data){
        // The field is kept for the context-menu header. The adapter re-reads column indexes on
        // swap.
        cursor=data;
        adapter.swapCursor(data);
        // Rebinds every row after the swap.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor before the loader closes it, so the adapter never reads a closed
        // cursor.
        adapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case 8:
                MusicPlayer.onPlaylistOptionSelected();
                break;
            default:
                break;
        }
        // The item still goes to the default handling after any action here, and that result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // A RecyclerView gives no menu info, so its long press builds no menu.
        if (!contextMenuSuppressed && menuInfo != null) {
            // menuInfo must be an AdapterContextMenuInfo, or this cast throws ClassCastException.
            final AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.add(0, 5, 0, R.string.play_selection);
            // An id of 0 or more adds items 15 and 17. An id of exactly -1 adds item 16. Item 5 is
            // always added.
            if (mi.id >= 0) {
                menu.add(0, 15, 0,R.string.delete_playlist_menu);
            }

            if (mi.id == -1L) {
                menu.add(0, 16, 0,R.string.edit_playlist_menu);
            }
            if (mi.id >= 0) {
                menu.add(0, 17, 0,R.string.rename_playlist_menu);
            }
            cursor.moveToPosition(mi.position);
            menu.setHeaderTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)));
        }
    }

    public void playGenre(int id){
        MusicPlayer.playGenre(getActivity(), id);

    }

    @Override
    public void onStart() {
        // Built from the application context each time the fragment starts.
        tracker = new AnalyticsLogger(getActivity().getApplicationContext());
        tracker.startSession(getActivity());

        AnalyticsLogger.logScreen("GENRE_FRAGMENT",getActivity());
        super.onStart();


    }

    @Override
    public void onStop() {
        if (tracker != null) {
            tracker.endSession(getActivity());
        }
        super.onStop();
    }


    @Override
    public void onRowClick(int position) {

        // Reads from the adapter's current cursor. Before the first load the cursor is null and
        // the click is ignored.
        Cursor cursor=adapter.getCursor();
        if (cursor!=null){
            cursor.moveToPosition(position);
            // Playlists._ID is the standard "_id" column, the same name the genre rows carry.
            int genreId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
            // The literal "name" is the same column name as MediaStore.Audio.Genres.NAME.
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            // Reports the genre's name and id to the host.
            listener.onGenreSelected(name,genreId);
        }
    }


    public void showGenreMenu(View view, int id, String genreName) {
        // Anchored to the tapped view. The listener gets the genre's id and name, so its actions
        // need no cursor.
        PopupMenu popupMenu=new PopupMenu(getActivity(),view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_genre, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new GenreMenuItemClickListener(this,id,genreName));
        popupMenu.show();
    }

    final void addGenreToQueue(int genreId) {
        // Reads all of the genre's song ids, then appends them to the end of the queue.
        long[] toAddTrack = MusicPlayer.getSongListForGenre(getActivity(), genreId);
        MusicPlayer.addToQueue(getActivity(), toAddTrack);

    }
    public void shuffleGenre(int id) {
        MusicPlayer.shuffleGenre(getActivity(), id);
    }


    public void openGenreTracks(int id,String name){
        Intent launchIntent = new Intent(Intent.ACTION_PICK);
        // The receiving activity is resolved by this action and the track directory MIME type.
        launchIntent.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/track");
        Log.d("PLAY LIST ID ",""+id);
        // The genre id is sent as a decimal string, for example 12 becomes "12".
        launchIntent.putExtra("GENRE", Long.valueOf(id).toString());
        // The receiving screen gets the genre's name under "title".
        launchIntent.putExtra("title",name);
        startActivity(launchIntent);
    }
}
