/*
 * Tests the equalizer screen against a fake device equalizer, installed as a Robolectric shadow of
 * android.media.audiofx.Equalizer. openEqualizer launches the app, starts a song and opens the
 * fragment from the drawer. The test then checks preset names and slider positions, drags one
 * band, switches the equalizer off, steps bass boost and saves. It simulates a restart by clearing
 * MyApplication's band fields and running onCreate again. A slider's progress is the band level
 * minus the low end of the range, so level 0 shows as 1500.
 */
package com.ixrovel.music.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.ixrovel.music.MyApplication;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.ixrovel.utils.PlaybackConstants;
import com.ixrovel.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEqualizer;

import java.util.Arrays;

/**
 * The Config annotation makes every Equalizer the app creates during these tests use
 * DeviceEqualizer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerFragmentTest.DeviceEqualizer.class)
public class EqualizerFragmentTest {

    /** The device's equalizer: 5 bands, -1500..1500, presets "Normal" and "Rock". */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Band levels indexed by preset: row 0, Normal, is flat and row 1 is Rock. usePreset
         * writes one row into the real object's five bands, so getBandLevel reads them back
         * through the shadow.
         */
        static final short[][] LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -100, 200, 400}};
        /**
         * The Equalizer being shadowed; calling its methods runs the shadow's implementations.
         */
        @RealObject Equalizer real;

        @Implementation protected short getNumberOfPresets() { return 2; }

        @Implementation protected String getPresetName(short preset) { return preset == 0 ? "Normal" : "Rock"; }

        /**
         * A range of -1500 to 1500 gives each slider a span of 0 to 3000, with level 0 at progress
         * 1500.
         */
        @Implementation protected short[] getBandLevelRange() { return new short[]{-1500, 1500}; }

        /**
         * Only presets 0 and 1 have rows in LEVELS, and all five bands are written on every call.
         */
        @Implementation protected void usePreset(short preset) {
            for (short band = 0; band < 5; band++) {
                real.setBandLevel(band, LEVELS[preset][band]);
            }
        }
    }

    /** Launches the app, plays the first song and opens the Equalizer from drawer row 4. */
    private static EqualizerFragment openEqualizer() throws Exception {
        MusicAppBaseActivity main = AppHost.prepare().launch();
        ((RecyclerView) main.findViewById(R.id.songList)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView drawer = main.findViewById(R.id.listDrawer);
        // Drawer row 4 adds the fragment under the tag "eqalizer_fragment", and after settling it
        // is looked up by that tag.
        drawer.performItemClick(drawer.getChildAt(4), 4, 4);
        AppHost.settle();
        return (EqualizerFragment) main.getSupportFragmentManager().findFragmentByTag("eqalizer_fragment");
    }

    /** A finger drags bar from its middle to fraction of its track. */
    private static void drag(SeekBar bar, float fraction) {
        // Target x within the padded track: for fraction 0.8 it lies at 80% of the width between
        // the left and right padding. The press starts at the bar's centre, 5 px from the top.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Down, move and up events at times 0, 10 and 20 ms form one drag, which the SeekBar turns
        // into a progress change.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Reads the five band sliders through the fragment's bandSeekBarIds, in band order, and prints
     * them like [1500, 1500, 1500, 1500, 1500].
     */
    private static String positions(EqualizerFragment fragment) {
        int[] positions = new int[5];
        for (int band = 0; band < 5; band++) {
            positions[band] = ((SeekBar) fragment.rootView.findViewById(fragment.bandSeekBarIds[band])).getProgress();
        }
        return Arrays.toString(positions);
    }

    @Test
    public void presetsBandsSwitchBassBoostAndSavedPositionsFromTheDrawer() throws Exception {
        EqualizerFragment fragment = openEqualizer();
        Spinner presets = fragment.rootView.findViewById(R.id.reverb_spinner);
        assertEquals(2, presets.getCount());
        assertEquals("Normal", presets.getItemAtPosition(0));
        assertEquals("Rock", presets.getItemAtPosition(1));
        assertEquals("[1500, 1500, 1500, 1500, 1500]", positions(fragment)); // Normal: all levels 0

        presets.setSelection(1);
        AppHost.settle();
        // Rock's levels 500, 300, -100, 200 and 400 each plus 1500 give these positions, and
        // preset index 1 is stored under equilizer_INDEX.
        assertEquals("[2000, 1800, 1400, 1700, 1900]", positions(fragment));
        assertEquals(1, PrefUtils.getInt(fragment.getActivity(), "equilizer_INDEX"));

        SeekBar band50Hz = fragment.rootView.findViewById(R.id.equalizer50Hz);
        // Dragging to 80% of the track lands near 2400 out of 3000, hence the check for more than
        // 2300; the band's level then equals the progress minus 1500.
        drag(band50Hz, 0.8f);
        int dragged = band50Hz.getProgress();
        assertTrue(dragged > 2300);
        assertEquals(-1500 + dragged, fragment.equalizer.getBandLevel((short) 0));

        // The switch disables the equalizer and stores 1 under EQ_SETTINGS, and after the restart
        // below the switch reads back unchecked.
        fragment.rootView.findViewById(R.id.checkBoxCustomized).performClick();
        assertFalse(fragment.equalizer.getEnabled());
        assertEquals(1, PrefUtils.getInt(fragment.getActivity(), "EQ_SETTINGS"));

        SeekBar bassBoost = fragment.rootView.findViewById(R.id.bass_boost_seekbar);
        // Twelve right-arrow presses end at a strength of 600, both stored in preferences and
        // applied to the BassBoost.
        for (int i = 0; i < 12; i++) {
            bassBoost.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals(600, PrefUtils.getInt(fragment.getActivity(), PlaybackConstants.BASS_BOOST_STRENGTH));
        assertEquals(600, fragment.bassBoost.getRoundedStrength());

        // Saving stores the current slider positions before the activity finishes, so that they
        // survive the restart below.
        fragment.rootView.findViewById(R.id.savePreset).performClick();
        fragment.getActivity().finish();
        // Restart: a new process starts with empty fields and MyApplication.onCreate.
        MyApplication app = MyApplication.getInstance();
        // The positions seen after reopening must then come from what onCreate reloads, not from
        // values left in these fields.
        app.band50HzProgress = app.band130HzProgress = app.band320HzProgress = 0;
        app.band800HzProgress = app.band2kHzProgress = 0;
        app.onCreate();

        fragment = openEqualizer();
        // The dragged 50 Hz value and Rock's other four bands come back. The switch stays off
        // until it is clicked, which enables the equalizer and stores 0.
        assertEquals("[" + dragged + ", 1800, 1400, 1700, 1900]", positions(fragment));
        SwitchCompat onOff = fragment.rootView.findViewById(R.id.checkBoxCustomized);
        assertFalse(onOff.isChecked() || fragment.equalizer.getEnabled());
        onOff.performClick();
        assertTrue(fragment.equalizer.getEnabled());
        assertEquals(0, PrefUtils.getInt(fragment.getActivity(), "EQ_SETTINGS"));
    }
}
