package com.ixrovel.music.hamburger;

import android.widget.CompoundButton;

import com.ixrovel.utils.ThemePrefs;

/**
 * Stores 32 when checked and 16 when unchecked. These are the values compared in onCreate and
 * NightModeClickListener.
 */
class NightModeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final MusicAppBaseActivity activity;
    NightModeSwitchListener(MusicAppBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ThemePrefs.setNightMode(activity, 32);
        } else {
            ThemePrefs.setNightMode(activity, 16);
        }

    }
}
