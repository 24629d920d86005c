/*
 * Opens CreatePlaylist from the menu of the first row of the albums grid on tab 2, enters a name
 * made only of spaces, and saves. The screen must show the empty-name toast and stay open, so a
 * whitespace-only name counts as blank.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.EditText;

import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * CreatePlaylist from the album menu refuses a blank name (making one is in GenreListFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePlaylistTest {

    @Test
    public void blankNameIsRefused() throws Exception {
        Activity create = SearchSongsTest.fromMenu(AppHost.prepare().launch(), 2, R.id.albums_grid, 0, R.id.action_creatplaylist);
        ((EditText) create.findViewById(R.id.playlist_name)).setText("  ");
        create.findViewById(R.id.save_playlist).performClick();
        assertEquals(create.getString(R.string.playlist_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // The MediaStore playlists table must still hold zero rows, which shows that nothing was
        // inserted when the save was refused.
        assertEquals(0, create.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
    }
}
