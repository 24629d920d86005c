/*
 * Formats millisecond durations for display.
 */
package com.velvodor.fenster.controller;

import java.util.Locale;

/**
 * Time formatting for the gesture views' dialogs.
 */
public class JCUtils {

    /** "mm:ss", or "hh:mm:ss" from an hour on; e.g. 150000 gives "02:30". Negatives show as 0. */
    public static String stringForTime(int timeMs) {
        // Whole seconds, with the fraction dropped.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        // 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
