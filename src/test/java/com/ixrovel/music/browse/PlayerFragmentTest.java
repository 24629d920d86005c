/*
 * Robolectric tests of the full-screen player and its queue panel. openPlayer launches the app,
 * starts and pauses a song from the Songs tab, opens the player through the mini player, and sets
 * main, player (the fragment's root view) and playback (the shadow of the player's playback
 * looper), which every helper then uses. tapAndPause holds back the playback looper so a start and
 * its pause happen at the same playback time. hold presses a control while advancing main looper
 * time. slide steps the panel's scroller frame by frame, since no frames are drawn here.
 */
package com.ixrovel.music.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The player screen as a user reaches it from the launcher: a song of the Songs tab plays, the
 * mini player pauses it and opens the player. Playback here runs faster than real time, so a
 * control that starts a song is followed at once by a pause, or by stop.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    private MusicAppBaseActivity main;
    private View player;
    private ShadowLooper playback;

    private PlayerFragment openPlayer(int song) throws IOException {
        AppHost host = AppHost.prepare();
        main = host.launch();
        // Pausing this looper stops the player's own thread from doing work, which is what
        // tapAndPause relies on.
        playback = shadowOf(host.service.getPlayer().getPlaybackLooper());
        tapAndPause(((RecyclerView) main.findViewById(R.id.songList)).getChildAt(song),
                main.findViewById(R.id.base_play_icon_button));
        main.findViewById(R.id.player_view).performClick();
        // Idling lets the transaction that shows the player commit before the fragment is looked
        // up in contentbase.
        idle();
        PlayerFragment fragment = (PlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentbase);
        player = fragment.getView();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        player.findViewById(id).performClick();
    }

    /**
     * Taps a control that starts a song, then pause. The player's thread waits meanwhile: the song
     * could else play to its end in between.
     */
    private void tapAndPause(View control, View pause) {
        // While the looper is paused, the player's work queues up. unPause then runs it, so the
        // song has not moved on between the two taps.
        playback.pause();
        control.performClick();
        pause.performClick();
        playback.unPause();
        idle();
    }

    private void tapAndPause(int id) {
        tapAndPause(player.findViewById(id), player.findViewById(R.id.player_play_pause));
    }

    private String title() {
        return ((TextView) player.findViewById(R.id.player_title)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void hold(int id, long millis) {
        View button = player.findViewById(id);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // The time the main looper advances while the button is down is the hold length. For
        // example, 600 ms on forward leaves the song at 1500 ms.
        advance(millis);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The views are not drawn here, so the panel's slide is stepped as frames would step it. */
    private static void slide(ViewGroup panel) {
        // Sixty 16 ms steps cover about a second. computeScroll moves the panel's scroller on by
        // one frame each time.
        for (int i = 0; i < 60; i++) {
            advance(16);
            panel.computeScroll();
        }
    }

    @Test
    public void controlsDriveTheService() throws IOException {
        PlayerFragment fragment = openPlayer(1);
        MediaPlaybackService service = MusicPlayer.service;
        assertEquals("First Light", title());
        hold(R.id.player_forward, 600);
        assertEquals(1500, service.position());
        // At 1500 ms, which is under two seconds, previous goes back to Blue Hour instead of
        // restarting the song, and the pager follows to item 0.
        tapAndPause(R.id.player_previous);
        assertEquals("Blue Hour", title());
        assertEquals(0, fragment.pager.getCurrentItem());
        tapAndPause(R.id.player_next);
        assertEquals("First Light", title());
        assertEquals(1, fragment.pager.getCurrentItem());
        tap(R.id.player_play_pause);
        assertTrue(service.isPlaying());
        // Stop halts playback and returns the position to 0, and play starts it again from there.
        tap(R.id.player_stop);
        assertFalse(service.isPlaying());
        assertEquals(0, service.position());
        tap(R.id.player_play_pause);
        assertTrue(service.isPlaying());
        // Shuffle moves to another queue position, and the title follows the service's track.
        tapAndPause(R.id.player_shuffle);
        assertFalse(service.isPlaying());
        assertNotEquals(1, service.getQueuePosition());
        assertEquals(service.getTrackName(), title());

        shadowOf(main).clickMenuItem(R.id.action_equalizer);
        MaterialDialog intro = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The equalizer first shows an intro dialog, and its positive button opens
        // EqualizerFragment in contentbase.
        intro.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentbase) instanceof EqualizerFragment);
    }

    @Test
    public void scanGoesFurtherTheLongerHeldAndStaysInTheTrack() throws IOException {
        PlayerFragment fragment = openPlayer(1);
        MediaPlaybackService service = MusicPlayer.service;
        tap(R.id.player_stop);
        AppHost.settle();
        // The service's position after each scan call, taken from the assertions: 0 becomes 500,
        // then 1000 more gives 1500, and a negative first argument leaves 1500 unchanged.
        fragment.scan(0, 0);
        assertEquals(500, service.position());
        fragment.scan(4, 1000);
        assertEquals(1500, service.position());
        fragment.scan(-1, 1100);
        assertEquals(1500, service.position());
        // Holding rewind for 1100 ms from 1500 stops at 0 and does not go into the previous track.
        hold(R.id.player_rewind, 1100);
        assertEquals(0, service.position());
        // A large forward scan stops at the 2000 ms duration and does not go into the next track.
        fragment.scan(20, 5000);
        assertEquals(2000, service.duration());
        assertEquals(2000, service.position());
        // Past two seconds, previous starts the track again.
        tap(R.id.player_previous);
        assertEquals(1, service.getQueuePosition());
        assertEquals(0, service.position());
    }

    @Test
    public void queuePanelPlaysAndRemovesRows() throws IOException {
        PlayerFragment fragment = openPlayer(0);
        // The header tap starts the panel opening, and slide runs its animation to the end.
        player.findViewById(R.id.player_queue_header).performClick();
        slide(fragment.slidingUpPanel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, fragment.slidingUpPanel.getPanelState());
        RecyclerView queue = (RecyclerView) player.findViewById(R.id.player_queue);
        assertEquals(3, queue.getChildCount());
        // Exactly one row, the playing one, shows the play indicator.
        assertMarked(queue, 0);
        // The last song plays on: at its end playback stops there.
        queue.getChildAt(2).performClick();
        idle();
        assertEquals("Second Wind", title());
        assertMarked(queue, 2);

        View row = queue.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // A horizontal drag on row 0's middle, from x 10 to 310 in 30 px steps 10 ms apart. The
        // final second lets the removal finish, which shortens both the service queue and the
        // adapter while Second Wind keeps playing.
        touch(queue, MotionEvent.ACTION_DOWN, 10, y);
        for (int x = 40; x <= 310; x += 30) {
            advance(10);
            touch(queue, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(queue, MotionEvent.ACTION_UP, 310, y);
        advance(1000);
        assertEquals(2, MusicPlayer.service.getQueue().length);
        assertEquals(2, queue.getAdapter().getItemCount());
        assertEquals("Second Wind", title());

        // Back with the panel expanded collapses the panel, and the player fragment stays in
        // contentbase.
        main.onBackPressed();
        slide(fragment.slidingUpPanel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, fragment.slidingUpPanel.getPanelState());
        assertSame(fragment, main.getSupportFragmentManager().findFragmentById(R.id.contentbase));
    }

    private static void assertMarked(RecyclerView queue, int position) {
        for (int i = 0; i < queue.getChildCount(); i++) {
            // The indicator must be VISIBLE on the given row and GONE on every other visible row.
            assertEquals(i == position ? View.VISIBLE : View.GONE,
                    queue.getChildAt(i).findViewById(R.id.play_indicator).getVisibility());
        }
    }
}
