/*
 * Dismiss handler for the rationale dialog that cancels the pending Dexter request through its
 * token whenever the dialog closes, whichever way it closes.
 */
package com.ixrovel.musicapp;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final Splash splash;
    final PermissionToken token;

    PermissionDismissListener(Splash splash,PermissionToken token) {
        this.splash = splash;
        this.token = token;
    }

    public void onDismiss(DialogInterface dialog) {
        token.cancelPermissionRequest();
    }
}
