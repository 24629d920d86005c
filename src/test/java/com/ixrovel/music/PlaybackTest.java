/*
 * Exercises MediaPlaybackService through MusicPlayer's static service and queue fields after
 * AppHost has prepared and launched the app. Each test starts from a fresh host, then drives
 * playback by tapping a row, calling MusicPlayer.playAll, sending a broadcast, or calling the
 * service directly. It then reads back the track name, the queue and the queue position. The main
 * looper is advanced by hand with idle or idleFor, so that posted work has run before results are
 * read.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ixrovel.AlarmReceiver;
import com.ixrovel.music.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback through the bound service: a tapped song plays and the next follows, the headset plug
 * resumes the queue, the sleep alarm pauses, and the queue rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The Robolectric application, used to register and send broadcasts, reach system services and
     * query the media store.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedSongPlaysAndTheNextFollowsAtItsEnd() throws Exception {
        AppHost host = AppHost.prepare();
        RecyclerView songs = (RecyclerView) host.launch().findViewById(R.id.songList);
        final List<String> tracks = new ArrayList<>();
        // Records the service's track name on every META_CHANGED broadcast, so the order in which
        // tracks started can be checked afterwards.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tracks.add(MusicPlayer.service.getTrackName());
            }
        }, new IntentFilter(MediaPlaybackService.META_CHANGED));

        songs.getChildAt(0).performClick();
        MediaPlaybackService service = MusicPlayer.service;
        assertEquals("Blue Hour", service.getTrackName());
        assertTrue(service.isPlaying());
        // Only a track rendered to its end moves the queue on.
        for (int i = 0; i < 3000 && service.getQueuePosition() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        // The first two META_CHANGED events must be the tapped song and then the row after it.
        assertEquals("[Blue Hour, First Light]", tracks.subList(0, 2).toString());
    }

    @Test
    public void headsetPlugResumesTheQueueAndOpensTheApp() throws Exception {
        AppHost host = AppHost.prepare();
        host.launch();
        // The player's thread is held, so the song can't play through while the looper runs.
        ShadowLooper player = shadowOf(host.service.getPlayer().getPlaybackLooper());
        // Pausing this shadow looper stops its queued messages from running; unPause at the end
        // releases it.
        player.pause();
        // Queues First Light's album from its first song and then pauses, so the plug event has a
        // paused queue to resume.
        MusicPlayer.playAll(app, MusicPlayer.getSongsForAlbum(app, albumOf("First Light")), 0);
        MusicPlayer.service.pause();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Runs the plug receiver, and whatever it posts, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MusicPlayer.service.isPlaying());
        assertEquals("First Light", MusicPlayer.service.getTrackName());
        // The plug also starts TransparentActivity by name with FROM_WHERE set to DIRECT;
        // SettingsTest shows that this start leads on to the main screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixrovel.music.TransparentActivity", opened.getComponent().getClassName());
        assertEquals("DIRECT", opened.getStringExtra("FROM_WHERE"));
        player.unPause();
    }

    @Test
    public void theSleepAlarmPausesPlayback() throws Exception {
        AppHost host = AppHost.prepare();
        host.launch();
        MusicPlayer.playAll(app, MusicPlayer.getSongsForAlbum(app, albumOf("Blue Hour")), 0);
        assertTrue(MusicPlayer.service.isPlaying());

        // Calls the receiver directly with an empty intent; it must pause playback and show the
        // sleep toast, whose exact text includes a trailing space.
        new AlarmReceiver().onReceive(app, new Intent());

        assertFalse(MusicPlayer.service.isPlaying());
        assertEquals("Sleeping time ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queueRules() throws Exception {
        AppHost host = AppHost.prepare();
        host.launch();
        MediaPlaybackService service = MusicPlayer.service;
        // Every song id, ordered by title; there are three, so open(all, 2) starts on the last
        // one.
        long[] all = MusicPlayer.getSongList(app.getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title"));
        service.open(all, 2);

        // next goes from the last track back to the first; prev on the first restarts it
        service.next(false);
        assertEquals(0, service.getQueuePosition());
        service.prev();
        assertEquals(0, service.getQueuePosition());
        // shuffle never picks the playing track
        for (int i = 0; i < 10; i++) {
            // Each of ten shuffled steps is compared with the position before it, so a repeat of
            // the current track fails at once.
            int before = service.getQueuePosition();
            service.next(true);
            assertNotEquals(before, service.getQueuePosition());
        }
        // moving and removing rows keeps the playing track current
        service.setQueuePosition(1);
        // Moving row 1, the playing row, to row 2 carries the position with it: the position
        // becomes 2 and the audio id stays all[1].
        service.moveQueueItem(1, 2);
        assertEquals(2, service.getQueuePosition());
        assertEquals(all[1], service.getAudioId());
        // Removing row 0, which is above the playing row, shifts the position from 2 to 1 and
        // shrinks the queue from 3 to 2 ids, and MusicPlayer.queue shows the new length.
        service.removeQueueItem(0);
        assertEquals(1, service.getQueuePosition());
        assertEquals(all[1], service.getAudioId());
        assertEquals(2, MusicPlayer.queue.length);

        // Seconds are formatted as times: 5 gives 0:05, 754 is 12 min 34 s, and 3723 is 1 h 2 min
        // 3 s, so an hour field appears for 3723 but not for 754.
        assertEquals("0:05", MusicPlayer.makeTimeString(app, 5));
        assertEquals("12:34", MusicPlayer.makeTimeString(app, 754));
        assertEquals("1:02:03", MusicPlayer.makeTimeString(app, 3723));
    }

    /**
     * The title must exist, because the cursor's first row is read without checking what
     * moveToFirst returned.
     */
    private long albumOf(String title) {
        android.database.Cursor c = app.getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Audio.Media.ALBUM_ID},
                android.provider.MediaStore.Audio.Media.TITLE + "=?", new String[]{title}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }
}
