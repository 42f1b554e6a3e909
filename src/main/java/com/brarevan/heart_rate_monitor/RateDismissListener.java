/*
 * Clears MainActivity.rateDialogShown each time the rate dialog is dismissed, whether by a button
 * or by cancelling. It is registered only on API 17 and later.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnDismissListener {
    final NavigationItemListener navigationListener;

    RateDismissListener(NavigationItemListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity.rateDialogShown = false;
    }
}
