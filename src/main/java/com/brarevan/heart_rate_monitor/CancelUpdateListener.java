/*
 * Dialog click handler that takes no action, so choosing it saves no preference and opens nothing.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {

    final HeartRateChartFragment host;

    CancelUpdateListener(HeartRateChartFragment host){
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        //nothing happens here
    }
}
