/*
 * Handles the permission button: it turns back on the runtime request that a denial switched off,
 * then asks for camera permission or starts measuring.
 */
package com.brarevan.heart_rate_monitor;

import android.view.View;

class PermissionClickListener implements View.OnClickListener {
    PermissionClickListener(HeartRateFragment HeartRateFragment) {
        this.fragment = HeartRateFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionRequestAllowed = true;
        fragment.requestCameraAndStart();

    }

    final HeartRateFragment fragment;
}
