/*
 * A fresh messaging service receives a hand-built RemoteMessage, and the posted notifications are
 * read back from the notification manager's shadow. A message whose UPGRADE_VERSION is above the
 * installed version produces an update notice that opens the store page. A message without that
 * key produces a default notice titled FCM Message that opens the main screen. An offered version
 * equal to the installed one posts nothing.
 */
package com.ixrovel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Delivers a message with an optional UPGRADE_VERSION and a notification body to a new service. */
    private static ShadowNotificationManager deliver(String upgradeVersion, String body) {
        // Each delivery gets a newly created service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        if (upgradeVersion != null) {
            bundle.putString("UPGRADE_VERSION", upgradeVersion);
        }
        // The gcm-prefixed keys are how RemoteMessage carries a notification part; the body key
        // sets its text.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.body", body);
        service.onMessageReceived(new RemoteMessage(bundle));
        // The system notification manager's shadow records every notification posted.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent contentIntent(Notification notification) {
        // The intent saved in the notification's pending intent, that is, what a tap on it would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String extra(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void updateAndDefaultNotifications() {
        // The installed versionCode is 1.
        ShadowNotificationManager notifications = deliver("2", "Version 2 is out");
        assertEquals(1, notifications.size());
        Notification update = notifications.getNotification(0);
        assertEquals("Version 2 is out", extra(update, Notification.EXTRA_TEXT));
        // An update notice carries its own title, not the default one.
        assertNotEquals("FCM Message", extra(update, Notification.EXTRA_TITLE));
        assertEquals(Intent.ACTION_VIEW, contentIntent(update).getAction());
        assertEquals(Uri.parse("market://details?id=com.ixrovel.music"), contentIntent(update).getData());

        // Without UPGRADE_VERSION, the default notice opens the main activity by its class.
        Notification plain = deliver(null, "hello").getNotification(0);
        assertEquals("FCM Message", extra(plain, Notification.EXTRA_TITLE));
        assertEquals("hello", extra(plain, Notification.EXTRA_TEXT));
        assertEquals(MusicAppBaseActivity.class.getName(), contentIntent(plain).getComponent().getClassName());
    }

    @Test
    public void noUpdateNotificationUnlessTheOfferedVersionIsAboveTheInstalledOne() {
        // An offered version of 1 equals the installed version, so nothing is posted; the offered
        // version must be strictly higher.
        assertEquals(0, deliver("1", "same version").size());
    }
}
