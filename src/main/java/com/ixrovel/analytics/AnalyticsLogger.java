/*
 * Writes lifecycle, screen and event notices as info lines to the Android log under one tag. The
 * instance methods all go through log, which adds the activity's simple class name and the package
 * of the context given at construction. The static methods need no instance and build their line
 * from their arguments alone. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.ixrovel.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Screen and event tracking. No analytics service is linked in, so what it is told goes to the
 * log under the tag "Analytics".
 */
public class AnalyticsLogger {

    private static final String TAG = "Analytics";
    /**
     * Read only for its package name in each instance log line.
     */
    private final Context context;

    public AnalyticsLogger(Context context) {
        this.context = context;
    }

    public void start(Activity activity) {
        log("start", activity);
    }

    public void stop(Activity activity) {
        log("stop", activity);
    }

    public void startSession(Activity activity) {
        log("session start", activity);
    }

    public void endSession(Activity activity) {
        log("session end", activity);
    }

    public void register(Activity activity) {
        log("register", activity);
    }

    public void unregister(Activity activity) {
        log("unregister", activity);
    }

    public static void logScreen(String screen, Activity activity) {
        Log.i(TAG, "screen " + screen + " in " + activity.getClass().getSimpleName());
    }

    public static void logEvent(String category, String action) {
        Log.i(TAG, "event " + category + ": " + action);
    }

    public static void logEvent(String event, Context context) {
        Log.i(TAG, "event " + event + " from " + context.getClass().getSimpleName());
    }

    private void log(String what, Activity activity) {
        Log.i(TAG, what + " " + activity.getClass().getSimpleName() + " (" + context.getPackageName() + ")");
    }
}
