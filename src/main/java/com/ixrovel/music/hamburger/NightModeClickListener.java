/*
 * Click handler for the night mode row: a stored UI_MODE_NIGHT_NO becomes UI_MODE_NIGHT_YES, and
 * any other stored value becomes UI_MODE_NIGHT_NO. The switch is not updated.
 */
package com.ixrovel.music.hamburger;

import android.content.res.Configuration;
import android.view.View;

import com.ixrovel.utils.ThemePrefs;

class NightModeClickListener implements View.OnClickListener {
    final MusicAppBaseActivity activity;

    NightModeClickListener(MusicAppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ThemePrefs.getNightMode(activity) == Configuration.UI_MODE_NIGHT_NO) {
            ThemePrefs.setNightMode(activity, Configuration.UI_MODE_NIGHT_YES);
        } else {
            ThemePrefs.setNightMode(activity, Configuration.UI_MODE_NIGHT_NO);
        }
    }
}
