/*
 * Reopens the help dialog when the help button is tapped, passing along the root view stored at
 * construction.
 */
package com.brarevan.heart_rate_monitor;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    HelpClickListener(HeartRateFragment HeartRateFragment, View view) {
        this.fragment = HeartRateFragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.showHelpDialog(view);

    }

    final HeartRateFragment fragment;
    final View view;
}
