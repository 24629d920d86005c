// Stand-in for the device's MediaStore provider (authority "media"), which does not exist under Robolectric.
package com.ixrovel.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A small SQLite media library that answers the MediaStore URIs the app sends: Audio.Media, Artists and
 * Albums (views over the audio rows), Genres and their members, Playlists and their members (with the move
 * of Playlists.Members.moveItem), Video.Media and album art. {@link #scan(File)} fills it the way the
 * device's media scanner does; onCreate scans external storage. The host registers it under "media".
 */
public class MediaLibraryProvider extends ContentProvider {
    private static final String TAG = "MediaLibraryProvider";

    private static final int AUDIO = 1, AUDIO_ART = 2, ARTISTS = 3, ALBUMS = 4, ALBUM_ART = 5, GENRES = 6,
            GENRE_MEMBERS = 7, PLAYLISTS = 8, PLAYLIST_MEMBERS = 9, PLAYLIST_MEMBER = 10, VIDEO = 11, VIDEO_ID = 12;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[] paths = {"audio/media", "audio/media/#/albumart", "audio/artists", "audio/albums",
                "audio/albumart/#", "audio/genres", "audio/genres/#/members", "audio/playlists",
                "audio/playlists/#/members", "audio/playlists/#/members/#", "video/media", "video/media/#"};
        for (int i = 0; i < paths.length; i++) {
            MATCHER.addURI(MediaStore.AUTHORITY, "*/" + paths[i], i + 1);
        }
    }

    /** Collections notified on every change, besides the changed URI. */
    private static final Uri[] COLLECTIONS = {MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI};

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"wav", "audio/x-wav", "mp3", "audio/mpeg", "m4a", "audio/mp4", "ogg", "audio/ogg",
                "flac", "audio/flac", "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                    + " title TEXT, title_key TEXT, artist TEXT, artist_key TEXT, artist_id INTEGER, album TEXT,"
                    + " album_key TEXT, album_id INTEGER, duration INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1,"
                    + " mime_type TEXT, size INTEGER, date_added INTEGER, track INTEGER, year INTEGER)",
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE, album_art TEXT)",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE audio_genres_map (audio_id INTEGER, genre_id INTEGER, UNIQUE (audio_id, genre_id))",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                    + " date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                    + " audio_id INTEGER, play_order INTEGER)",
            "CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                    + " title TEXT, duration INTEGER DEFAULT 0, mime_type TEXT, size INTEGER, date_added INTEGER)",
            "CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio_meta GROUP BY artist_id",
            "CREATE VIEW album_info AS SELECT a.album_id AS _id, a.album_id AS album_id, a.album AS album,"
                    + " a.album_key AS album_key, MIN(a.artist) AS artist, MIN(a.artist_id) AS artist_id,"
                    + " COUNT(*) AS numsongs, MIN(a.year) AS minyear, MAX(a.year) AS maxyear,"
                    + " albums.album_art AS album_art"
                    + " FROM audio_meta a JOIN albums ON albums._id = a.album_id GROUP BY a.album_id",
            "CREATE VIEW genre_members AS SELECT audio_meta.*, m.audio_id AS audio_id, m.genre_id AS genre_id"
                    + " FROM audio_genres_map m JOIN audio_meta ON audio_meta._id = m.audio_id",
            "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.playlist_id AS playlist_id,"
                    + " m.audio_id AS audio_id, m.play_order AS play_order, a._data AS _data,"
                    + " a._display_name AS _display_name, a.title AS title, a.title_key AS title_key,"
                    + " a.artist AS artist, a.artist_id AS artist_id, a.album AS album, a.album_id AS album_id,"
                    + " a.duration AS duration, a.is_music AS is_music, a.mime_type AS mime_type"
                    + " FROM audio_playlists_map m JOIN audio_meta a ON a._id = m.audio_id",
            "CREATE TRIGGER audio_deleted AFTER DELETE ON audio_meta BEGIN"
                    + " DELETE FROM audio_genres_map WHERE audio_id = old._id;"
                    + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END",
            "CREATE TRIGGER genre_deleted AFTER DELETE ON genres BEGIN"
                    + " DELETE FROM audio_genres_map WHERE genre_id = old._id; END",
            "CREATE TRIGGER playlist_deleted AFTER DELETE ON playlists BEGIN"
                    + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END",
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SchemaHelper(getContext());
        File storage = Environment.getExternalStorageDirectory();
        if (storage != null && storage.isDirectory()) {
            // Scanning runs synchronously inside onCreate, so every file under external storage is
            // indexed before the first query; on a device the media scanner runs in the background
            // instead.
            scan(storage);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri).filter(uri.getQueryParameter("filter"));
        Cursor cursor = db().query(t.read, projection, t.where(selection), t.args(selectionArgs), null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = insertRow(uri, values);
        notifyChanged(uri);
        return row;
    }

    /** Inserts every row in one transaction and notifies once. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                insertRow(uri, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanged(uri);
        return values.length;
    }

    /**
     * Updates rows; a playlist member URI with move=true (what Playlists.Members.moveItem sends: members/from,
     * play_order=to) moves the member at position "from" to position "to" and renumbers the play order.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        List<String> segments = uri.getPathSegments();
        int count;
        if (match == PLAYLIST_MEMBER && "true".equals(uri.getQueryParameter("move"))) {
            count = move(segments.get(3), Integer.parseInt(segments.get(5)), values.getAsInteger("play_order"));
        } else {
            Target t = target(uri).writable();
            ContentValues row = new ContentValues(values);
            if (match == AUDIO) {
                deriveAudioColumns(row);
            }
            count = db().update(t.write, row, t.where(selection), t.args(selectionArgs));
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri).writable();
        // Deleting an audio or video row here leaves its file on disk, whereas deleting a media
        // row through MediaStore on a device also deletes the file.
        int count = db().delete(t.write, t.where(selection), t.args(selectionArgs));
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only a single video row gets a type here, its stored mime_type; every audio, playlist
        // and collection URI gives null in this stub, while the device's provider also answers
        // those URIs with MIME types.
        if (MATCHER.match(uri) != VIDEO_ID) {
            return null;
        }
        return string("SELECT mime_type FROM video WHERE _id=?", uri.getLastPathSegment());
    }

    /**
     * Opens album art (albumart/#, media/#/albumart) or the file of a video row; FileNotFoundException
     * when there is none, so image loaders show their placeholder.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        String path = null;
        switch (MATCHER.match(uri)) {
            case ALBUM_ART:
                path = string("SELECT album_art FROM albums WHERE _id=?", segments.get(3));
                break;
            case AUDIO_ART:
                path = string("SELECT album_art FROM albums JOIN audio_meta ON audio_meta.album_id = albums._id"
                        + " WHERE audio_meta._id=?", segments.get(3));
                break;
            case VIDEO_ID:
                path = string("SELECT _data FROM video WHERE _id=?", segments.get(3));
                break;
        }
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("No file for " + uri);
        }
        // The mode argument is ignored and every file opens read-only here, while the device's
        // provider honours write modes for media the caller may write.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Walks a folder for audio (.wav .mp3 .m4a .ogg .flac) and video (.mp4 .3gp .mkv .webm) files and adds or
     * refreshes one row per file. A WAV file's INFO tags give title, artist, album and genre, its header the
     * duration; otherwise the title is the file name and the album the folder name.
     */
    public void scan(File folder) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            scanTree(folder);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanged(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    private void scanTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // A folder that holds a .nomedia file is still scanned here, unlike the device's media
            // scanner, which leaves such a folder out.
            Arrays.sort(children);
            for (File child : children) {
                // Like the device's media scanner, files under a hidden folder are left out.
                if (!(child.isDirectory() && child.getName().startsWith("."))) {
                    scanTree(child);
                }
            }
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name.substring(0, dot));
        row.put("mime_type", mime);
        row.put("size", file.length());
        // date_added takes the file's modification time here, whereas on a device it is the time
        // the file entered the media library.
        row.put("date_added", file.lastModified() / 1000);
        row.put("duration", 0);
        if (mime.startsWith("video/")) {
            upsert("video", row);
            return;
        }
        // Only WAV files have their tags and duration read; every other audio file keeps duration
        // 0 and a title, artist and album from its names, where the device's scanner reads ID3 and
        // other container metadata.
        Map<String, String> tags = mime.equals("audio/x-wav") ? readWav(file) : new HashMap<String, String>();
        String folderName = file.getParentFile() == null ? null : file.getParentFile().getName();
        putTag(row, "title", tags.get("INAM"));
        row.put("artist", MediaStore.UNKNOWN_STRING);
        putTag(row, "artist", tags.get("IART"));
        row.put("album", folderName == null ? MediaStore.UNKNOWN_STRING : folderName);
        putTag(row, "album", tags.get("IPRD"));
        putTag(row, "duration", tags.get("duration"));
        // Every audio file is marked as music here, whereas the device's scanner leaves is_music
        // at 0 for files in folders such as Ringtones, Notifications and Alarms.
        row.put("is_music", 1);
        deriveAudioColumns(row);
        long audioId = upsert("audio_meta", row);

        // Art comes only from an image file beside the audio file; embedded cover art is never
        // read here, though the device's provider extracts it.
        File art = firstFile(file.getParentFile(), "AlbumArt.jpg", "cover.jpg", "folder.jpg");
        if (art != null) {
            ContentValues album = new ContentValues();
            album.put("album_art", art.getAbsolutePath());
            db().update("albums", album, "_id=?", new String[]{row.getAsString("album_id")});
        }
        String audio = String.valueOf(audioId);
        db().delete("audio_genres_map", "audio_id=?", new String[]{audio});
        String genre = tags.get("IGNR");
        if (!TextUtils.isEmpty(genre)) {
            ContentValues map = new ContentValues();
            map.put("audio_id", audioId);
            map.put("genre_id", idFor("genres", "name", genre));
            db().insert("audio_genres_map", null, map);
        }
    }

    private static void putTag(ContentValues row, String column, String value) {
        if (!TextUtils.isEmpty(value)) {
            row.put(column, value);
        }
    }

    private static File firstFile(File folder, String... names) {
        for (String name : names) {
            File file = new File(folder, name);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Reads the RIFF chunks of a WAV file: the INFO tags of a LIST chunk by their ids (INAM, IART, IPRD,
     * IGNR ...) and "duration" in ms (data size / byte rate). An unreadable file gives no tags.
     */
    static Map<String, String> readWav(File file) {
        Map<String, String> tags = new HashMap<>();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!"RIFF".equals(ascii(header, 0)) || !"WAVE".equals(ascii(header, 8))) {
                return tags;
            }
            long byteRate = 0;
            long dataSize = 0;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                String id = ascii(chunk, 0);
                long size = le32(chunk, 4);
                long next = in.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ") && size >= 12) {
                    byte[] format = new byte[12];
                    in.readFully(format);
                    byteRate = le32(format, 8);
                } else if (id.equals("data")) {
                    dataSize = size;
                } else if (id.equals("LIST") && size >= 4 && size <= in.length()) {
                    byte[] list = new byte[(int) size];
                    in.readFully(list);
                    if ("INFO".equals(ascii(list, 0))) {
                        readInfo(list, tags);
                    }
                }
                in.seek(next);
            }
            if (byteRate > 0) {
                tags.put("duration", String.valueOf(dataSize * 1000 / byteRate));
            }
        } catch (IOException e) {
            Log.w(TAG, "Unreadable WAV file " + file, e);
        }
        return tags;
    }

    private static void readInfo(byte[] list, Map<String, String> tags) {
        int offset = 4;
        while (offset + 8 <= list.length) {
            int size = (int) le32(list, offset + 4);
            int length = Math.max(0, Math.min(size, list.length - offset - 8));
            String value = new String(list, offset + 8, length, StandardCharsets.UTF_8);
            tags.put(ascii(list, offset), value.replace("\0", "").trim());
            offset += 8 + size + (size & 1);
        }
    }

    private static String ascii(byte[] bytes, int offset) {
        return new String(bytes, offset, 4, StandardCharsets.US_ASCII);
    }

    private static long le32(byte[] bytes, int offset) {
        return (bytes[offset] & 0xffL) | (bytes[offset + 1] & 0xffL) << 8 | (bytes[offset + 2] & 0xffL) << 16
                | (bytes[offset + 3] & 0xffL) << 24;
    }

    /** Fills the key and id columns MediaStore derives from title, artist and album. */
    private void deriveAudioColumns(ContentValues row) {
        if (row.containsKey("title")) {
            row.put("title_key", key(row.getAsString("title")));
        }
        if (row.containsKey("artist")) {
            String artist = TextUtils.isEmpty(row.getAsString("artist")) ? MediaStore.UNKNOWN_STRING
                    : row.getAsString("artist");
            row.put("artist", artist);
            row.put("artist_key", key(artist));
            row.put("artist_id", idFor("artists", "artist", artist));
        }
        if (row.containsKey("album")) {
            String album = TextUtils.isEmpty(row.getAsString("album")) ? MediaStore.UNKNOWN_STRING
                    : row.getAsString("album");
            row.put("album", album);
            row.put("album_key", key(album));
            row.put("album_id", idFor("albums", "album", album));
        }
    }

    private static String key(String value) {
        // Keys here are the plain lower-cased value; MediaStore.Audio.keyFor also drops leading
        // articles such as "the" and builds a collation key, so sort and match order can differ
        // from a device.
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    /** The id of the row whose column holds name, inserting the row when there is none. */
    private long idFor(String table, String column, String name) {
        String id = string("SELECT _id FROM " + table + " WHERE " + column + "=?", name);
        if (id != null) {
            return Long.parseLong(id);
        }
        ContentValues row = new ContentValues();
        row.put(column, name);
        return db().insertOrThrow(table, null, row);
    }

    /** Updates the row with the same _data, or inserts one; returns its id. */
    private long upsert(String table, ContentValues row) {
        String id = string("SELECT _id FROM " + table + " WHERE _data=?", row.getAsString("_data"));
        if (id == null) {
            return db().insertOrThrow(table, null, row);
        }
        db().update(table, row, "_id=?", new String[]{id});
        return Long.parseLong(id);
    }

    private Uri insertRow(Uri uri, ContentValues values) {
        Target t = target(uri).writable();
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (t.parentColumn != null) {
            row.put(t.parentColumn, t.parentId);
        }
        int match = MATCHER.match(uri);
        if (match == AUDIO) {
            deriveAudioColumns(row);
        } else if (match == PLAYLISTS && !row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db().insertOrThrow(t.write, null, row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    /** Moves the member at position from to position to and numbers the play order on from the smallest. */
    private int move(String playlistId, int from, int to) {
        SQLiteDatabase db = db();
        List<Long> members = new ArrayList<>();
        long firstOrder = 0;
        Cursor cursor = db.query("audio_playlists_map", new String[]{"_id", "play_order"}, "playlist_id=?",
                new String[]{playlistId}, null, null, "play_order, _id");
        try {
            while (cursor.moveToNext()) {
                if (members.isEmpty()) {
                    firstOrder = cursor.getLong(1);
                }
                members.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (from < 0 || to < 0 || from >= members.size() || to >= members.size()) {
            return 0;
        }
        members.add(to, members.remove(from));
        db.beginTransaction();
        try {
            for (int i = 0; i < members.size(); i++) {
                ContentValues row = new ContentValues();
                row.put("play_order", firstOrder + i);
                db.update("audio_playlists_map", row, "_id=?", new String[]{String.valueOf(members.get(i))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return Math.abs(to - from) + 1;
    }

    private void notifyChanged(Uri uri) {
        Uri changed = uri.buildUpon().clearQuery().build();
        getContext().getContentResolver().notifyChange(changed, null);
        for (Uri collection : COLLECTIONS) {
            if (!collection.equals(changed)) {
                getContext().getContentResolver().notifyChange(collection, null);
            }
        }
    }

    /** The first column of the first row, or null. */
    private String string(String sql, String arg) {
        Cursor cursor = db().rawQuery(sql, new String[]{arg});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Where a URI reads from and writes to, with the conditions its path adds. */
    private static Target target(Uri uri) {
        List<String> segments = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return new Target("audio_meta", "audio_meta", "title", "artist", "album");
            case ARTISTS:
                return new Target("artist_info", null, "artist");
            case ALBUMS:
                return new Target("album_info", null, "album", "artist");
            case GENRES:
                return new Target("genres", "genres", "name");
            case GENRE_MEMBERS:
                return new Target("genre_members", "audio_genres_map", "title", "artist", "album")
                        .parent("genre_id", segments.get(3));
            case PLAYLISTS:
                return new Target("playlists", "playlists", "name");
            case PLAYLIST_MEMBERS:
                return new Target("playlist_members", "audio_playlists_map", "title", "artist", "album")
                        .parent("playlist_id", segments.get(3));
            case PLAYLIST_MEMBER:
                return new Target("playlist_members", "audio_playlists_map").parent("playlist_id", segments.get(3))
                        .where("_id", segments.get(5));
            case VIDEO:
                return new Target("video", "video", "title");
            case VIDEO_ID:
                return new Target("video", "video").where("_id", segments.get(3));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** A table or view to read, a table to write, and the WHERE clause with its values. */
    private static final class Target {
        final String read;
        final String write;
        final String[] filterColumns;
        String where = "1";
        final List<String> args = new ArrayList<>();
        String parentColumn;
        String parentId;

        Target(String read, String write, String... filterColumns) {
            this.read = read;
            this.write = write;
            this.filterColumns = filterColumns;
        }

        Target where(String column, String value) {
            where += " AND " + column + "=?";
            args.add(value);
            return this;
        }

        /** Rows inserted through a members URI get the parent's id in this column. */
        Target parent(String column, String id) {
            parentColumn = column;
            parentId = id;
            return where(column, id);
        }

        /** Each word of the (encoded) filter must occur in one of the filter columns. */
        Target filter(String filter) {
            if (filter == null || filterColumns.length == 0) {
                return this;
            }
            for (String word : Uri.decode(filter).trim().split("\\s+")) {
                if (word.isEmpty()) {
                    continue;
                }
                String pattern = "%" + word.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
                List<String> tests = new ArrayList<>();
                for (String column : filterColumns) {
                    tests.add(column + " LIKE ? ESCAPE '\\'");
                    args.add(pattern);
                }
                where += " AND (" + TextUtils.join(" OR ", tests) + ")";
            }
            return this;
        }

        Target writable() {
            if (write == null) {
                throw new UnsupportedOperationException(read + " is read-only");
            }
            return this;
        }

        String where(String selection) {
            return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
        }

        String[] args(String[] selectionArgs) {
            List<String> all = new ArrayList<>(args);
            if (selectionArgs != null) {
                all.addAll(Arrays.asList(selectionArgs));
            }
            return all.toArray(new String[0]);
        }
    }

    /** Creates the tables, views and triggers of an in-memory database, so each provider starts empty. */
    private static final class SchemaHelper extends SQLiteOpenHelper {
        SchemaHelper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String statement : SCHEMA) {
                db.execSQL(statement);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An in-memory database is always created at version 1, so it never upgrades.
        }
    }
}
