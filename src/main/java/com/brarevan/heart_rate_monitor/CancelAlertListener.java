/*
 * Dialog button handler that closes the dialog and clears the owning fragment's
 * permissionRequestAllowed flag, the opposite of ConfirmStartListener.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class CancelAlertListener implements DialogInterface.OnClickListener {
    private final HeartRateFragment owner;

    CancelAlertListener(HeartRateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.permissionRequestAllowed = false;
    }
}
