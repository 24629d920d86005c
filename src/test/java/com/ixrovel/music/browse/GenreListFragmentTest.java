/*
 * Robolectric tests that open a genre's or a playlist's songs from the main screen's tabs and
 * check tap, drag and swipe on the rows. main holds the launched activity. open switches tab, taps
 * a row and returns the track list, and reopen goes back and opens the first playlist again, so
 * each check reads rows loaded afresh. drag and swipe build a finger gesture through gesture and
 * touch: a down event, ten settled moves and an up event, all dispatched to the RecyclerView
 * itself so its touch handling sees it as a real gesture.
 */
package com.ixrovel.music.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A genre's and a playlist's songs from the Genres and Playlists tabs: tap, drag and swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class GenreListFragmentTest {

    private MusicAppBaseActivity main;

    @Test
    public void genreTapShowsItsSongsAndPlaysFromTheTappedRow() throws Exception {
        main = AppHost.prepare().launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4);
        AppHost.settle();
        main.findViewById(R.id.play_listView).performLongClick(); // no menu, and no crash
        RecyclerView songs = open(4, R.id.play_listView, 1); // Jazz, Rock
        assertEquals("Rock", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("First Light|Second Wind|", titles(songs));
        songs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second Wind", MusicPlayer.service.getTrackName());
        // Tapping the second Rock row queues the whole genre, ids 2 and 3, and starts from the
        // tapped song.
        assertArrayEquals(new long[]{2, 3}, MusicPlayer.service.getQueue());

        // A genre's rows can be neither swiped nor dragged away.
        swipe(songs, 0);
        // Row 0 is moved down past one row. The unchanged titles show that a genre list neither
        // reorders nor removes rows.
        drag(songs, 0, 1);
        assertEquals("First Light|Second Wind|", titles(songs));
    }

    @Test
    public void playlistFromCreatePlaylistIsReorderedByDragAndShortenedBySwipe() throws Exception {
        main = AppHost.prepare().launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppHost.settle();
        ((RecyclerView) main.findViewById(R.id.albums_grid)).getChildAt(0).findViewById(R.id.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_creatplaylist, 0);
        Activity create = AppHost.follow(main);
        ListView all = (ListView) create.findViewById(R.id.playlist_songs);
        for (int i = 0; i < 3; i++) {
            // Each of the first three songs is ticked, with its position also used as its id
            // argument.
            all.performItemClick(all.getChildAt(i), i, i);
        }
        ((EditText) create.findViewById(R.id.playlist_name)).setText("Mix");
        create.findViewById(R.id.save_playlist).performClick();
        // Saving reports RESULT_OK and finishes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());

        // Tab 3 is the playlists list, and row 0 is the new Mix with its three songs in library
        // order.
        RecyclerView songs = open(3, R.id.playlists_list, 0);
        assertEquals("Mix", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Blue Hour|First Light|Second Wind|", titles(songs));
        drag(songs, 0, 2);
        // Dragging row 0 past two rows puts Blue Hour last. Checking through reopen shows the new
        // order was stored, not just shown in this adapter.
        assertEquals("First Light|Second Wind|Blue Hour|", titles(reopen()));
        // After the drag, row 1 is Second Wind, so swiping it away leaves First Light and Blue
        // Hour.
        swipe(reopen(), 1);
        assertEquals("First Light|Blue Hour|", titles(reopen()));
        // The stored playlist holds ids 2 and 1 in that order, matching the titles left after the
        // drag and swipe.
        assertArrayEquals(new long[]{2, 1}, MusicPlayer.getSongListForPlaylist(main, 1));
        // Neither gesture is a tap: nothing plays.
        assertEquals(0, MusicPlayer.service.getQueue().length);
    }

    /**
     * Taps row of the list on tab and returns the song list it opens.
     */
    private RecyclerView open(int tab, int list, int row) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Settling lets the tab switch and its list load before the row is looked up. The second
        // settle lets the song list replace the tab.
        AppHost.settle();
        ((RecyclerView) main.findViewById(list)).getChildAt(row).performClick();
        AppHost.settle();
        return (RecyclerView) main.findViewById(R.id.track_list);
    }

    private RecyclerView reopen() {
        // Back pops the song list so the playlists tab shows again before the row is reopened.
        main.onBackPressed();
        AppHost.settle();
        return open(3, R.id.playlists_list, 0);
    }

    /**
     * Holds row's drag handle and moves it down past rows rows, then lets go.
     */
    private static void drag(RecyclerView list, int row, int rows) {
        View item = list.getChildAt(row);
        View handle = item.findViewById(R.id.dragImage);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // Coordinates are in the list's frame: the handle's top is added to the row's top, and its
        // left is used as it is. The move of rows + 0.5 row heights ends past the middle of the
        // target row. For example, with 100 px rows and rows = 2, the finger goes down 250 px.
        float y = item.getTop() + handle.getTop() + handle.getHeight() / 2f;
        gesture(list, x, y, 0, item.getHeight() * (rows + 0.5f));
    }

    private static void swipe(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        // The swipe starts 20 px from the left edge, at half the row's height, and moves right by
        // 80% of the row's width with no vertical movement. For example, a 400 px row is swiped
        // 320 px.
        gesture(list, 20, item.getTop() + item.getHeight() / 2f, item.getWidth() * 0.8f, 0);
    }

    private static void gesture(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The path is split into ten equal steps, and each move is settled so the list reacts to
        // it before the next one. The up event lands exactly at the end point.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
            AppHost.settle();
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        AppHost.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0. The event is recycled
        // once dispatched, because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Each visible row's title is followed by '|'. For example, two rows give "First Light|Blue
     * Hour|", and an empty list gives "".
     */
    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.line1)).getText()).append('|');
        }
        return titles.toString();
    }
}
