/*
 * Dialog click handler that records the user's choice to stop update prompts and then opens the
 * app's page in an app store.
 */
package com.brarevan.heart_rate_monitor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

class MarketUpdateListener implements DialogInterface.OnClickListener {

    final HeartRateChartFragment host;

    MarketUpdateListener(HeartRateChartFragment host){
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        //Save setting
        SharedPreferences pref = host.getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode

        SharedPreferences.Editor editor = pref.edit();
        // The flag is saved before the store is launched, so it stays set even when no store can
        // open the page.
        editor.putBoolean("Never_update", true); // Storing boolean - true/false
        editor.commit();

        // The market: scheme resolves only when an app store app is installed to handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.brarevan.heart_rate_monitor"));
        // With no app store to open it, a toast is shown instead.
        try {
            host.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(host.getActivity(), "No app store is installed on your device",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
