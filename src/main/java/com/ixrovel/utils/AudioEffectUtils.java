/*
 * Builds an Equalizer bound to the ExoPlayer's audio session id.
 */
package com.ixrovel.utils;

import android.media.audiofx.Equalizer;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Creates the audio effects that act on the player's audio session.
 */
public class AudioEffectUtils {

    /**
     * An equalizer on the player's session, with the same high priority as the bass boost and
     * virtualizer.
     */
    public static Equalizer createEqualizer(SimpleExoPlayer player) {
        // The effect stays attached to that session; the caller owns it and must release it.
        // Construction throws at runtime if the device cannot create the effect.
        return new Equalizer(10000, player.getAudioSessionId());
    }
}
