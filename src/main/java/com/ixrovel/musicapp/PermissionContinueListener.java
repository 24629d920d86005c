/*
 * Positive-button handler for the storage-permission rationale dialog: it closes the dialog and
 * then tells Dexter, through the token, to go on with the permission request.
 */
package com.ixrovel.musicapp;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

class PermissionContinueListener implements DialogInterface.OnClickListener {
    final Splash splash;
    final PermissionToken token;

    PermissionContinueListener(Splash splash, PermissionToken token) {
        this.splash = splash;
        this.token = token;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        token.continuePermissionRequest();
    }
}
