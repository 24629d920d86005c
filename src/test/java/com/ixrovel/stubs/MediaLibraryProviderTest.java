package com.ixrovel.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixrovel.music.testsupport.MediaLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import media.AudioProjections;
import media.MediaSelections;

/** The media library stand-in answers the app's MediaStore queries from the scanned sample folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryProviderTest {
    private MediaLibraryProvider provider;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        provider = MediaLibrary.install(MediaLibrary.sampleFolder());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void audioArtistsAndAlbumsComeFromTheTaggedFiles() {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor tracks = resolver.query(audio, AudioProjections.trackProjection, null, null,
                MediaSelections.titleAscOrder);
        assertEquals("[Blue Hour|Beta Trio|Night|2500, First Light|Alpha Band|Dawn|2000,"
                + " Second Wind|Alpha Band|Dawn|3000]", rows(tracks, "title", "artist", "album", "duration"));

        // MediaCursorLoader encodes the filter before adding it as a query parameter.
        assertEquals(2, count(audio.buildUpon().appendQueryParameter("filter", "alpha").build()));
        assertEquals(1, count(audio.buildUpon().appendQueryParameter("filter", Uri.encode("blue hour")).build()));
        assertEquals(1, resolver.query(audio, null, MediaStore.Audio.Media.DATA + " like ?",
                new String[]{"%/Jazz/%"}, null).getCount());

        Cursor artists = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                AudioProjections.artistProjection, null, null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
        assertEquals("[Alpha Band|1|2, Beta Trio|1|1]",
                rows(artists, "artist", "number_of_albums", "number_of_tracks"));

        Cursor albums = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        assertEquals("[Dawn|Alpha Band|2|null, Night|Beta Trio|1|null]",
                rows(albums, "album", "artist", "numsongs", "album_art"));
    }

    @Test
    public void genresAndTheirMembers() {
        Cursor genres = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                AudioProjections.idNameProjection, MediaSelections.musicGenresSelection, null,
                MediaSelections.nameNocaseOrder);
        assertEquals("[Jazz, Rock]", rows(genres, "name"));
        Cursor rockGenre = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("filter", "rock").build(), null, null, null, null);
        rockGenre.moveToFirst();
        long rock = rockGenre.getLong(rockGenre.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));
        rockGenre.close();

        Cursor members = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", rock),
                AudioProjections.trackProjection, null, null, MediaSelections.titleAscOrder);
        assertEquals("[First Light, Second Wind]", rows(members, "title"));
    }

    @Test
    public void playlistsAreCreatedFilledReorderedAndEmptied() {
        final List<Uri> changes = new ArrayList<>();
        resolver.registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri);
                    }
                });
        ContentValues name = new ContentValues();
        name.put(MediaStore.Audio.Playlists.NAME, "Drive");
        long playlist = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name));
        name.put(MediaStore.Audio.Playlists.NAME, "Road");
        resolver.update(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist),
                name, null, null);
        assertEquals("[Road]", rows(resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                AudioProjections.nameIdProjection, MediaSelections.nonEmptyNameSelection, null, null), "name"));
        assertTrue(changes.size() >= 2);

        long[] ids = audioIdsByTitle();
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist);
        ContentValues[] rows = new ContentValues[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
            rows[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i + 1);
        }
        assertEquals(3, resolver.bulkInsert(members, rows));
        assertEquals("[Blue Hour, First Light, Second Wind]", memberTitles(members));

        assertTrue(MediaStore.Audio.Playlists.Members.moveItem(resolver, playlist, 0, 2));
        assertEquals("[First Light, Second Wind, Blue Hour]", memberTitles(members));
        assertEquals("[1, 2, 3]", rows(resolver.query(members, null, null, null, "play_order"), "play_order"));

        resolver.delete(members, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                new String[]{String.valueOf(ids[1])});
        assertEquals("[Second Wind, Blue Hour]", memberTitles(members));

        resolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist),
                null, null);
        assertEquals(0, count(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI));
        assertEquals(0, count(members));
    }

    @Test
    public void videosAlbumArtAndRescans() throws Exception {
        assertEquals("[clip1|video/mp4, clip2|video/mp4]", rows(resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "title"), "title", "mime_type"));

        long jazzTrack = audioIdsByTitle()[0];
        Uri trackArt = Uri.parse("content://media/external/audio/media/" + jazzTrack + "/albumart");
        assertNoFile(trackArt);
        assertNoFile(Uri.parse("content://media/external/audio/albumart/1"));

        // A folder image becomes the album's art; scanning again adds no rows.
        File jazz = new File(Environment.getExternalStorageDirectory(), "Jazz");
        Files.write(new File(jazz, "cover.jpg").toPath(), new byte[]{1, 2, 3});
        provider.scan(Environment.getExternalStorageDirectory());
        assertEquals(3, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals(2, count(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI));
        InputStream art = resolver.openInputStream(trackArt);
        assertEquals(1, art.read());
        art.close();

        // An untagged WAV file is named after its file and folder.
        Files.write(new File(jazz, "untitled.wav").toPath(), new byte[]{0});
        provider.scan(jazz);
        assertEquals("[untitled|<unknown>|Jazz|0]", rows(resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "title=?", new String[]{"untitled"}, null), "title", "artist", "album", "duration"));
    }

    private long[] audioIdsByTitle() {
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, MediaSelections.titleAscOrder);
        long[] ids = new long[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getLong(0);
        }
        cursor.close();
        return ids;
    }

    private String memberTitles(Uri members) {
        return rows(resolver.query(members, AudioProjections.playlistMemberProjection, null, null,
                MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER), "title");
    }

    private void assertNoFile(Uri uri) {
        try {
            resolver.openInputStream(uri).close();
            fail("Expected no file for " + uri);
        } catch (FileNotFoundException expected) {
            assertNotNull(expected.getMessage());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Cursor query(Uri uri) {
        return resolver.query(uri, null, null, null, null);
    }

    private int count(Uri uri) {
        Cursor cursor = query(uri);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The given columns of every row, "|"-joined, in a list. */
    private static String rows(Cursor cursor, String... columns) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(cursor.getColumnIndexOrThrow(columns[i])));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows.toString();
    }
}
