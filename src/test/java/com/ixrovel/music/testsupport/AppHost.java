/*
 * prepare sets up what the device provides: media files, the storage permission answer, and a
 * playback service whose binder any bindService for that component receives. launch then builds
 * Splash, lets its work run with settle, and passes to follow the intent Splash started. follow
 * builds the activity that intent names. settle must run after each step that posts work, because
 * loads and fragment changes happen on background threads and the main looper. The service field
 * holds the same instance the app binds to, so tests can reach its player.
 */
package com.ixrovel.music.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicPlayer;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.musicapp.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a run: what the device gives the app before and while it runs. It installs
 * the media library, grants storage access, creates the playback service that bindService hands
 * out, starts Splash as the launcher does and follows the activities it starts.
 */
public final class AppHost {

    /**
     * Set only by prepare. Its onBind binder is the one the app receives, so test and app share
     * this instance.
     */
    public MediaPlaybackService service;

    /**
     * Instances come only from prepare.
     */
    private AppHost() {
    }

    /**
     * Copies folder into external storage and scans it; with storageGranted the storage
     * permission is granted as a user would grant it.
     */
    public static AppHost prepare(File folder, boolean storageGranted) throws IOException {
        // Static state outlives a test inside one Robolectric sandbox.
        MusicPlayer.service = null;
        MusicPlayer.queue = null;
        MediaLibrary.install(folder);
        Application app = RuntimeEnvironment.getApplication();
        // When false, the permission stays denied, so Splash has to request it through Dexter,
        // which SplashTest drives step by step.
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        AppHost host = new AppHost();
        // Only onCreate runs here; the service is not started, only handed out to binders below.
        host.service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        // After this, every bindService for MediaPlaybackService gets this binder, without a real
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlaybackService.class), host.service.onBind(null));
        return host;
    }

    /**
     * The usual setup is the sample folder with storage granted.
     */
    public static AppHost prepare() throws IOException {
        return prepare(MediaLibrary.sampleFolder(), true);
    }

    /**
     * Starts Splash from the launcher and returns the main screen once it shows.
     */
    public MusicAppBaseActivity launch() {
        // setup runs create, start and resume. settle then lets Splash finish its permission check
        // and start the main screen.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        settle();
        return (MusicAppBaseActivity) follow(splash);
    }

    /**
     * Creates and shows the activity that from last started, as the system would.
     */
    public static Activity follow(Activity from) {
        // A start made through the application context is recorded on the application and not on
        // the activity, so both are checked.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next.getComponent() == null) {
            // An implicit intent goes to the activity whose manifest filter matches it.
            next.setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        try {
            // The class is loaded by name and narrowed to Activity; asSubclass throws if the named
            // class is not an activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the new activity's getIntent returns what was started.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper with time going on (at least a second of it) until the loaders'
     * background threads and the looper have both been quiet for a while.
     */
    public static void settle() {
        // There are at most 400 rounds of 50 ms of looper time, which is 20 s. The loop ends early
        // after 20 quiet rounds in a row, which takes at least 1 s. Any busy round puts the count
        // back to zero.
        ThreadPoolExecutor loaders = loaderExecutor();
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            boolean busy = loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                // A short real sleep gives the background threads time to take queued work and
                // post results before the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The pool the support library's AsyncTaskLoader runs loads on (a field of a package-private class).
     */
    private static ThreadPoolExecutor loaderExecutor() {
        try {
            // getField finds only public fields. setAccessible is still needed because the class
            // holding the field is not public.
            Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
            field.setAccessible(true);
            // The field is static, so no instance is passed.
            return (ThreadPoolExecutor) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
