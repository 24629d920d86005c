/*
 * Background loader that runs one MediaStore query chosen by a QueryType and hands the resulting
 * Cursor to its caller. loadInBackground calls queryCursor, which switches to a per-type helper
 * that adds an optional filter parameter and a sort order. deliverResult routes the cursor through
 * deliverCursor, which keeps the latest cursor in a field and closes the one it replaces.
 * onStartLoading redelivers the cached cursor and reloads when there is none or content changed.
 * It also registers one observer on the audio, playlist and genre URIs, which onReset and
 * onAbandon detach.
 */
package media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

public class MediaCursorLoader extends AsyncTaskLoader {
    private QueryType queryType;
    private String selection;
    /**
     * Added to the query URI as a "filter" parameter when not empty; the ALBUMS query ignores it.
     */
    private String filter;
    private String[] projection;
    /**
     * Latest delivered result, owned by this loader: it is closed when deliverCursor replaces it
     * or when the loader is reset.
     */
    private Cursor cursor;
    /**
     * Playlist or genre id for the member queries; it stays 0 when the five-argument constructor
     * is used.
     */
    private int parentId;

    /**
     * Lets registerObservers run only once, even though every start calls it, until a reset or
     * abandon clears the flag.
     */
    private boolean observerRegistered = false;
    /**
     * One observer instance backs all URI registrations (audio media, playlists and genres), so a
     * single unregister call detaches it from all.
     */
    private final Loader<Cursor>.ForceLoadContentObserver contentObserver = new Loader.ForceLoadContentObserver();


    @Override
    public void deliverResult(Object data) {
        // The raw AsyncTaskLoader type passes Object, so the result is cast back to the Cursor
        // that queryCursor returned.
        deliverCursor((Cursor) data);
    }

    @Override
    public Object loadInBackground() {
        return queryCursor();
    }

    public MediaCursorLoader(Context context, String[] projection, String selection, QueryType queryType, String filter) {
        super(context);
        this.projection = projection;
        this.selection = selection;
        this.queryType = queryType;
        this.filter = filter;
    }

    public MediaCursorLoader(Context context, String[] projection, String selection, QueryType queryType, String filter, int parentId) {
        super(context);
        this.projection = projection;
        this.selection = selection;
        this.queryType = queryType;
        this.filter = filter;
        this.parentId = parentId;
    }


    /**
     * Closes a result that arrives after reset; otherwise keeps it, hands it to the caller when
     * started and closes the cursor it replaces.
     */
    public void deliverCursor(Cursor cursor) {
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The identity check matters because onStartLoading passes the cursor already held back
        // in. Without it, oldCursor and cursor would be the same object and the cursor just
        // delivered would be closed.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }

    }

    /**
     * A load cancelled by a stop or reset still finished; its cursor is closed.
     */
    @Override
    public void onCanceled(Object data) {
        // data is null when the query produced no cursor, for example for a query type without a
        // case.
        if (data != null) {
            ((Cursor) data).close();
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result is handed over at once, so the caller has data before any reload
        // finishes.
        if (cursor != null) {
            deliverCursor(cursor);
        }
        // takeContentChanged returns and clears the flag the observer sets while the loader is
        // stopped, so a change missed then causes one reload here. A null cursor always forces the
        // first load.
        if (takeContentChanged() || cursor == null) {

            forceLoad();
        }

        registerObservers();

    }

    @Override
    protected void onStopLoading() {
        // A load already running still finishes; its cursor then reaches onCanceled and is closed.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Stop the loader if it's still running
        onStopLoading();

        // Closing and clearing the reference makes the next start run a fresh load.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;

        // Unregister any observers
        unregisterObservers();

    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
        // Unlike onReset, this keeps the cached cursor open; only change notifications stop.
        unregisterObservers();
    }

    /**
     * Runs on the loader's background thread. Types without a case here, such as FOLDERS or IMAGE,
     * return a null cursor.
     */
    public Cursor queryCursor() {


        // A null type fails at once with an exception, instead of falling through to a null
        // cursor.
        if (queryType == null)
            throw new RuntimeException(getContext().toString() + " Query type should not null");


        Cursor cursor = null;
        switch (queryType) {

            case ALl_TRACK:
                cursor = queryAllTracks();
                break;
            case ARTISTS:
                cursor = queryArtists();
                break;
            case ALBUMS:
                // Albums are queried inline, with no filter parameter, sorted by album name.
                cursor = getContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        projection, selection, null, MediaStore.Audio.Albums.ALBUM + " ASC");
                break;
            case PLAYLIST:
                cursor = queryPlaylists();
                break;
            case GENERE:
                cursor = queryGenres();
                break;
            case GENERE_DATA:
                cursor = queryGenreMembers();
                break;
            case PLAYLIST_DATA:
                cursor = queryPlaylistMembers();
                break;
        }

        return cursor;
    }

    /**
     * Registers an observer to get notifications from the content provider
     * when the cursor needs to be refreshed.
     */
    private void registerObservers() {
        if (!observerRegistered) {
            ContentResolver cr = getContext().getContentResolver();

            cr.registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                    contentObserver);
            cr.registerContentObserver(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true,
                    contentObserver);
            cr.registerContentObserver(
                    MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, true,
                    contentObserver);
            observerRegistered = true;
        }
    }

    /**
     * Unregisters the observers.
     */
    private void unregisterObservers() {
        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }


    private Cursor queryAllTracks() {
        Uri allTracks = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // TextUtils.isEmpty treats null and "" alike, so either leaves the base URI unchanged;
        // otherwise the Uri.encode'd text is added as a "filter" query parameter. The other query
        // helpers repeat this pattern.
        if (!TextUtils.isEmpty(filter)) {
            allTracks = allTracks.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filter)).build();
        }

        return getContext().getContentResolver().query(allTracks, projection,
                selection, null, MediaSelections.titleAscOrder);
    }

    private Cursor queryArtists() {
        Uri artists = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        if (!TextUtils.isEmpty(filter)) {
            artists = artists.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filter)).build();
        }
        return getContext().getContentResolver().query(artists, projection,
                selection, null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);



    }

    private Cursor queryPlaylists() {


        Uri playlists = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        if (!TextUtils.isEmpty(filter)) {
            playlists = playlists.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filter)).build();
        }

        return getContext().getContentResolver().query(playlists, projection,
                selection, null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);



    }

    private Cursor queryGenres() {

        Uri genres = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        if (!TextUtils.isEmpty(filter)) {
            genres = genres.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filter)).build();
        }

        // Genre names sort case-insensitively through the NOCASE collation.
        return getContext().getContentResolver().query(genres, projection, selection, null, MediaSelections.nameNocaseOrder);

    }

    private Cursor queryGenreMembers() {
        // Builds the members URI of genre parentId on the external volume; after the five-argument
        // constructor this is genre 0.
        Uri genre = MediaStore.Audio.Genres.Members.getContentUri("external", parentId);
        if (!TextUtils.isEmpty(filter)) {
            genre = genre.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filter)).build();
        }
        return getContext().getContentResolver().query(genre, projection, selection, null, MediaSelections.titleAscOrder);
    }

    private Cursor queryPlaylistMembers() {

        Uri playlist = MediaStore.Audio.Playlists.Members.getContentUri("external", parentId);
        if (!TextUtils.isEmpty(filter)) {
            playlist = playlist.buildUpon().appendQueryParameter("filter",
                    Uri.encode(filter)).build();
        }


        // Passes playlistMemberProjection instead of the projection field, so columns given to the
        // constructor have no effect for this type.
        return getContext().getContentResolver().query(playlist, AudioProjections.playlistMemberProjection, selection, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
    }


}
