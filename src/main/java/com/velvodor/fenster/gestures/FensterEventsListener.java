/*
 * Callback contract between the gesture views and the code that reacts to them, covering
 * horizontal and vertical scrolls, four swipe directions, taps and a brightness move.
 */
package com.velvodor.fenster.gestures;

import android.view.MotionEvent;

/**
 * Receives the gestures that FensterGestureControllerView and FensterGestureControllerViewModify
 * recognise. Deltas are in pixels, measured as the down point minus the current point.
 */
public interface FensterEventsListener {

    /**
     * delta is positive when the finger is now left of where it went down.
     */
    void onHorizontalScroll(MotionEvent event, float delta);

    void onSwipeRight();

    void onSwipeLeft();

    /** A vertical scroll that started in the left half of the view. */
    void onVerticalScrollLeft(MotionEvent event, float delta);

    /** A vertical scroll that started in the right half of the view. */
    void onVerticalScroll(MotionEvent event, float delta);

    void onSwipeBottom();

    void onSwipeTop();

    void onTap();

    /** A vertical move on the left of the screen; yChanged is the raw y travel since the last one. */
    void doBrightnessTouch(float yChanged);
}
