/*
 * ImageButton that turns a press-and-hold into timed callbacks. ACTION_DOWN records the start
 * time, resets the count and posts a runnable that reports and then reposts itself every interval.
 * ACTION_UP or ACTION_CANCEL removes the runnable and sends one last report. The start time
 * doubles as the held flag, so a release with no recorded press reports nothing.
 */
package com.ixrovel.music;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * An ImageButton that, while held, calls its RepeatListener at a steady interval with the time
 * held so far and a growing repeat count, and once more with the count -1 when let go.
 */
public class RepeatingImageButton extends ImageButton {

    /**
     * Told of each repeat while the button is held.
     */
    public interface RepeatListener {
        void onRepeat(View v, long duration, int repeatCount);
    }

    private RepeatListener listener;
    /**
     * Milliseconds between repeats; setRepeatListener replaces it, and a change takes effect at
     * the next repost.
     */
    private long interval = 500;
    /**
     * When the current hold began; 0 while the button is not held.
     */
    private long startTime;
    private int repeatCount;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // Reports first, then reposts, so with a 500 ms interval the counts 0, 1, 2 arrive at
            // about 0, 500 and 1000 ms after the press.
            notifyRepeat(false);
            postDelayed(this, interval);
        }
    };

    public RepeatingImageButton(Context context) {
        super(context);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatListener(RepeatListener listener, long intervalMs) {
        this.listener = listener;
        this.interval = intervalMs;
    }

    /**
     * True from the press until the last (-1) repeat has been sent.
     */
    public boolean isHeld() {
        // startTime is cleared only after the final report, so isHeld is still true inside the
        // listener's -1 call.
        return startTime != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTime = SystemClock.elapsedRealtime();
                repeatCount = 0;
                // post rather than postDelayed, so the first repeat (count 0) comes straight after
                // the press instead of one interval later.
                post(repeater);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Guards against an UP or CANCEL with no matching DOWN, which would otherwise
                // report a duration measured from 0.
                if (startTime != 0) {
                    removeCallbacks(repeater);
                    notifyRepeat(true);
                    startTime = 0;
                }
                break;
            default:
                break;
        }
        // The event still goes to ImageButton, so normal click and pressed-state handling keep
        // working alongside the repeats.
        return super.onTouchEvent(event);
    }

    private void notifyRepeat(boolean last) {
        if (listener != null) {
            // Duration is measured from the press. A release at 1200 ms reports about 1200 with
            // count -1. The post-increment means the first non-final report carries 0.
            listener.onRepeat(this, SystemClock.elapsedRealtime() - startTime,
                    last ? -1 : repeatCount++);
        }
    }
}
