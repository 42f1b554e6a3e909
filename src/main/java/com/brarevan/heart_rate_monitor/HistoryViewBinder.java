/*
 * Binds the state column of each history row, replacing the stored category string with its
 * localized resource text.
 */
package com.brarevan.heart_rate_monitor;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class HistoryViewBinder implements SimpleAdapter.ViewBinder {
    private final HistoryFragment fragment;

    HistoryViewBinder(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public boolean setViewValue(View view, Object data,String textRepresentation) {
        boolean retval = false;
        // Only textView3 is handled; returning false for other views lets SimpleAdapter bind them
        // as plain text.
        if (view.getId() == R.id.textView3) {
            if (((String) data).equals("Rest")) {
                ((TextView)view).setText(R.string.rest);
            } else if (((String) data).contentEquals("Exercising")) {
                ((TextView)view).setText(R.string.exercising);
            } else if (((String) data).contentEquals("Post Workout")) {
                ((TextView)view).setText(R.string.postWorkout);
            } else if (((String) data).contentEquals("General")) {
                ((TextView)view).setText(R.string.general);
            }
            // Returns true even for an unrecognized category, so SimpleAdapter does not overwrite
            // the view with the raw string.
            retval = true;
        }
        return retval;
    }
}
