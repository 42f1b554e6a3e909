/*
 * Dialog click handler that does nothing, so choosing it leaves the saved birthday unchanged; the
 * owner reference is kept but never read here.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class BirthdayCancelListener implements DialogInterface.OnClickListener
    { /*Listener for dialog box*/
        final BirthdayClickListener owner;
        BirthdayCancelListener(BirthdayClickListener owner)
        {
            this.owner = owner;
        }
        public void onClick(DialogInterface dialog, int which) {
            //nothing happens
        }
    }
