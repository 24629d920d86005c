/*
 * Application subclass that publishes itself through a static getter and, at process start, loads
 * the five equalizer band positions from preferences into public fields that other code reads and
 * writes. The fields start from the saved values, not from any live equalizer.
 */
package com.ixrovel.music;

import android.app.Application;

import com.ixrovel.utils.PrefUtils;

/**
 * The application object: a global Context for adapters and the holder of the equalizer's band
 * positions (0 means never saved).
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;

    public int band50HzProgress;
    public int band130HzProgress;
    public int band320HzProgress;
    public int band800HzProgress;
    public int band2kHzProgress;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the preferences are read, so code reached from here can already use
        // getInstance.
        instance = this;
        // Band positions saved with the equalizer's save button outlive the app.
        band50HzProgress = PrefUtils.getInt(this, "band50HzProgress");
        band130HzProgress = PrefUtils.getInt(this, "band130HzProgress");
        band320HzProgress = PrefUtils.getInt(this, "band320HzProgress");
        band800HzProgress = PrefUtils.getInt(this, "band800HzProgress");
        band2kHzProgress = PrefUtils.getInt(this, "band2kHzProgress");
    }
}
