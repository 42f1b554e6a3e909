package com.brarevan.heart_rate_monitor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class ShareClickListener implements View.OnClickListener { /*Listener for share button press*/
    final HeartRateChartFragment host;

    ShareClickListener(HeartRateChartFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Launch the Google+ share dialog
        Intent shareIntent = new com.google.android.gms.d.b_2(host.getActivity())
                .a("text/plain")
                .a((CharSequence) host.getResources().getString(R.string.gsharestring))
                .a(Uri.parse("https://play.google.com/store/apps/details?id=com.kilobolt.com.brarevan.heart_rate_monitor"))
                .a();
        // If no installed app can take the share intent, startActivityForResult throws
        // ActivityNotFoundException. The catch turns that into a toast instead of a crash.
        try {
            host.startActivityForResult(shareIntent, 0);
        } catch (ActivityNotFoundException activityNotFound) {
            Toast.makeText(host.getActivity(),"You haven't installed google+ on your device",Toast.LENGTH_SHORT).show();
        }
    }
}
