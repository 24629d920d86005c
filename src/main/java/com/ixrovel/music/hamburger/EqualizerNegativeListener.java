/*
 * Cancel callback for the equalizer prompt: it dismisses the dialog and stores the checkbox state
 * under IS_SHOW_EQUALIZER, so a ticked box makes later equalizer requests skip the prompt.
 */
package com.ixrovel.music.hamburger;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.utils.PrefUtils;

class EqualizerNegativeListener implements MaterialDialog.SingleButtonCallback {
    final MusicAppBaseActivity host;
    final Activity activity;

    EqualizerNegativeListener(MusicAppBaseActivity musicAppBaseActivity, Activity activity) {
        this.host = musicAppBaseActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        PrefUtils.setBoolean(activity, "IS_SHOW_EQUALIZER", dialog.isPromptCheckBoxChecked());
    }
}
