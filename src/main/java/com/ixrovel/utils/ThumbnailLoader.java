/*
 * Holds a reference to the activity it was created for and has no loading methods of its own.
 */
package com.ixrovel.utils;

import android.app.Activity;

/**
 * Thumbnail loading handle that TrackCursorAdapter creates for its activity. The adapter loads
 * its album art itself, so this only keeps the activity it was made for.
 */
public class ThumbnailLoader {

    private final Activity activity;

    public ThumbnailLoader(Activity activity) {
        this.activity = activity;
    }
}
