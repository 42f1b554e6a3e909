/*
 * Broadcast receiver that, for each broadcast it gets, starts MyNotificationService, which then
 * posts the reminder notification.
 */
package com.brarevan.heart_rate_monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.GregorianCalendar;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GregorianCalendar.getInstance();
		context.startService(new Intent(context, MyNotificationService.class));
	}
}
