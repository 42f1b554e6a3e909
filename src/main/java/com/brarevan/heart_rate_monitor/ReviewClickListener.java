/*
 * Handles the rate dialog's Review button. It stores Never=true in the MyPref preferences, then
 * opens this app's store details page and shows a toast if no store can take the intent.
 */
package com.brarevan.heart_rate_monitor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

class ReviewClickListener implements DialogInterface.OnClickListener {
    final NavigationItemListener navigationListener;

    ReviewClickListener(NavigationItemListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 is MODE_PRIVATE, so the file belongs to this app only.
        SharedPreferences settings = navigationListener.mainActivity
                .getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Never", true);
        // commit writes synchronously before the store launch, so Never is saved even if opening
        // the store fails.
        editor.commit();
        // With no app store to open it, a toast is shown instead.
        try {
            navigationListener.mainActivity
                    .startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.heart_rate_monitor")));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(navigationListener.mainActivity, "No app store is installed on your device",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
