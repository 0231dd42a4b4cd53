/*
 * Schedules, cancels and restores reminder alarms through the Android AlarmManager, each delivered
 * as a broadcast to AlarmReceiver. Every alarm is keyed by its reminder id, which serves as both
 * the PendingIntent request code and the intent type, so setAlarm and cancelAlarm build matching
 * PendingIntents for the same id. cancelAlarms and resetAlarms load the current account's
 * reminders from RemindDao and act on the first three.
 */
package com.solbevio.btcontrol.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.receiver.AlarmReceiver;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.RemindDao;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmHelper {

    /**
     * A non-empty result must hold at least three reminders, because indexes 0, 1 and 2 are read
     * directly; an empty list does nothing.
     */
    public static void cancelAlarms(Context context) {
        ArrayList<RemindeWeightTimeInfo> alarmList = RemindDao.getInstance(context).queryReminds(AccountManager.getInstance(context).getCurrentAccount().getId());
        if (alarmList.size() != 0) {
            cancelAlarm(context, alarmList.get(0).getId());
            cancelAlarm(context, alarmList.get(1).getId());
            cancelAlarm(context, alarmList.get(2).getId());
        }
    }

    public static void cancelAlarm(Context context, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.meimei.btcontrol.alarm");
        // The action, type and request code must match those used in setAlarm, since
        // AlarmManager.cancel removes only an alarm whose PendingIntent matches by intent filter
        // and request code.
        intent.setType(alarmId + "");
        PendingIntent p = PendingIntent.getBroadcast(context, alarmId, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(p);
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the repeat period for daily reminders.
     */
    private static int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * time is "HH:mm" in the device's time zone; a time already passed today moves to tomorrow.
     * isOnce == 1 fires once, otherwise it repeats daily.
     */
    public static void setAlarm(Context context, int alarmId, int isOnce, String time) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.meimei.btcontrol.alarm");
        intent.setType(alarmId + "");
        PendingIntent p = PendingIntent.getBroadcast(context, alarmId, intent, 0);
        long current = System.currentTimeMillis();
        String[] times = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Despite its name, interval holds an absolute trigger time in epoch milliseconds: today's
        // date at the given hour and minute, with seconds cleared.
        long interval = calendar.getTimeInMillis();
        // Example: at 21:00 with time "08:30", today's 08:30 has passed, so the trigger moves to
        // 08:30 tomorrow; a trigger exactly equal to now stays today.
        if (current > interval) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            interval = calendar.getTimeInMillis();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isOnce == 1) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, interval, p);
        } else {
            // A repeating alarm fires first at the computed trigger time and then every
            // ONE_DAY_MILLIS after it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, interval, ONE_DAY_MILLIS, p);
        }
    }

    public static void resetAlarms(Context context) {
        ArrayList<RemindeWeightTimeInfo> alarmList = RemindDao.getInstance(context).queryReminds(AccountManager.getInstance(context).getCurrentAccount().getId());
        if (alarmList.size() == 0) {
            return;
        }
        RemindeWeightTimeInfo first = alarmList.get(0);
        RemindeWeightTimeInfo second = alarmList.get(1);
        RemindeWeightTimeInfo third = alarmList.get(2);

        // Each reminder is cancelled in both branches, so a switched-off reminder stops firing and
        // an open one is scheduled again from its stored time and once flag.
        if (first.getIs_open() == 1) {
            cancelAlarm(context, first.getId());
            setAlarm(context, first.getId(), first.getOnce_open(), first.getRemind_time());
        } else {
            cancelAlarm(context, first.getId());
        }

        if (second.getIs_open() == 1) {
            cancelAlarm(context, second.getId());
            setAlarm(context, second.getId(), second.getOnce_open(), second.getRemind_time());
        } else {
            cancelAlarm(context, second.getId());
        }

        if (third.getIs_open() == 1) {
            cancelAlarm(context, third.getId());
            setAlarm(context, third.getId(), third.getOnce_open(), third.getRemind_time());
        } else {
            cancelAlarm(context, third.getId());
        }
    }
}
