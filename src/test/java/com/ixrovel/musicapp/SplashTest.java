/*
 * These tests drive Splash through the storage permission flow. A granted permission lets it open
 * the main screen at once. With the permission denied, the tests play the system's part:
 * systemAsks builds the DexterActivity that Dexter started and sets whether a rationale should
 * show. answer then delivers the permission result straight to that activity and destroys it. The
 * outcome is read from the toast, the finishing flag and the next intent Splash started.
 */
package com.ixrovel.musicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bht.MusicPlayerAudioVideoMP3.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;
import com.ixrovel.music.testsupport.AppHost;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher screen: storage access through Dexter opens the main screen; a denial keeps the
 * splash, whose settings link opens the app's settings; the rationale dialog's OK continues.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void grantedStorageOpensTheMainScreen() throws Exception {
        // prepare grants storage, so no Dexter activity is needed.
        AppHost.prepare();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Ver 1.0", ((TextView) splash.findViewById(R.id.appversion)).getText().toString());

        // settle lets the permission check complete, Splash start the main screen and mark itself
        // finishing.
        AppHost.settle();

        assertEquals(MusicAppBaseActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDenialKeepsTheSplashAndItsLinkOpensTheAppSettings() throws Exception {
        AppHost.prepare(com.ixrovel.music.testsupport.MediaLibrary.sampleFolder(), false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // No rationale, so the request goes straight to the system answer.
        ActivityController<DexterActivity> dexter = systemAsks(splash, false);

        answer(dexter, PackageManager.PERMISSION_DENIED);

        // The toast text is the fixed phrase followed by the denied permission's name.
        assertEquals("Permission Required " + STORAGE, ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // The settings link opens the app's details page for its own package and finishes the
        // splash.
        splash.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ixrovel.music", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dexterAsksForTheRationaleAndItsOkContinuesTheRequest() throws Exception {
        AppHost.prepare(com.ixrovel.music.testsupport.MediaLibrary.sampleFolder(), false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With the rationale flag on, Dexter shows its rationale dialog before asking.
        ActivityController<DexterActivity> dexter = systemAsks(splash, true);

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // OK on the dialog lets Dexter go on and request the permission from its activity.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        // The first permission of the request the Dexter activity made.
        assertEquals(STORAGE, shadowOf(dexter.get()).getLastRequestedPermission().requestedPermissions[0]);
        answer(dexter, PackageManager.PERMISSION_GRANTED); // ends Dexter's one ongoing request
        assertEquals(MusicAppBaseActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Creates the permission activity Dexter started, as the system would.
     */
    private static ActivityController<DexterActivity> systemAsks(Splash splash, boolean rationale) {
        // Dexter starts its activity from the application context, so the intent is recorded on
        // the application.
        Intent started = shadowOf(splash.getApplication()).getNextStartedActivity();
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, started);
        // The rationale flag is set before setup so it is in place when the new activity handles
        // the request.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        dexter.setup();
        AppHost.settle();
        return dexter;
    }

    private static void answer(ActivityController<DexterActivity> dexter, int result) {
        // The result goes straight to the activity, as if the system dialog had been answered,
        // with one permission and one result.
        dexter.get().onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{result});
        AppHost.settle();
        // Destroying the activity ends its part of the request.
        dexter.destroy();
    }
}
