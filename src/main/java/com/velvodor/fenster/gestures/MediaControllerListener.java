package com.velvodor.fenster.gestures;

import com.velvodor.fenster.play.FensterPlayer;

/**
 * Gives the gesture view access to the player for seeking, and receives progress as a percentage
 * computed by handleSeekAndVolume.
 */
public interface MediaControllerListener {
    int getMediaPlayerProgress();

    void updatePlayerProgress(int progress);

    int playerState();

    FensterPlayer getMediaPlayer();
}
