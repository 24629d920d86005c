/*
 * Keeps SlidingUpPanelLayout's cached panelState in step with the library by writing each new
 * state into it as the library reports the change.
 */
package com.ixrovel.slidinguppanel;

import android.view.View;

/**
 * Copies every state change of the panel into its panelState field.
 */
class PanelStateListener extends SlidingUpPanelLayout.SimplePanelSlideListener {
    final SlidingUpPanelLayout panelLayout;

    PanelStateListener(SlidingUpPanelLayout layout) {
        this.panelLayout = layout;
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        panelLayout.panelState = newState;
    }
}
