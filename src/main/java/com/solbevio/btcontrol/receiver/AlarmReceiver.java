/*
 * Alarm broadcast handler for weight reminders: it always posts a reminder notification, then
 * loads the reminder record named by the intent and, if any day or the one-time option is enabled,
 * starts MusicService. A one-time reminder is switched off and saved back through RemindDao after
 * it fires.
 */
package com.solbevio.btcontrol.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.database.RemindDao;
import com.solbevio.code.code.service.MusicService;
import com.solbevio.code.model.RemindeWeightTimeInfo;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent inte) {
		this.showWeightReminderNotification(context);
		this.handleReminder(context, inte);
	}

	private void showWeightReminderNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent onClickIntent = new Intent(context,
				NotificationBroadcastReceiver.class);
		// Both PendingIntents use request code 0 but carry different actions, so they stay
		// distinct; FLAG_ONE_SHOT makes each usable only once.
		onClickIntent.setAction("notification_clicked");
		onClickIntent.putExtra("type", 1001);
		PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context,
				0, onClickIntent, PendingIntent.FLAG_ONE_SHOT);

		Intent cancelIntent = new Intent(context,
				NotificationBroadcastReceiver.class);
		cancelIntent.setAction("notification_cancelled");
		cancelIntent.putExtra("type", 1001);
		PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context,
				0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(context.getString(R.string.settingWeightTip));
		builder.setSmallIcon(R.mipmap.icon);
		builder.setContentText(context.getString(R.string.alarmTip2));
		builder.setContentIntent(onClickPendingIntent);
		builder.setDeleteIntent(cancelPendingIntent);

		Notification notification = builder.build();
		// The assignment drops any flags the builder set, and the next line adds FLAG_NO_CLEAR, so
		// the notification goes away when tapped but is kept by a clear-all.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

		// A fixed id is used, so a new reminder replaces the previous notification instead of
		// stacking.
		manager.notify(R.string.appName, notification);
	}

	private void handleReminder(Context context, Intent svrInten) {
		// The reminder id travels in the intent's type string; Integer.parseInt throws
		// NumberFormatException if that string is not a decimal number.
		RemindeWeightTimeInfo info = RemindDao.getInstance(context).getById(Integer.parseInt(svrInten.getType()));
		Intent serviceIntent = new Intent();
		// Explicit component in this package, so only this app's MusicService is started.
		serviceIntent.setClassName(context.getPackageName()
				,MusicService.class.getName());
		// Only the first enabled day in this order is checked. A one-time reminder is switched off
		// after it fires.
		if (info.getMon_open() == 1) {
			this.startReminderService(context, serviceIntent);
		} else if (info.getTue_open() == 1) {
			this.startReminderService(context, serviceIntent);
		} else if (info.getWed_open() == 1) {
			this.startReminderService(context, serviceIntent);
		} else if (info.getThu_open() == 1) {
			this.startReminderService(context, serviceIntent);
		} else if (info.getFri_open() == 1) {
			this.startReminderService(context, serviceIntent);
			// Example: Friday on, Saturday off, once on gives a switched-off reminder; with
			// Saturday also on it stays open.
			if (info.getSat_open() == 0 && info.getOnce_open() == 1) {
				info.setIs_open(0);
				RemindDao.getInstance(context).update(info);
			}
		} else if (info.getSat_open() == 1) {
			this.startReminderService(context, serviceIntent);
		} else if (info.getSun_open() == 1) {
			this.startReminderService(context, serviceIntent);
		} else if (info.getOnce_open() == 1) {
			this.startReminderService(context, serviceIntent);
			// Reached only when no day flag is set, so a reminder with once on and, say, Monday on
			// is never switched off here.
			info.setIs_open(0);
			RemindDao.getInstance(context).update(info);
		}

	}

	private void startReminderService(Context context, Intent intent) {
		context.startService(intent);
	}

}
