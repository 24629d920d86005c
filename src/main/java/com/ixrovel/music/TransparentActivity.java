/*
 * Activity with no layout that records where it was opened from, brings up the main screen and
 * finishes straight away, leaving nothing of its own on screen.
 */
package com.ixrovel.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrovel.analytics.AnalyticsLogger;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;

/**
 * Started by class name from JackPlugReceiver. It has no layout: it logs its "FROM_WHERE" extra,
 * opens the main screen and finishes at once.
 */
public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing extra into the text "null", so the event is logged even
        // without the extra.
        AnalyticsLogger.logEvent("FROM_WHERE", String.valueOf(getIntent().getStringExtra("FROM_WHERE")));
        // A main screen already in this task is brought to the front instead of stacking a second.
        Intent intent = new Intent(this, MusicAppBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing right after startActivity keeps this activity out of the back stack.
        finish();
    }
}
