/*
 * Subclasses the library panel to keep copies of its state and anchor point in package fields that
 * the rest of the package reads directly. panelState is seeded from the library in the
 * constructor, updated by PanelStateListener on each change and read again after a restore;
 * anchorPoint is read again after every setAnchorPoint.
 */
package com.ixrovel.slidinguppanel;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's sliding panel, with its state and anchor point kept in the fields panelState and
 * anchorPoint, and a tap on its drag view toggling the panel through PanelClickListener.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    PanelState panelState;
    float anchorPoint;

    public SlidingUpPanelLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so the fields and the
        // listener are set up whichever inflation path is used.
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelState = getPanelState();
        anchorPoint = getAnchorPoint();
        addPanelSlideListener(new PanelStateListener(this));
    }

    @Override
    public void setAnchorPoint(float point) {
        super.setAnchorPoint(point);
        // Reads the value back from the library rather than storing point, so the field holds
        // whatever the library keeps.
        anchorPoint = getAnchorPoint();
    }

    /**
     * The library sets its own toggle on the drag view; PanelClickListener takes its place.
     */
    @Override
    public void setDragView(View dragView) {
        super.setDragView(dragView);
        // A null drag view gets no click listener here.
        if (dragView != null) {
            dragView.setOnClickListener(new PanelClickListener(this));
        }
    }

    /**
     * The library restores its state without telling its listeners.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        panelState = getPanelState();
    }
}
