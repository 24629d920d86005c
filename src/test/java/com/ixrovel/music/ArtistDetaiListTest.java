/*
 * Drives the Artists tab through the real UI: it clicks tab 1, checks the two artist rows, opens
 * the first artist, and checks the detail screen's title and song rows. A tap on the second song
 * must leave the service holding the artist's two songs as its queue, with the tapped row's song
 * current.
 */
package com.ixrovel.music;

import static com.ixrovel.music.browse.LibraryTabsTest.assertRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on an artist in the Artists tab opens that artist's songs; a tap there plays from that row.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistDetaiListTest {

    @Test
    public void showsTheArtistsSongsAndPlaysFromTheTappedOne() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        // Settling runs the pending work so that the tab's list is loaded and laid out before its
        // rows are checked.
        AppHost.settle();
        RecyclerView artists = (RecyclerView) main.findViewById(R.id.album_listView);
        assertRows(artists, R.id.line1, "Alpha Band", "Beta Trio");
        artists.getChildAt(0).performClick();
        // follow returns the activity that the click started from main; the cast fails if the row
        // opened anything else.
        ArtistDetaiList detail = (ArtistDetaiList) AppHost.follow(main);

        assertEquals("Alpha Band", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        RecyclerView songs = (RecyclerView) detail.findViewById(R.id.artist_songs);
        assertRows(songs, R.id.line1, "First Light", "Second Wind");
        songs.getChildAt(1).performClick();
        // The artist's songs are ids 2 and 3, so tapping row 1 makes id 3 current within the queue
        // {2, 3}.
        assertArrayEquals(new long[]{2, 3}, MusicPlayer.service.getQueue());
        assertEquals(3, MusicPlayer.service.getAudioId());
    }
}
