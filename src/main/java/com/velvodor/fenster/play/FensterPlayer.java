/*
 * The minimal player surface a gesture view needs to read progress and seek.
 */
package com.velvodor.fenster.play;

/**
 * The player a gesture view seeks. Times are in milliseconds; the getters may throw
 * IllegalStateException while the player is not ready.
 */
public interface FensterPlayer {

    void seekTo(int millis);

    int getDuration();

    int getCurrentPosition();
}
