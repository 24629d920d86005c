/*
 * Handles incoming FCM messages and turns them into local notifications. A message that carries
 * data is checked only for an UPGRADE_VERSION key; when that number is higher than the installed
 * versionCode, the notification body is shown as a prompt that opens this app's store listing. A
 * message with no data but with a notification part is shown as a generic notification that opens
 * the main activity. Both notifications use id 0, so a new one replaces the one before it.
 */
package com.ixrovel.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.MusicAppBaseActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            // The upgrade prompt needs three things: the key, a non-empty value that parses as an
            // int, and a non-null getNotification().
            if (remoteMessage.getData().containsKey("UPGRADE_VERSION")) {
                String version_code = remoteMessage.getData().get("UPGRADE_VERSION");
                if (version_code != null && !version_code.equals("")) {
                    int new_version_code = Integer.parseInt(version_code);
                    // Example: installed versionCode 41 and UPGRADE_VERSION "42" gives true and
                    // the prompt is shown; "41" or lower shows nothing.
                    if (isUpdateAvailable(new_version_code)) {
                        if (remoteMessage.getNotification() != null) {
                            showUpdateNotification(remoteMessage.getNotification().getBody());
                        }
                    }
                }
            }

        }

        else if (remoteMessage.getNotification() != null)
        {
            showDefaultNotification(remoteMessage.getNotification().getBody());
        }


    }

    /**
     * Tapping the notification opens the main activity; with CLEAR_TOP, any activities above an
     * existing instance of it are closed.
     */
    private void showDefaultNotification(String msg)
    {
        Intent intent = new Intent(this, MusicAppBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes this PendingIntent usable for a single launch; request code 0 is
        // shared with the update notification's PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_music)
                .setContentTitle("FCM Message")
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is shared with showUpdateNotification, so each notification posted here replaces
        // the previous one from either path.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void showUpdateNotification(String msg)
    {
        // The market scheme opens the store app's details page for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_music)
                .setContentTitle("Rocks Player")
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Compares the integer versionCode, not versionName. A failed lookup or any other exception
     * keeps the default false, so no prompt is shown.
     */
    private boolean isUpdateAvailable(int new_version_code)
    {
        boolean update_available = false;
        String version;
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            int current_version = info.versionCode;
            if (current_version < new_version_code) update_available = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e) {}

        return update_available;
    }
}
