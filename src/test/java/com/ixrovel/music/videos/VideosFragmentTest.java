/*
 * Opens the Videos screen from the drawer, checks the rows built from the sample's video folder,
 * and checks the view intent a tap sends.
 */
package com.ixrovel.music.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drawer row Videos: the device's videos, a tap hands one to the device's player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {

    @Test
    public void videosRowListsTheVideosAndATapAsksTheDeviceToPlayOne() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        ((ListView) main.findViewById(R.id.listDrawer)).performItemClick(null, 1, 1);
        AppHost.settle();
        ListView list = (ListView) main.findViewById(R.id.video_list);
        // The sample folder holds two clips, so the list shows exactly two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("clip1", ((TextView) list.getChildAt(0).findViewById(R.id.video_title)).getText());
        assertEquals("clip2", ((TextView) list.getChildAt(1).findViewById(R.id.video_title)).getText());

        // The row id is the clip's media id. The intent's data must be the external video URI with
        // that id appended, and its type video/mp4.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + list.getItemIdAtPosition(1),
                play.getData().toString());
        assertEquals("video/mp4", play.getType());
    }
}
