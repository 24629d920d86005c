package com.velvodor.fenster.play;

/**
 * Told the scale factor of a pinch on a gesture view, e.g. to zoom the video.
 */
public interface ScaleListener {

    /** scaleFactor is the change since the previous report: above 1 spreads, below 1 pinches. */
    void onScale(float scaleFactor);
}
