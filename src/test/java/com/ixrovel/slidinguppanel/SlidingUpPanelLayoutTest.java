/*
 * Inflates the player layout and taps the queue header while the panel is only measured. Each
 * tap's result is read from getPanelState.
 */
package com.ixrovel.slidinguppanel;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.ixrovel.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player's queue panel: what a tap on its drag view does in each state.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {

    @Test
    public void dragViewTapOpensAClosedPanelAndClosesAnOpenOne() {
        // The layout's root is the panel; inflating it with no parent keeps it detached.
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_player, null);
        // Measured but not yet laid out, the panel switches state at once.
        panel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        // The queue header works as the panel's drag view; taps on it change the state.
        View dragView = panel.findViewById(R.id.player_queue_header);
        dragView.performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        dragView.performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // Once an anchor point is set, a tap on a collapsed panel stops at the anchor instead of
        // expanding fully.
        panel.setAnchorPoint(0.5f);
        dragView.performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, panel.getPanelState());
        dragView.performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // With touch disabled, a tap leaves the collapsed panel as it is.
        panel.setTouchEnabled(false);
        dragView.performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
    }
}
