/*
 * Forwards the player's state changes to MediaPlaybackService. When playback reaches its end the
 * service's onTrackEnded runs first, and only then is PLAYSTATE_CHANGED broadcast, so listeners
 * see the state after the end has been handled. Changes of isPlaying are broadcast the same way.
 */
package com.ixrovel.music;

import com.google.android.exoplayer2.Player;

/**
 * Passes the player's state changes on to the service: the end of a track moves the queue on, and
 * every change is announced as a play state change.
 */
class PlayerStateListener implements Player.Listener {
    final MediaPlaybackService service;

    PlayerStateListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            service.onTrackEnded();
        }
        // Sent for every playback state, not just the end, so buffering and ready changes are
        // announced too.
        service.notifyChange(MediaPlaybackService.PLAYSTATE_CHANGED);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        service.notifyChange(MediaPlaybackService.PLAYSTATE_CHANGED);
    }
}
