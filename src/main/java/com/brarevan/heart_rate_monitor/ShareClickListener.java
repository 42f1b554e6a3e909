/*
 * Button click handler that builds a Google+ share intent with plain text from a string resource
 * and a store-page link, then starts it.
 */
package com.brarevan.heart_rate_monitor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

class ShareClickListener implements View.OnClickListener { /*Listener for share button press*/
    final HeartRateChartFragment host;

    ShareClickListener(HeartRateChartFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Launch the Google+ share dialog
        Intent shareIntent = new PlusShare.Builder(host.getActivity())
                .setType("text/plain")
                .setText(host.getResources().getString(R.string.gsharestring))
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.kilobolt.com.brarevan.heart_rate_monitor"))
                .getIntent();
        try {
            // Started for a result with request code 0; if no activity can handle the intent, a
            // toast explains that Google+ is not installed.
            host.startActivityForResult(shareIntent, 0);
        } catch (ActivityNotFoundException activityNotFound) {
            Toast.makeText(host.getActivity(),"You haven't installed google+ on your device",Toast.LENGTH_SHORT).show();
        }
    }
}
