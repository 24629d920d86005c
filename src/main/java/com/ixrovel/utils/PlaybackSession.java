/*
 * Turns a queue of audio ids into a cursor. load fetches the matching media rows in one IN query,
 * keys them by id, then adds them to a MatrixCursor in queue order; the private constructor wraps
 * that cursor and copies its audio ids into an array for getIds. Ids missing from the media
 * library are dropped, and repeated ids give repeated rows.
 */
package com.ixrovel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A cursor over a queue of audio ids, one row per queue entry in queue order, with the audio
 * columns the track lists read. Ids that the media library no longer has are left out.
 */
public class PlaybackSession extends CursorWrapper {

    /**
     * _ID and AUDIO_ID both hold the media id, so a caller reading either column gets the same
     * value.
     */
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Playlists.Members.AUDIO_ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
    };

    private final long[] ids;

    /**
     * @param mode the play mode the session was made for; PlaybackConstants.DEFAULT_MODE keeps
     *             the queue order.
     */
    public PlaybackSession(Context context, long[] queue, int mode) {
        this(load(context, queue));
    }

    private PlaybackSession(MatrixCursor rows) {
        super(rows);
        ids = new long[rows.getCount()];
        // Walks the rows until moveToPosition fails past the last one, copying column 1, the audio
        // id.
        for (int i = 0; rows.moveToPosition(i); i++) {
            ids[i] = rows.getLong(1);
        }
        // Rewinds to before the first row so a caller's first moveToNext lands on row 0.
        rows.moveToPosition(-1);
    }

    public long[] getIds() {
        // Returns a copy, so callers cannot change the session's ids.
        return ids.clone();
    }

    private static MatrixCursor load(Context context, long[] queue) {
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        // Returns an empty cursor without querying, which also avoids an empty IN () clause.
        if (queue == null || queue.length == 0) {
            return rows;
        }
        String[] args = new String[queue.length];
        for (int i = 0; i < queue.length; i++) {
            args[i] = String.valueOf(queue[i]);
        }
        // One ? per id: three ids give "_ID IN (?,?,?)".
        String[] placeholders = new String[queue.length];
        Arrays.fill(placeholders, "?");
        Map<Long, Object[]> found = new HashMap<>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media._ID + " IN (" + TextUtils.join(",", placeholders) + ")", args, null);
        if (c != null) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                // The indexes follow the projection order above: 1 title, 2 artist, 3 album, 4
                // album id, 5 duration, 6 data.
                found.put(id, new Object[]{id, id, c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getLong(5), c.getString(6)});
            }
            c.close();
        }
        // Walking the queue rather than the query result restores queue order: queue {7, 3, 7, 9}
        // with 9 missing gives rows 7, 3, 7.
        for (long id : queue) {
            Object[] row = found.get(id);
            if (row != null) {
                rows.addRow(row);
            }
        }
        return rows;
    }
}
