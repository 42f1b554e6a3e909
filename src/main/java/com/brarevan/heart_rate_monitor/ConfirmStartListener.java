/*
 * Dialog button handler that closes the dialog, sets the fragment's permissionRequestAllowed flag
 * and then calls requestCameraAndStart, so the flag is already set when that call runs.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class ConfirmStartListener implements DialogInterface.OnClickListener {
    private final HeartRateFragment owner;

    ConfirmStartListener(HeartRateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.permissionRequestAllowed = true;
        owner.requestCameraAndStart();
    }
}
