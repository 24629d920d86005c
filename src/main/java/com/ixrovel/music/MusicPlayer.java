/*
 * Static helpers that every screen uses to start and feed playback and to read song ids from the
 * media store. Play and queue calls go straight to the static service field when a connection has
 * set it. Until then they start MediaPlaybackService with the list and position as intent extras.
 * Id lookups return plain long arrays built by queryIds or getSongList, so queues never hold
 * cursors. bind and unbind must be paired through the MediaBinding that bind returns.
 */
package com.ixrovel.music;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.ixrovel.utils.PlaybackSession;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Static entry to playback: every screen plays, queues and looks up songs through here. The
 * service is reached through {@link #service} once bound; before that a play starts the service
 * with the list.
 */
public class MusicPlayer {

    /**
     * The bound playback service, published by the activity's service connection.
     */
    public static MediaPlaybackService service;
    /**
     * The current queue, kept in step by the service; null while nothing is queued.
     */
    public static long[] queue;

    /**
     * What bind returns and unbind takes back.
     */
    public static final class MediaBinding {
        /**
         * The context and connection are kept together because unbindService has to be called on
         * the same context with the same connection object that bindService got.
         */
        final Context context;
        final ServiceConnection connection;

        MediaBinding(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    public static MediaBinding bind(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if it is not running; the service field is not set
        // here but later, by the caller's connection.
        context.bindService(new Intent(context, MediaPlaybackService.class), connection, Context.BIND_AUTO_CREATE);
        return new MediaBinding(context, connection);
    }

    public static void unbind(MediaBinding binding) {
        // Takes only the object bind returned, so the connection being unbound is always the one
        // that was bound.
        binding.context.unbindService(binding.connection);
    }

    /**
     * Replaces the queue with list and plays it from position.
     */
    public static void playAll(Context context, long[] list, int position) {
        // A null or empty list returns at once, so neither the service nor a fresh start ever
        // receives an empty queue from here.
        if (list == null || list.length == 0) {
            return;
        }
        if (service != null) {
            service.open(list, position);
        } else {
            // With no bound service, the list and start index go to the service as extras of the
            // start intent.
            context.startService(new Intent(context, MediaPlaybackService.class)
                    .putExtra(MediaPlaybackService.EXTRA_LIST, list)
                    .putExtra(MediaPlaybackService.EXTRA_POSITION, position));
        }
    }

    public static void playAll(Context context, Cursor cursor, int position) {
        playAll(context, getSongList(cursor), position);
    }

    /**
     * Plays the session's songs; when they are the service's queue already, it just resumes.
     */
    public static void play(Context context, PlaybackSession session) {
        // The ids are copied out before the session is closed, and the session is closed on both
        // branches below.
        long[] ids = session.getIds();
        session.close();
        // Arrays.equals compares order as well as contents: the same songs in another order count
        // as a new list and restart from index 0.
        if (service != null && Arrays.equals(ids, service.getQueue())) {
            service.play();
        } else {
            playAll(context, ids, 0);
        }
    }

    public static void shuffle(Context context, long[] list) {
        if (list != null) {
            playAll(context, shuffled(list), 0);
        }
    }

    /**
     * A copy of list in random order.
     */
    public static long[] shuffled(long[] list) {
        // Shuffles a clone, so the caller's array keeps its order.
        long[] shuffled = list.clone();
        Random random = new Random();
        // A Fisher–Yates pass: each slot i swaps with a random j in 0..i. Arrays of length 0 or 1
        // skip the loop and come back as plain copies.
        for (int i = shuffled.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            long t = shuffled[i];
            shuffled[i] = shuffled[j];
            shuffled[j] = t;
        }
        return shuffled;
    }

    /**
     * Appends list to the end of the queue; with no service bound it is played instead.
     */
    public static void addToQueue(Context context, long[] list) {
        if (list == null || list.length == 0) {
            return;
        }
        if (service != null) {
            service.enqueue(list);
        } else {
            playAll(context, list, 0);
        }
    }

    /**
     * The audio ids of every row: the audio_id column of member cursors, else _id.
     */
    public static long[] getSongList(Cursor cursor) {
        if (cursor == null) {
            return new long[0];
        }
        // A playlist or genre member row has audio_id, and its _id is the member row rather than
        // the song. getColumnIndex returns -1 when the column is absent, so plain song cursors
        // fall back to _id, and a cursor with neither column throws.
        int column = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        if (column < 0) {
            column = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        }
        // The cursor usually belongs to an adapter, so its position is saved here and restored
        // after the scan.
        int saved = cursor.getPosition();
        long[] list = new long[cursor.getCount()];
        // moveToPosition returns false past the last row, which ends the loop exactly at getCount
        // entries.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            list[i] = cursor.getLong(column);
        }
        cursor.moveToPosition(saved);
        return list;
    }

    public static long[] getSongListForArtist(Context context, long artistId) {
        // IS_MUSIC != 0 leaves out audio the media store does not flag as music. Songs come album
        // by album, each in track order.
        return queryIds(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, BaseColumns._ID,
                MediaStore.Audio.Media.ARTIST_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "!=0",
                String.valueOf(artistId), MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }

    public static long[] getSongsForAlbum(Context context, long albumId) {
        return queryIds(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, BaseColumns._ID,
                MediaStore.Audio.Media.ALBUM_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "!=0",
                String.valueOf(albumId), MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
    }

    public static long[] getSongListForGenre(Context context, int genreId) {
        // Member URIs need no selection; audio_id is read so the queue holds song ids rather than
        // membership row ids.
        return queryIds(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                MediaStore.Audio.Genres.Members.AUDIO_ID, null, null, MediaStore.Audio.Media.TITLE);
    }

    public static long[] getSongListForPlaylist(Context context, long playlistId) {
        return queryIds(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    /**
     * Appends ids to the playlist after its last PLAY_ORDER.
     */
    public static void addToPlaylist(Context context, long[] ids, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        int base = 0;
        // Sorting PLAY_ORDER descending puts the highest value first. If it is 4, base becomes 5
        // and three new ids get 5, 6 and 7. An empty playlist or a null cursor leaves base at 0.
        Cursor c = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members.PLAY_ORDER},
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                base = c.getInt(0) + 1;
            }
            c.close();
        }
        ContentValues[] values = new ContentValues[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
        }
        // All rows go in with one bulkInsert on the playlist's member URI.
        resolver.bulkInsert(uri, values);
    }

    public static void playGenre(Context context, int genreId) {
        playAll(context, getSongListForGenre(context, genreId), 0);
    }

    public static void shuffleGenre(Context context, int genreId) {
        shuffle(context, getSongListForGenre(context, genreId));
    }

    /**
     * Tells the loaders watching the audio collection to load again.
     */
    public static void reloadLibrary(Context context) {
        // The notification goes to the whole external audio URI, so any observer registered on it
        // is told of the change.
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * Same effect as reloadLibrary.
     */
    public static void refresh(Context context) {
        reloadLibrary(context);
    }

    /**
     * The storage is gone: playback stops and the queue empties.
     */
    public static void clearLibrary() {
        if (service != null) {
            // The bound service is handed an empty list directly, bypassing playAll's empty-list
            // guard; the static queue is cleared even when no service is bound.
            service.open(new long[0], 0);
        }
        queue = null;
    }

    /**
     * Plays the current queue again from its start, in random order.
     */
    public static void onPlaylistOptionSelected() {
        if (service != null) {
            // The service's current queue is reshuffled and opened from index 0; nothing happens
            // before a service is bound.
            service.open(shuffled(service.getQueue()), 0);
        }
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String makeTimeString(Context context, int seconds) {
        // Example: 3725 seconds gives hours 1, minutes 3725/60%60 = 2 and seconds 5, so "1:02:05".
        // 125 seconds has hours 0 and gives "2:05". Locale.US keeps the digits ASCII.
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static long[] queryIds(Context context, Uri uri, String column, String selection, String arg, String order) {
        Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection,
                arg == null ? null : new String[]{arg}, order);
        if (c == null) {
            // A null cursor from the resolver gives an empty array rather than null.
            return new long[0];
        }
        long[] ids = new long[c.getCount()];
        // A fresh cursor starts before the first row, so moveToNext visits every row once and the
        // array is filled in the query's sort order.
        for (int i = 0; c.moveToNext(); i++) {
            ids[i] = c.getLong(0);
        }
        c.close();
        return ids;
    }
}
