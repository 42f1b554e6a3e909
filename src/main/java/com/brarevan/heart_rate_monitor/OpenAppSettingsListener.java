/*
 * Dialog button handler that closes the dialog and opens the system's application details settings
 * screen for this app, then marks permission requests as allowed again.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    private final HeartRateFragment owner;

    OpenAppSettingsListener(HeartRateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The package URI built from getPackageName selects this app's own details page;
        // FLAG_ACTIVITY_NEW_TASK starts that screen in a separate task.
        final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", owner.getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
        owner.permissionRequestAllowed = true;
    }
}
