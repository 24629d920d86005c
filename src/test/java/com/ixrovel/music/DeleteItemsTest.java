/*
 * Plays the first song of the Songs tab, which fills the queue with ids 1, 2 and 3, then opens the
 * delete prompt from that row's menu twice. Cancel must finish the prompt and leave the file and
 * all three rows in place. Confirm must return RESULT_OK, remove the file from external storage,
 * drop the row, and take the song's id out of the play queue.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * DeleteItems from the Songs tab's row menu: Cancel keeps the song, Delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteItemsTest {

    @Test
    public void cancelKeepsTheSongAndDeleteRemovesFileRowAndQueueEntry() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        // The file behind the first row, Blue Hour, under the emulated external storage; it is
        // checked on disk to see whether the delete reached storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Jazz/blue_hour.wav");
        RecyclerView songs = (RecyclerView) main.findViewById(R.id.songList);
        songs.getChildAt(0).performClick();
        assertArrayEquals(new long[]{1, 2, 3}, MusicPlayer.service.getQueue());

        Activity ask = SearchSongsTest.fromMenu(main, 0, R.id.songList, 0, R.id.action_delete);
        assertEquals("Delete Blue Hour from storage?", ((TextView) ask.findViewById(R.id.delete_description)).getText());
        ask.findViewById(R.id.delete_cancel).performClick();
        AppHost.settle();
        assertTrue(ask.isFinishing() && file.exists());
        // The adapter's item count, not the number of child views, shows how many songs the list
        // holds after each choice.
        assertEquals(3, songs.getAdapter().getItemCount());

        ask = SearchSongsTest.fromMenu(main, 0, R.id.songList, 0, R.id.action_delete);
        ask.findViewById(R.id.delete_confirm).performClick();
        AppHost.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        assertFalse(file.exists());
        assertEquals(2, songs.getAdapter().getItemCount());
        // Removing id 1 leaves the other two ids in their order, {2, 3}.
        assertArrayEquals(new long[]{2, 3}, MusicPlayer.service.getQueue());
    }
}
