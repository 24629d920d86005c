/*
 * Negative-button handler for the storage-permission rationale dialog: it closes the dialog and
 * then tells Dexter, through the request's token, to cancel the pending permission request.
 */
package com.ixrovel.musicapp;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

class PermissionCancelListener implements DialogInterface.OnClickListener {
    final Splash splash;
    final PermissionToken token;

    PermissionCancelListener(Splash splash, PermissionToken token) {
        this.splash = splash;
        this.token = token;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.token.cancelPermissionRequest();
    }
}
