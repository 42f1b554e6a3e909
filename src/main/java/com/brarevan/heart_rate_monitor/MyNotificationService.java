/*
 * Started service that posts one reminder notification each time it is started. The notification
 * shows the remindernotification string with the heart icon, opens MainActivity when tapped, and
 * cancels itself after the tap.
 */
package com.brarevan.heart_rate_monitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyNotificationService extends Service {
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs through startService, as
		// AlarmReceiver does.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(getApplicationContext().NOTIFICATION_SERVICE);

		Intent i = new Intent(getApplicationContext(), MainActivity.class);

		String reminderText = this.getResources().getString(R.string.remindernotification);

		Notification notification = new Notification(R.drawable.heart,
				reminderText, System.currentTimeMillis());

		notification.icon = R.drawable.heart;
		// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and finishes any
		// activities above it, instead of stacking a new copy.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent,
		// and that PendingIntent is updated rather than duplicated.
		notification.contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 makes each new reminder replace the previous one instead of adding
		// another.
		notificationManager.notify(0, notification);
	}
}
