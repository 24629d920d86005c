/*
 * OK callback for the equalizer prompt: it stores the checkbox state under IS_SHOW_EQUALIZER, then
 * asks the host activity to push the equalizer screen. The activity argument is only the context
 * for the preference write.
 */
package com.ixrovel.music.hamburger;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.utils.PrefUtils;

class EqualizerPositiveListener implements MaterialDialog.SingleButtonCallback {
    final MusicAppBaseActivity host;
    final Activity activity;

    EqualizerPositiveListener(MusicAppBaseActivity musicAppBaseActivity, Activity activity) {
        this.host = musicAppBaseActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        PrefUtils.setBoolean(activity, "IS_SHOW_EQUALIZER", dialog.isPromptCheckBoxChecked());
        host.showEqualizerFragment();
    }
}
