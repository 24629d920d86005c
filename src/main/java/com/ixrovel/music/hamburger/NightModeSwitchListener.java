/*
 * Maps the night mode switch to the stored mode: checked writes UI_MODE_NIGHT_YES, unchecked
 * writes UI_MODE_NIGHT_NO. The activity sets the switch from the stored value before attaching
 * this listener.
 */
package com.ixrovel.music.hamburger;

import android.content.res.Configuration;
import android.widget.CompoundButton;

import com.ixrovel.utils.ThemePrefs;

class NightModeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final MusicAppBaseActivity activity;
    NightModeSwitchListener(MusicAppBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ThemePrefs.setNightMode(activity, Configuration.UI_MODE_NIGHT_YES);
        } else {
            ThemePrefs.setNightMode(activity, Configuration.UI_MODE_NIGHT_NO);
        }

    }
}
