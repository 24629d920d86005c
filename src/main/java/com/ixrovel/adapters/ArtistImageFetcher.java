/*
 * Looks up a picture for an artist by taking the first non-empty album art path that MediaStore
 * lists for that artist's albums. The path is cached in the preferences under KEY_PREFIX plus the
 * artist name. A FetchTask is the caller's handle: getSavedPath reads the cache straight away,
 * while fetchPath starts an AlbumArtLookup on BackgroundExecutor. That lookup queries MediaStore
 * off the main thread, stores the path and then calls onPathFetched. A cached path is therefore
 * available at once, and a cache miss yields a path only through the callback.
 */
package com.ixrovel.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixrovel.utils.PrefUtils;

/**
 * Finds an image for an artist on the device: the art of one of the artist's albums in
 * MediaStore. The path found is saved in the preferences, keyed by the artist's name.
 */
public class ArtistImageFetcher {

    /**
     * The full key is this prefix plus the artist name exactly as given; for an artist "Band" it
     * is "ARTIST_IMAGE_Band".
     */
    static final String KEY_PREFIX = "ARTIST_IMAGE_";

    /**
     * One lookup for one row. onPathFetched is called on a background thread once a path is found.
     */
    public abstract static class FetchTask {
        final Context context;

        public FetchTask(Context context) {
            // The application context is kept so that a lookup still running on the pool holds no
            // reference to an activity.
            this.context = context.getApplicationContext();
        }

        public abstract void onPathFetched(String path);

        /**
         * The path saved for this artist, or null.
         */
        public String getSavedPath(String artist) {
            return PrefUtils.getString(context, KEY_PREFIX + artist);
        }

        /**
         * Gives null at once and starts the lookup; position is the row that asked.
         */
        public String fetchPath(String artist, int position) {
            new AlbumArtLookup(this, artist).execute();
            return null;
        }
    }

    /**
     * Reads the album art paths of the artist's albums and keeps the first one.
     */
    static class AlbumArtLookup extends BackgroundExecutor.Task {
        final FetchTask fetchTask;
        final String artist;

        AlbumArtLookup(FetchTask fetchTask, String artist) {
            this.fetchTask = fetchTask;
            this.artist = artist;
        }

        @Override
        public String getLogTag() {
            return "ArtistImageFetcher";
        }

        @Override
        protected Object doInBackground() {
            String path = null;
            Cursor cursor = fetchTask.context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                    MediaStore.Audio.Albums.ARTIST + "=?", new String[]{artist}, null);
            if (cursor != null) {
                // Rows with null or empty art are skipped and the loop stops at the first usable
                // path. If no row has art, path stays null, nothing is stored and onPathFetched is
                // not called.
                while (path == null && cursor.moveToNext()) {
                    String art = cursor.getString(0);
                    if (art != null && art.length() > 0) {
                        path = art;
                    }
                }
                cursor.close();
            }
            if (path != null) {
                // The path is stored before the callback, so getSavedPath already returns it when
                // onPathFetched runs.
                PrefUtils.setString(fetchTask.context, KEY_PREFIX + artist, path);
                fetchTask.onPathFetched(path);
            }
            return path;
        }
    }
}
