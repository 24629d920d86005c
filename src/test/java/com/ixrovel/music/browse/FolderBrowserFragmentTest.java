/*
 * Robolectric tests of the drawer's folder browser on the simulated external storage. They check
 * which folders are listed and with what song counts, and they drive a folder row's popup menu and
 * the folder's song list into playback. Each test launches the app through AppHost and calls
 * openFolders to reach the path list. row finds a folder's row by its shown name, and menu and
 * text act on that row's views. Playback results are read back from the static MusicPlayer.service
 * after the main looper is idled, so any work posted by a click has run.
 */
package com.ixrovel.music.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/**
 * Drawer row Music Folders: the storage's top-level folders with songs, a folder's songs, the folder menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowserFragmentTest {

    @Test
    public void foldersRowListsFoldersOpensOnePlaysAndQueues() throws Exception {
        // The sample library has Rock with two songs and Jazz with one, which the counts below
        // rely on.
        AppHost host = AppHost.prepare();
        MusicAppBaseActivity main = host.launch();
        ListView folders = openFolders(main);
        View rock = row(folders, "Rock");
        View jazz = row(folders, "Jazz");
        assertEquals("2 songs", text(rock, R.id.textViewcount2));
        assertEquals("1 song ", text(jazz, R.id.textViewcount2));

        // Play on Jazz replaces the queue with Blue Hour. Add to queue on Rock then appends Rock's
        // two songs, so queued ends up holding three ids.
        menu(jazz, R.id.action_play);
        assertEquals("Blue Hour", MusicPlayer.service.getTrackName());
        long blueHour = MusicPlayer.service.getAudioId();
        menu(rock, R.id.action_addtoque);
        long[] queued = MusicPlayer.service.getQueue();

        // The row's index among the visible children is passed as its position, which matches the
        // adapter position only while no row is scrolled off.
        folders.performItemClick(rock, folders.indexOfChild(rock), 0);
        AppHost.settle();
        RecyclerView songs = (RecyclerView) main.findViewById(R.id.songList);
        assertEquals("2 Tracks", text((View) songs.getParent(), R.id.artist));
        assertEquals("First Light", text(songs.getChildAt(0), R.id.line1));
        assertEquals("Second Wind", text(songs.getChildAt(1), R.id.line1));
        // Tapping the second song replaces the three-entry queue with the folder's songs and
        // starts at position 1. rockSongs then supplies the ids that queued is checked against.
        songs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second Wind", MusicPlayer.service.getTrackName());
        assertEquals(1, MusicPlayer.service.getQueuePosition());
        assertTrue(MusicPlayer.service.getPlayer().getPlayWhenReady());
        long[] rockSongs = MusicPlayer.service.getQueue();
        // This order shows that add to queue appended after the playing song: Blue Hour first,
        // then Rock's songs in folder order.
        assertArrayEquals(new long[]{blueHour, rockSongs[0], rockSongs[1]}, queued);
    }

    @Test
    public void onlyVisibleFoldersWithAudioFilesDirectlyInsideAreListed() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"Mixed/a.mp3", "Mixed/b.ogg", "Mixed/notes.txt", ".hidden/c.mp3",
                "Docs/d.txt", "Nested/Inner/e.mp3", "loose.mp3"}) {
            File file = new File(storage, path);
            // mkdirs returns false once the folder exists, as for Mixed's second file, and
            // createNewFile returns false for an existing file. The non-short-circuit | runs both
            // calls and passes if either one created something.
            assertTrue(file.getParentFile().mkdirs() | file.createNewFile());
        }
        assertTrue(new File(storage, "Empty").mkdir());
        // Of what was created, only Mixed may be listed. .hidden is hidden, Docs has no audio,
        // Nested has audio only one level down, Empty holds nothing, and loose.mp3 sits in the
        // storage root. The count of 2 shows the .ogg file counts as a song and notes.txt does
        // not.
        ListView folders = openFolders(AppHost.prepare(null, true).launch());
        assertEquals(1, folders.getChildCount());
        assertEquals("2 songs", text(row(folders, "Mixed"), R.id.textViewcount2));
    }

    /**
     * A folder's songs leave out those of a folder whose name its own _ matches (AB1) and of a
     * folder whose name starts with its own (A_10).
     */
    @Test
    public void aFolderListsOnlyTheSongsInsideIt() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"A_1/a.mp3", "AB1/b.mp3", "A_10/c.mp3"}) {
            File file = new File(storage, path);
            assertTrue(file.getParentFile().mkdirs() | file.createNewFile());
        }
        MusicAppBaseActivity main = AppHost.prepare(null, true).launch();
        ListView folders = openFolders(main);
        View folder = row(folders, "A_1");
        folders.performItemClick(folder, folders.indexOfChild(folder), 0);
        AppHost.settle();
        RecyclerView songs = (RecyclerView) main.findViewById(R.id.songList);
        // One song gives the singular "1 Track". The row title is "a", which is the file's name
        // without its extension.
        assertEquals("1 Track", text((View) songs.getParent(), R.id.artist));
        assertEquals("a", text(songs.getChildAt(0), R.id.line1));
    }

    private static ListView openFolders(MusicAppBaseActivity main) {
        ((ListView) main.findViewById(R.id.listDrawer)).performItemClick(null, 2, 2);
        AppHost.settle();
        return (ListView) main.findViewById(R.id.pathlist);
    }

    /**
     * Only rows currently laid out are searched. A name that is not found fails the test with an
     * AssertionError that names it.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.textViewItem))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * The popup is not shown or clicked. Its item click listener is called directly with the item
     * found by id, then the main looper is idled so playback work posted by the item runs first.
     */
    private static void menu(View row, int itemId) {
        row.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
