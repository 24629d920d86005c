/*
 * Turns raw touch events on a plain View into swipe, scroll, tap and brightness callbacks on a
 * FensterEventsListener, and can also feed the same events to a ScaleGestureDetector. onTouchEvent
 * passes each event to the scale detector, if one was set, and then to detectSwipe, which compares
 * the current point with the point saved on ACTION_DOWN. The down point and the last raw
 * brightness position live in fields between events, so a gesture's DOWN, MOVE and UP must all
 * reach detectSwipe in order. detectSwipe calls the listener without a null check, so
 * setFensterEventsListener is needed before the first gesture.
 */
package com.velvodor.fenster.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvodor.fenster.play.ScaleListener;

public class FensterGestureControllerView extends View {
    private float downY;
    private float downX;
    private float upX;
    private float upY;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_SEEK = 3;

    /** For rels gesture handler */
    private int mTouchAction = TOUCH_NONE;
    /**
     * Last raw screen position used for the brightness step. The value -1 means no position has
     * been recorded yet, and detectSwipe then treats the change as zero.
     */
    private float mTouchY = -1f, mTouchX = -1f;
    private float mInitTouchY;
    private int mSurfaceYDisplayRange; // The notional spread of mSurfaceView y-axis span over the screen
    private int mTouchControls = 0;

    private ScaleGestureDetector gestureDetector;

    private FensterEventsListener listener;


    public FensterGestureControllerView(Context context) {
        super(context);
    }

    public FensterGestureControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FensterGestureControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only when the view is inflated from XML, so a view built in code with a constructor is
     * not made clickable or focusable here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);
        setFocusable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An exception from the scale detector or from any listener callback is logged and
        // dropped, so a failing callback ends the handling of that one event only.
        try {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            detectSwipe(event);
        } catch (Exception e) {
            Log.e("TOUCh EVENT  ", e.toString());
        }

        // Always returns true so that the view keeps receiving MOVE and UP after DOWN, whatever
        // detectSwipe decides.
        return true;
    }


    /**
     * Minimum distance, in pixels of view-relative coordinates along the dominant axis, for a move
     * to count as a swipe rather than a tap.
     */
    static final int MIN_DISTANCE = 100;

    private boolean detectSwipe(MotionEvent event) {

        DisplayMetrics screen = getResources().getDisplayMetrics();

        // Set once, on the first event, to the shorter screen side; it scales the brightness
        // threshold further down.
        if (mSurfaceYDisplayRange == 0)
            mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);

        // Changes are measured from the last recorded raw position. Before the first DOWN both
        // stay 0, so coef is 0/0 = NaN and the brightness step cannot fire. A purely vertical
        // change (x_changed 0) gives coef = Infinity, which counts as steep.
        float y_changed = 0, x_changed = 0;
        if (mTouchX != -1f && mTouchY != -1f) {
            y_changed = event.getRawY() - mTouchY;
            x_changed = event.getRawX() - mTouchX;
        }
        // coef is the gradient's move to determine a neutral zone
        float coef = Math.abs(y_changed / x_changed);
        float xgesturesize = ((x_changed / screen.xdpi) * 2.54f);
        float delta_y = Math.max(1f, (Math.abs(mInitTouchY - event.getRawY()) / screen.xdpi + 0.5f) * 2f);
        boolean consumeEvent = false;
        switch (event.getAction()) {

            // Handle pointers down
            case MotionEvent.ACTION_DOWN:
                //FINGER DOWN, RECORD WHERE Y WAS.
                downX = event.getX();
                downY = event.getY();
                // The first brightness change is measured from the down point, and mInitTouchY
                // keeps that start for the whole gesture.
                mTouchY = mInitTouchY = event.getRawY();
                mTouchX = event.getRawX();
                consumeEvent = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // A positive x means the finger moved toward smaller X, and a positive y means it
                // moved up. The larger absolute offset decides the axis, and a tie goes to
                // vertical.
                float x = downX - moveX;
                float y = downY - moveY;

                // Every path through the horizontal branch ends in a break, so only a mostly
                // vertical move reaches the brightness step after this if.
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > MIN_DISTANCE) {
                        // left or right
                        listener.onHorizontalScroll(event ,x);
                        // Every MOVE past MIN_DISTANCE fires the callbacks again, so a long drag
                        // reports a swipe many times and then once more on UP. Example: down at x
                        // 500 and move to 380 gives x = 120 > 100, so onHorizontalScroll(event,
                        // 120) and onSwipeRight fire.
                        if (x > 0) {
                            listener.onSwipeRight();
                            consumeEvent = true;
                            break;
                        } else if (x < 0) {
                            listener.onSwipeLeft();
                            consumeEvent = true;
                            break;
                        }
                    } else {
                        Log.e("@Alex Move", "Horizontal Swipe was only " + Math.abs(x) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                        break;
                    }
                } else {
                    if (Math.abs(y) > MIN_DISTANCE) {

                        //vertical
                        int width = getWidth();
                        int mid = width / 2;
                        // The side is chosen by where the finger went down, not where it is now. A
                        // down point left of the view's middle goes to onVerticalScrollLeft.
                        if (downX < mid) {
                            listener.onVerticalScrollLeft(event ,y);
                        } else {
                            listener.onVerticalScroll(event ,y);
                        }
                        if (y < 0) {
                            listener.onSwipeBottom();
                            consumeEvent = true;
                        } else if (y > 0) {
                            listener.onSwipeTop();
                            consumeEvent = true;
                        }
                    } else {
                        Log.e("@Alex Move", "Vertical Swipe was only " + Math.abs(y) + " long, need at least " + MIN_DISTANCE);
                        // A short, mostly vertical move is no tap yet; UP decides.
                        consumeEvent = false;
                    }
                }

                // Brightness changes only on a steep move, where |dy| is more than twice |dx|.
                if (mTouchAction != TOUCH_SEEK && coef > 2) {
                    // The raw change since the last recorded point must reach 5% of the shorter
                    // screen side; on a 1080-pixel side that is 54 pixels. Until then mTouchY is
                    // not updated, so small steps add up.
                    if (Math.abs(y_changed / mSurfaceYDisplayRange) < 0.05)
                        break;
                    // Always remember the last pos
                    mTouchY = event.getRawY();
                    mTouchX = event.getRawX();
                    // Brightness (not if the user is seeking)
                    if (mTouchControls != TOUCH_VOLUME && (int) mTouchX <= screen.widthPixels * 3 / 5 && (int) mTouchX < screen.widthPixels * 2 / 5) {
                        listener.doBrightnessTouch(y_changed);
                    }
                }
                break;

            // Handle pointers up
            case MotionEvent.ACTION_UP:

                // UP uses the same view-relative coordinates as DOWN, so the offsets below are
                // measured over the whole gesture.
                float upXs = event.getX();
                float upYs = event.getY();

                float xs = downX - upXs;
                float ys = downY - upYs;

                // Uses the same dominance and distance rules as MOVE, but a move shorter than
                // MIN_DISTANCE on its dominant axis ends the gesture as onTap.
                if (Math.abs(xs) > Math.abs(ys)) {
                    if (Math.abs(xs) > MIN_DISTANCE) {
                        // left or right
                        listener.onHorizontalScroll(event ,xs);
                        if (xs > 0) {
                            listener.onSwipeRight();
                            consumeEvent = true;
                        } else if (xs < 0) {
                            listener.onSwipeLeft();
                            consumeEvent = true;
                        }
                    } else {
                        // Tap event
                        Log.e("@Alex", "Horizontal Swipe was only " + Math.abs(xs) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                        listener.onTap();
                    }
                } else {
                    if (Math.abs(ys) > MIN_DISTANCE) {

                        //vertical
                        int width = getWidth();
                        int mid = width / 2;
                        if (downX < mid) {
                            listener.onVerticalScrollLeft(event ,ys);
                        } else {
                            listener.onVerticalScroll(event ,ys);
                        }
                        if (ys < 0) {
                            listener.onSwipeBottom();
                            consumeEvent = true;
                        } else if (ys > 0) {
                            listener.onSwipeTop();
                            consumeEvent = true;
                        }

                    } else {
                        // Tap event
                        Log.e("@Alex", "Vertical Swipe was only " + Math.abs(ys) + " long, need at least " + MIN_DISTANCE);
                        consumeEvent = false;
                        listener.onTap();
                    }
                }

                break;
        }

        return consumeEvent;
    }



    public void setFensterEventsListener(FensterEventsListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the previous detector. Until the first call, onTouchEvent skips scale
     * detection.
     */
    public void setScaleEntsListener(ScaleListener listener) {
        gestureDetector = new ScaleGestureDetector(getContext(), new MyScaleGestureListener(listener));
    }

}
