/*
 * Adapts ScaleGestureDetector's pinch callbacks to the ScaleListener interface.
 */
package com.velvodor.fenster.gestures;

import android.view.ScaleGestureDetector;

import com.velvodor.fenster.play.ScaleListener;

/**
 * Passes each pinch's scale factor on to a ScaleListener.
 */
public class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final ScaleListener listener;

    public MyScaleGestureListener(ScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        listener.onScale(detector.getScaleFactor());
        // Returning true marks the event handled, so the detector resets its baseline and each
        // reported factor is relative to the previous one.
        return true;
    }
}
