/*
 * Broadcast receiver that reacts when a wired headset is plugged in. The headset auto-play
 * preference must be 0 for anything to happen. It then resumes the player's current queue if one
 * exists, and opens TransparentActivity depending on a second preference. Any exception inside
 * onReceive is swallowed, so a failure does nothing.
 */
package com.ixrovel.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ixrovel.music.MusicPlayer;
import com.ixrovel.utils.PlaybackConstants;
import com.ixrovel.utils.PlaybackSession;
import com.ixrovel.utils.PrefUtils;

public class JackPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The headset-plug broadcast is sent for both plugging in and unplugging;
            // isWiredHeadsetOn keeps only the plugged-in case. A null action throws here and is
            // caught below.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audio.isWiredHeadsetOn()) {
                    // Only a stored value of 0 enables the handling; any other value ignores the
                    // event.
                    if (PrefUtils.getInt(context,"HEADSET_AUTO_PLAY") == 0) {
                        handleHeadsetPlugged(context);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * If there is a queue, it plays it in the default mode and opens the activity only when
     * HEADSET_AUTO_OPEN_APP_PLAY is 0. If there is no queue, the activity always opens: "DIRECT"
     * when that setting is 0, "NOT_DIRECT" otherwise.
     */
    private void handleHeadsetPlugged(Context context) {
        if (MusicPlayer.queue != null) {
            MusicPlayer.play(context, new PlaybackSession(context, MusicPlayer.queue, PlaybackConstants.DEFAULT_MODE));
            if (PrefUtils.getInt(context,"HEADSET_AUTO_OPEN_APP_PLAY") == 0) {
                Intent intent = new Intent();
                intent.putExtra("FROM_WHERE", "DIRECT");
                intent.setClassName("com.ixrovel.music", "com.ixrovel.music.TransparentActivity");
                // A receiver's context is not an activity, so NEW_TASK is required; CLEAR_TASK
                // with it removes the task's existing activities before the new one starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

        } else {
            if (PrefUtils.getInt(context,"HEADSET_AUTO_OPEN_APP_PLAY") == 0) {
                Intent intent = new Intent();
                intent.putExtra("FROM_WHERE", "DIRECT");
                intent.setClassName("com.ixrovel.music", "com.ixrovel.music.TransparentActivity");
                // This launch alone omits CLEAR_TASK, so any activities already in the app's task
                // are kept below the new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("FROM_WHERE", "NOT_DIRECT");
                intent.setClassName("com.ixrovel.music", "com.ixrovel.music.TransparentActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
    }
}
