/*
 * Dialog click handler that only clears the fragment's permissionRequestAllowed flag; unlike
 * CancelAlertListener it makes no dismiss call itself.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class ResetFlagListener implements DialogInterface.OnClickListener {
    private final HeartRateFragment owner;

    ResetFlagListener(HeartRateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.permissionRequestAllowed = false;
    }
}
