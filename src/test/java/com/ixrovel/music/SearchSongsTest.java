/*
 * Opens SearchSongs through fromMenu, which switches the main pager to a tab, opens a row's popup
 * menu, picks an item, and returns the activity that starts. One test types into the search view
 * and checks that the list narrows and that row menus play, queue and delete the right song. The
 * other opens the Genres tab's view action and checks the genre's title and songs. Rows are
 * compared as their line1 texts, each followed by '|'.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * SearchSongs from the album menu's search and from the Genres menu's view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSongsTest {

    @Test
    public void typingNarrowsTheSongsAndARowsMenuPlaysOrQueuesIt() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        Activity search = fromMenu(main, 2, R.id.albums_grid, 0, R.id.action_search);
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // An empty query lists all three songs; after "i" is typed, Blue Hour, the one title
        // without an i, drops out.
        assertEquals("Blue Hour|First Light|Second Wind|", titles(list));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("i", false);
        AppHost.settle();
        assertEquals("First Light|Second Wind|", titles(list));
        list.getChildAt(1).findViewById(R.id.menu).performClick();
        // Play on row 1 starts Second Wind from a queue of the two filtered songs, ids 2 and 3,
        // not from the whole library.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_play, 0);
        // Idling the main looper lets the play request finish before the service is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second Wind", MusicPlayer.service.getTrackName());
        assertArrayEquals(new long[]{2, 3}, MusicPlayer.service.getQueue());
        list.getChildAt(0).findViewById(R.id.menu).performClick();
        // Add to queue appends row 0's id 2 to the end, giving {2, 3, 2}, so a duplicate id is
        // accepted.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_addtoque, 0);
        assertArrayEquals(new long[]{2, 3, 2}, MusicPlayer.service.getQueue());

        // The list binds its second row again while the first row's menu is open; delete still
        // asks for the first row.
        list.getChildAt(0).findViewById(R.id.menu).performClick();
        // Rebinding row 1 into its existing view repeats what the list does while scrolling; the
        // delete intent's items {2} and its description are still checked against the first row,
        // not against the row bound last.
        list.getAdapter().getView(1, list.getChildAt(1), list);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_delete, 0);
        Intent delete = shadowOf(search).getNextStartedActivity();
        assertArrayEquals(new long[]{2}, delete.getLongArrayExtra("items"));
        assertTrue(delete.getStringExtra("description").contains("First Light"));
    }

    @Test
    public void genresViewListsThatGenresSongs() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        // Row 1 of the Genres list is Rock; its view action opens SearchSongs titled with the
        // genre and listing only that genre's songs.
        Activity search = fromMenu(main, 4, R.id.play_listView, 1, R.id.action_view); // Jazz, Rock
        assertEquals("Rock", search.getTitle());
        assertEquals("First Light|Second Wind|", titles((ListView) search.findViewById(R.id.search_list)));
    }

    /**
     * Picks item from the menu of row on tab's list and returns the activity that opens.
     */
    static Activity fromMenu(MusicAppBaseActivity main, int tab, int list, int row, int item) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Settling lets the pager show the tab and lets its list lay out rows before a row's menu
        // button is clicked.
        AppHost.settle();
        ((RecyclerView) main.findViewById(list)).getChildAt(row).findViewById(R.id.menu).performClick();
        // Runs the chosen item of the most recently shown popup, with flags 0, as if it had been
        // tapped.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        // follow returns the activity that the menu action started from main.
        return AppHost.follow(main);
    }

    /**
     * Reads only the ListView's current child views, so rows that are not laid out are not listed;
     * every title is followed by '|', including the last.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.line1)).getText()).append('|');
        }
        return titles.toString();
    }
}
