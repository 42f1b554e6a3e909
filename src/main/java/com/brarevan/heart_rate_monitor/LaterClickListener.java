/*
 * Handles the rate dialog's Later button by clearing MainActivity.rateDialogShown, marking the
 * dialog as no longer showing.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
    final NavigationItemListener navigationListener;

    LaterClickListener(NavigationItemListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.rateDialogShown = false;
    }
}
