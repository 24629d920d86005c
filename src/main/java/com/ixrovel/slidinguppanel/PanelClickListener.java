/*
 * Click handler that cycles the sliding panel's state. Clicks are ignored while the layout is
 * disabled or touch is off. From EXPANDED or ANCHORED the panel collapses. From any other state it
 * goes to ANCHORED when anchorPoint is below 1, and to EXPANDED otherwise.
 */
package com.ixrovel.slidinguppanel;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final SlidingUpPanelLayout panelLayout;
    PanelClickListener(SlidingUpPanelLayout layout) {
        this.panelLayout = layout;
    }
    public void onClick(View v) {
        if (!panelLayout.isEnabled() || !panelLayout.isTouchEnabled()) return;

        if (panelLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED ||
                panelLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (panelLayout.anchorPoint < 1) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        } else {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
}
