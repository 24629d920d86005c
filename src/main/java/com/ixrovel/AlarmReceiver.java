/*
 * Shows a "Sleeping time" toast for each broadcast it receives. If the player service is
 * connected, it also pauses playback; without a service, only the toast appears.
 */
package com.ixrovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixrovel.music.MusicPlayer;

public class AlarmReceiver extends BroadcastReceiver {

     @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"Sleeping time ", Toast.LENGTH_LONG).show();

        if(MusicPlayer.service!=null)
        {

            MusicPlayer.service.pause();
        }


    }}
