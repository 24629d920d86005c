/*
 * Shared keys and values: one play mode, the extras of the artist detail screen and the preference
 * keys of two audio effects.
 */
package com.ixrovel.utils;

/**
 * Keys and values shared between screens and the playback classes.
 */
public class PlaybackConstants {
    /**
     * Play mode of a session that keeps the queue order.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Intent extras of the artist detail screen.
     */
    public static final String ARTIST_ID = "artist_id";
    public static final String ARTIST_NAME = "artist_name";
    /**
     * Preference keys of the audio effects.
     */
    public static final String BASS_BOOST_STRENGTH = "bass_boost_strength";
    public static final String VIRTUALIZER_STRENGTH = "virtualizer_strength";
}
