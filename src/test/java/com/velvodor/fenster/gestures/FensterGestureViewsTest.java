/*
 * Both gesture views are shown full-screen in a bare activity and fed hand-made touch events. The
 * host callbacks come from host(), a proxy that returns the test's duration and position for
 * getters and records every other call by name. Tests check what the views did through the
 * recorded calls, the shown dialogs and the audio stream volume. The xxhdpi qualifier scales 360 x
 * 640 dp by 3, so screen fractions below are worked out in those pixels.
 */
package com.velvodor.fenster.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvodor.fenster.R;
import com.velvodor.fenster.play.FensterPlayer;
import com.velvodor.fenster.play.ScaleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The gesture views laid over a host screen 1080 x 1920 px, the host being a recording proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FensterGestureViewsTest {

    /**
     * Each entry is a method name followed by its non-MotionEvent arguments separated by spaces,
     * for example "seekTo 150000".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * A duration of 600000 ms is a 10:00 clip; the position starts at zero.
     */
    private int duration = 600000;
    private int position = 0;

    /** One object for the host's FensterEventsListener, MediaControllerListener, FensterPlayer and ScaleListener. */
    private Object host() {
        // One proxy implements all four interfaces, and getMediaPlayer returns the proxy itself,
        // so player calls are recorded too.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FensterEventsListener.class,
                MediaControllerListener.class, FensterPlayer.class, ScaleListener.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.startsWith("get")) { // the player and its times
                    // getDuration returns the duration field and getMediaPlayer the proxy. Any
                    // other getter returns the position field.
                    return name.equals("getMediaPlayer") ? proxy : name.equals("getDuration") ? duration : position;
                }
                for (int i = 0; args != null && i < args.length; i++) {
                    // MotionEvent arguments are left out, so recorded names can be compared as
                    // plain strings.
                    name += args[i] instanceof MotionEvent ? "" : " " + args[i];
                }
                calls.add(name);
                // Methods that return int get 0 and all others get null.
                return method.getReturnType() == int.class ? 0 : null;
            }
        });
    }

    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        drag(view, fromX, fromY, toX, toY);
        // The finger lifts at time 20 ms, after the move at 10 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Down and move, the finger still on the view. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    private static <T extends View> T show(T view) {
        ((Activity) view.getContext()).setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private FensterGestureControllerViewModify modifyView() {
        FensterGestureControllerViewModify view = show(new FensterGestureControllerViewModify(
                Robolectric.setupActivity(Activity.class)));
        view.setFensterEventsListener((FensterEventsListener) host());
        view.setMediaEventsListener((MediaControllerListener) host());
        // The view is put in its playing state directly, with no player starting it.
        view.currentState = FensterGestureControllerViewModify.CURRENT_STATE_PLAYING;
        return view;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void modifyViewSeeksChangesVolumeAndTaps() {
        FensterGestureControllerViewModify view = modifyView();
        // This drags 270 px to the right, a quarter of the 1080 px width. A quarter of 600000 ms
        // is 150000 ms, which shows as 02:30 of 10:00 and a progress of 25.
        touch(view, 300, 900, 570, 900);
        assertTrue(calls.contains("seekTo 150000"));
        assertTrue(calls.contains("updatePlayerProgress 25"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("02:30", text(progress, R.id.tv_current));
        assertEquals(" / 10:00", text(progress, R.id.tv_duration));
        assertEquals(25, ((ProgressBar) progress.findViewById(R.id.duration_progressbar)).getProgress());
        assertFalse(progress.isShowing());

        // This swipes 640 px up, a third of the 1920 px height. That is enough to raise the music
        // stream to its maximum, shown as 100.
        touch(view, 540, 1200, 540, 1200 - 640);
        AudioManager audio = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Dialog volume = ShadowDialog.getLatestDialog();
        assertEquals("100", text(volume, R.id.textViewValume));
        assertFalse(volume.isShowing());

        duration = 7200000; // the seek stops at the end
        position = 7000000;
        // The finger stays down, so the seek dialog is still showing. The target would be 7000000
        // plus a quarter of 7200000, that is 8800000, which is held at the 7200000 end.
        drag(view, 300, 900, 570, 900);
        assertTrue(progress.isShowing());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 570, 900, 0));
        assertTrue(calls.contains("seekTo 7200000"));
        assertFalse(progress.isShowing());

        calls.clear();
        // A 5 px slip between down and up still counts as one tap and causes no seek.
        touch(view, 540, 900, 545, 905);
        assertEquals(1, Collections.frequency(calls, "onTap"));
        assertFalse(calls.toString().contains("seekTo"));
        view.cancelProgressTimer();
    }

    @Test
    public void plainViewReportsSwipesTapsBrightnessAndPinches() {
        FensterGestureControllerView view = show(new FensterGestureControllerView(Robolectric.setupActivity(Activity.class)));
        view.setFensterEventsListener((FensterEventsListener) host());
        // Deltas are the down point minus the current point.
        touch(view, 300, 900, 450, 900);
        // Moving 150 px right gives a delta of -150. The pair of calls appears twice for the one
        // drag.
        assertEquals("[onHorizontalScroll -150.0, onSwipeLeft, onHorizontalScroll -150.0, onSwipeLeft]",
                calls.toString());

        // A tap whose finger shakes a little is one tap.
        calls.clear();
        touch(view, 540, 900, 543, 905);
        assertEquals("[onTap]", calls.toString());

        // Up along the left of the screen: brightness follows the finger.
        calls.clear();
        // This moves 300 px up on the left part of the screen, so the brightness delta is -300.
        drag(view, 200, 1200, 200, 900);
        assertTrue(calls.contains("doBrightnessTouch -300.0"));

        // Two fingers spread from 600 px apart to 800: the pinch is reported.
        calls.clear();
        // The scale listener is set only now, so the earlier gestures report no pinch.
        view.setScaleEntsListener((ScaleListener) host());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 900, 0));
        // The pointer index sits in the action's upper bits, so this marks finger 1 going down.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 800));
        // The fingers' distance grows from 600 to 700 and then to 800 px.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 150, 850));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 900));
        assertTrue(calls.toString().contains("onScale"));
    }

    /** Two fingers on the line y = 900, at x1 and x2. */
    private static MotionEvent fingers(int action, float x1, float x2) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = x1;
        at[1].x = x2;
        at[0].y = at[1].y = 900;
        // The arguments after the pointer arrays are zero meta and button state, precision 1 on
        // both axes, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, 10, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
