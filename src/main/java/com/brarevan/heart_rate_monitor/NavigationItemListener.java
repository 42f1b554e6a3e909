/*
 * Drawer menu handler owned by MainActivity. The rate item opens a review dialog whose buttons and
 * dismissal are handled by ReviewClickListener, LaterClickListener and RateDismissListener. Share
 * and invite start share or send intents, and the other handled items open store pages by package
 * id. The analytics bundle is filled in per item and logged after the switch, even when starting
 * an activity failed.
 */
package com.brarevan.heart_rate_monitor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

/**
 * Handles drawer selections. Every item is checked, reported to analytics as select_content, then
 * drawerLayout.closeDrawers() is called and true returned.
 */
class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Used as the dialog and intent context, and to reach firebaseAnalytics and drawerLayout.
     * ReviewClickListener also reaches the activity through this field.
     */
    final MainActivity mainActivity;

    NavigationItemListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        Bundle bundle = new Bundle();
        // item_id is the same for every selection. item_name is only added for rate, share and
        // invite, so store-link items are logged without one.
        bundle.putString("item_id", "drawer item selection");
        // A store link with no app store to open it is caught like the share case, with a toast.
        try {
            // An id with no case does nothing here but is still checked, logged and closes the
            // drawer.
            switch (menuItem.getItemId()) {
                case R.id.rate:
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(R.string.reviewneeded);
                    bundle.putString("item_name", "rate us");
                    builder.setPositiveButton(R.string.review,
                            new ReviewClickListener(this));
                    builder.setNeutralButton(R.string.later, new LaterClickListener(this));
                    // setOnDismissListener exists on AlertDialog.Builder from API 17. Below that,
                    // only the Later button clears rateDialogShown.
                    if (Build.VERSION.SDK_INT >= 17) {
                        builder.setOnDismissListener(new RateDismissListener(this));
                    }

                    builder.show();
                    // show() does not block, so the flag is set while the dialog is on screen.
                    MainActivity.rateDialogShown = true;
                    break;
                case R.id.share:
                    bundle.putString("item_name", "share");
                    // Builds a Google+ share intent with the gsharestring text and the store page
                    // as content URL.
                    Intent shareIntent = new PlusShare.Builder
                            (mainActivity).setType("text/plain")
                            .setText(mainActivity.getResources().getString(R.string.gsharestring))
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.heart_rate_monitor")).getIntent();
                    try {
                        // This inner catch handles a missing share app by itself, so the outer
                        // store message is not shown for share.
                        mainActivity.startActivityForResult(shareIntent, 0);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(mainActivity,
                                "You haven't installed google+ on your device",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.invite:
                    bundle.putString("item_name", "invite");
                    // ACTION_SEND with a text/html type, wrapped in a chooser titled "Send Email",
                    // so the user picks the sending app.
                    Intent inviteIntent = new Intent(Intent.ACTION_SEND);
                    inviteIntent.setType("text/html");
                    inviteIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "My comment");
                    inviteIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "I Love this heart rate monitor, it is pretty accurate: https://play.google.com/store/apps/details?id=com.example.heart_rate_monitor");
                    mainActivity.startActivity(Intent.createChooser(inviteIntent,
                            "Send Email"));
                    break;
                case R.id.musicplayer:
                    // Each store case opens the given package's market details page. If it fails,
                    // the rest of the switch is skipped, but logging and closing the drawer still
                    // run.
                    mainActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.musicplayer")));
                    break;
                case R.id.sudoku:
                    mainActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=sudoku.puzzle.sudokus")));
                    break;
                case R.id.bookReader:
                    mainActivity.startActivity((new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.example.readerapp"))));
                    break;
                case R.id.videoPlayer:
                    mainActivity.startActivity((new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.videoplayer"))));
                    break;
                case R.id.bubbleshooter:
                    mainActivity.startActivity((new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.bubble"))));
                    break;
                case R.id.minute7:
                    mainActivity.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=example.com.a7minutesworkout")));
                    break;
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mainActivity,
                    "No app store is installed on your device",
                    Toast.LENGTH_SHORT).show();
        }
        // Runs after the try, so the event is logged whether or not the outer catch fired.
        mainActivity.firebaseAnalytics.logEvent("select_content", bundle);
        mainActivity.drawerLayout.closeDrawers();
        // Returning true shows the item as the selected one.
        return true;
    }
}
