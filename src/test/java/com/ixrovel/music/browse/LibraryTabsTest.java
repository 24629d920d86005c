/*
 * Robolectric tests of the main screen's five library tabs, played out on the sample library.
 * launch can first store the playlist Mix, then starts the app and picks a tab through tab, which
 * maps a tab index to that tab's list id. assertRows compares the visible rows' texts, settling
 * and re-reading up to twenty times because lists load in the background. menu opens a row's popup
 * and performs an item by id. Results are read from MusicPlayer.service's queue and audio id, and
 * from the activities recorded as started on main's shadow.
 */
package com.ixrovel.music.browse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.adapters.CursorRecyclerAdapter;
import com.ixrovel.music.CreatePlaylist;
import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Music screen's five tabs as a user drives them from the launcher, on the sample library
 * (audio ids: 1 Blue Hour by Beta Trio, album Night, Jazz; 2 First Light and 3 Second Wind by
 * Alpha Band, album Dawn, Rock).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {

    private MusicAppBaseActivity main;

    @Test
    public void songsTabSearchesPlaysQueuesAndDeletes() throws Exception {
        // No playlist is stored, and tab 0 is Songs.
        RecyclerView songs = launch(false, 0);
        assertRows(songs, R.id.line1, "Blue Hour", "First Light", "Second Wind");
        SearchView search = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        // Submit is false, so only the text-change filter runs. "blue" matches Blue Hour despite
        // the different case, and clearing the query brings back all three songs.
        search.setQuery("blue", false);
        assertRows(songs, R.id.line1, "Blue Hour");
        search.setQuery("", false);
        assertRows(songs, R.id.line1, "Blue Hour", "First Light", "Second Wind");

        // Tapping row 1 queues every listed song in order, 1, 2, 3, and plays the tapped one, id
        // 2.
        songs.getChildAt(1).performClick();
        assertArrayEquals(new long[]{1, 2, 3}, MusicPlayer.service.getQueue());
        assertEquals(2, MusicPlayer.service.getAudioId());
        // Song 3 is already queued but is appended again, so the queue allows duplicates.
        menu(songs.getChildAt(2), R.id.menu, R.id.action_addtoque);
        assertArrayEquals(new long[]{1, 2, 3, 3}, MusicPlayer.service.getQueue());
        menu(songs.getChildAt(0), R.id.menu, R.id.action_delete);
        // Delete does not remove anything itself. It starts DeleteItems with the song's id under
        // "items" and a description that names the song.
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(DeleteItems.class.getName(), delete.getComponent().getClassName());
        assertArrayEquals(new long[]{1}, delete.getLongArrayExtra("items"));
        assertTrue(delete.getStringExtra("description").contains("Blue Hour"));
    }

    @Test
    public void artistsTabListsArtistsWithSongCounts() throws Exception {
        RecyclerView artists = launch(false, 1);
        assertRows(artists, R.id.line1, "Alpha Band", "Beta Trio");
        // A single song gets the singular "1 song".
        assertRows(artists, R.id.line2, "2 songs", "1 song");
    }

    @Test
    public void albumsTabMenuPlaysQueuesAndCreatesPlaylist() throws Exception {
        RecyclerView albums = launch(false, 2);
        assertRows(albums, R.id.album_name, "Dawn", "Night");
        assertRows(albums, R.id.album_list_artist, "Alpha Band", "Beta Trio");
        // The first album's image view has a drawable bound to it once the grid is loaded.
        assertNotNull(((ImageView) albums.getChildAt(0).findViewById(R.id.albumimageView1)).getDrawable());

        // Play on Night replaces the queue with its one song. Add to queue on Dawn then appends
        // Dawn's songs 2 and 3.
        menu(albums.getChildAt(1), R.id.menu, R.id.action_play);
        assertArrayEquals(new long[]{1}, MusicPlayer.service.getQueue());
        menu(albums.getChildAt(0), R.id.menu, R.id.action_addtoque);
        assertArrayEquals(new long[]{1, 2, 3}, MusicPlayer.service.getQueue());
        menu(albums.getChildAt(0), R.id.menu, R.id.action_creatplaylist);
        assertEquals(CreatePlaylist.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playlistsTabOpensRenamesShufflesAndDeletes() throws Exception {
        // true stores Mix, holding songs 1 and 3, before launch. Tab 3 is Playlists.
        RecyclerView playlists = launch(true, 3);
        assertRows(playlists, R.id.playlist_name, "Mix");
        playlists.getChildAt(0).performClick();
        AppHost.settle();
        assertEquals("Mix", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertRows((RecyclerView) main.findViewById(R.id.track_list), R.id.line1, "Blue Hour", "Second Wind");
        main.onBackPressed();
        AppHost.settle();
        // The playlists list is looked up again after back, and the later steps act on the list
        // now shown.
        playlists = (RecyclerView) main.findViewById(R.id.playlists_list);

        rename(playlists, "Evening");
        assertRows(playlists, R.id.playlist_name, "Evening");
        // A name of only a space is refused with the empty-name toast, and the earlier name stays.
        rename(playlists, " ");
        assertEquals(main.getString(R.string.library_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        assertRows(playlists, R.id.playlist_name, "Evening");

        menu(playlists.getChildAt(0), R.id.playlist_menu, R.id.action_shuffle);
        long[] queue = MusicPlayer.service.getQueue();
        // Shuffle order is random, so the queue is sorted before being compared. It must hold
        // exactly Mix's songs, starting at position 0.
        Arrays.sort(queue);
        assertArrayEquals(new long[]{1, 3}, queue);
        assertEquals(0, MusicPlayer.service.getQueuePosition());

        menu(playlists.getChildAt(0), R.id.playlist_menu, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRows(playlists, R.id.playlist_name);
    }

    /**
     * The search restarts the loader with the new filter, an empty one lists all again; the artist
     * menu's play plays and add to queue appends the row's artist (not the row bound last); the
     * album grid reads the album id from column 0; partial shuffle appends to what plays.
     */
    @Test
    public void searchArtistMenuAlbumColumnAndPartialShuffle() throws Exception {
        RecyclerView artists = launch(true, 1);
        SearchView search = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        search.setQuery("beta", false);
        assertRows(artists, R.id.line1, "Beta Trio");
        search.setQuery("", false);
        assertRows(artists, R.id.line1, "Alpha Band", "Beta Trio");

        menu(artists.getChildAt(0), R.id.menu, R.id.action_play);
        // Artist row 0 is Alpha Band, so play queues 2 and 3. Row 1 is Beta Trio, and add to queue
        // appends 1 while song 2 keeps playing.
        assertArrayEquals(new long[]{2, 3}, MusicPlayer.service.getQueue());
        menu(artists.getChildAt(1), R.id.menu, R.id.action_addtoque);
        assertArrayEquals(new long[]{2, 3, 1}, MusicPlayer.service.getQueue());
        assertEquals(2, MusicPlayer.service.getAudioId());

        RecyclerView albums = tab(2);
        assertRows(albums, R.id.album_name, "Dawn", "Night");
        // Tapping Night plays its single song and replaces the queue.
        albums.getChildAt(1).performClick();
        assertArrayEquals(new long[]{1}, MusicPlayer.service.getQueue());

        RecyclerView playlists = tab(3);
        assertRows(playlists, R.id.playlist_name, "Mix");
        menu(playlists.getChildAt(0), R.id.playlist_menu, R.id.action_partial_shuffle);
        long[] queue = MusicPlayer.service.getQueue();
        assertEquals(1, MusicPlayer.service.getAudioId());
        assertEquals(1, queue[0]);
        // Partial shuffle keeps the playing id 1 at index 0 and appends Mix's songs 1 and 3 in
        // random order. Only indexes 1 and 2 are sorted. For example, [1, 3, 1] becomes [1, 1, 3].
        Arrays.sort(queue, 1, 3);
        assertArrayEquals(new long[]{1, 1, 3}, queue);
    }

    /**
     * A change in the library reloads the songs: the list shows the new cursor and the one it
     * replaced is closed. Leaving the Music screen for Videos resets the loader, and the list
     * reports its three rows removed.
     */
    @Test
    public void songsReloadClosesTheOldCursorAndLeavingRemovesTheRows() throws Exception {
        RecyclerView songs = launch(false, 0);
        CursorRecyclerAdapter adapter = (CursorRecyclerAdapter) songs.getAdapter();
        Cursor first = adapter.getCursor();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Mix");
        // A playlist insert under the external audio URI is enough to make the Songs list load a
        // new cursor.
        main.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        AppHost.settle();
        assertNotSame(first, adapter.getCursor());
        assertTrue(first.isClosed());
        assertRows(songs, R.id.line1, "Blue Hour", "First Light", "Second Wind");

        // Each removal reported to the adapter adds its item count here.
        final List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(itemCount);
            }
        });
        ((ListView) main.findViewById(R.id.listDrawer)).performItemClick(null, 1, 1);
        AppHost.settle();
        assertEquals(asList(3), removed);
    }

    /**
     * Launches the app (with a playlist "Mix" of Blue Hour and Second Wind already on the device
     * when asked) and shows the tab at index; returns that tab's list.
     */
    private RecyclerView launch(boolean playlist, int index) throws Exception {
        AppHost host = AppHost.prepare();
        if (playlist) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.NAME, "Mix");
            // The playlist is written through the application's resolver between prepare and
            // launch, so the tab's first load already sees it.
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            // parseId takes the new playlist's id from the returned URI. Songs 1 and 3 are Blue
            // Hour and Second Wind.
            MusicPlayer.addToPlaylist(RuntimeEnvironment.getApplication(), new long[]{1, 3}, ContentUris.parseId(uri));
        }
        main = host.launch();
        return tab(index);
    }

    private RecyclerView tab(int index) {
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(index).performClick();
        AppHost.settle();
        // Entries follow the tab order: Songs, Artists, Albums, Playlists, Genres. An index
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        int[] lists = {R.id.songList, R.id.album_listView, R.id.albums_grid, R.id.playlists_list, R.id.play_listView};
        return (RecyclerView) main.findViewById(lists[index]);
    }

    private static void menu(View row, int buttonId, int itemId) {
        row.findViewById(buttonId).performClick();
        // performIdentifierAction runs the item's handler as if the user chose it. The popup
        // itself never has to be shown.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    private static void rename(RecyclerView playlists, String name) {
        menu(playlists.getChildAt(0), R.id.playlist_menu, R.id.action_rname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the rename reach the list before its rows are read.
        AppHost.settle();
    }

    /**
     * Asserts the texts of the list's rows, settling again while they differ: the lists load in
     * the background, which takes longer on a busy machine.
     */
    public static void assertRows(RecyclerView list, int textId, String... expected) {
        List<String> texts = null;
        // texts starts as null, so the loop reads the rows at least once and settles only between
        // reads. After twenty reads, the final assert reports whatever was read last.
        for (int round = 0; round < 20 && !asList(expected).equals(texts); round++) {
            if (texts != null) {
                AppHost.settle();
            }
            texts = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
            }
        }
        assertEquals(asList(expected), texts);
    }
}
