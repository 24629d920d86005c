/*
 * Button handler whose onClick does nothing, so pressing the cancel button stores no theme and
 * changes no setting.
 */
package com.ixrovel.themelibrary;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NoOpDialogCallback implements MaterialDialog.SingleButtonCallback {
    final ThemeFragment fragment;

    NoOpDialogCallback(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

    }
}
