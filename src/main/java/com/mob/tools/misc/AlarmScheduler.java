/*
 * Runs a task repeatedly through AlarmManager broadcasts. scheduleAlarm arms a one-shot
 * elapsed-realtime alarm and registers a receiver for an action unique to that call. Each firing
 * runs the task on a new thread and then rearms the alarm for the next interval. All runs from one
 * call share a lock object, so they never overlap, and every firing first checks the shared
 * cancelled flag.
 */
package com.mob.tools.misc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/** 使用AlarmManager实现的定时器
 */
public class AlarmScheduler {
	/** 判断定时任务是否已停止 */
	private boolean cancelled;

	/** 安卓上下文对象 */
	private Context context;
	
	public AlarmScheduler(Context context) {
		// Keeps the application context, so the registered receiver holds no reference to the
		// caller's context.
		this.context = context.getApplicationContext();
	}
	
	/** 立即开始，按指定的间隔周期性运行任务
	 * 
	 * @param runnable 任务对象
	 * @param delayed 执行间隔毫秒数
	 */
	public void runAfter(Runnable runnable, long delayed) {
		// Passes a start delay of 0, so the first run fires at once and later runs follow every
		// delayed ms.
		scheduleAlarm(runnable, delayed, 0);
	}
	
	/** 计划一个周期性定时任务，任务之间会有互锁，不会并发执行
	 * @param runnable 任务对象
	 * @param intervalMillis 执行间隔时间
	 * @param startAfterMillis 开始执行前的等待时间
	 */
	public synchronized void scheduleAlarm(final Runnable runnable, final long intervalMillis,
			long startAfterMillis) {
		cancelled = false;
		final Object lock = new Object();
		// The elapsed-realtime suffix makes each call's action distinct, so each call gets its own
		// PendingIntent and its own receiver.
		String action = getClass().getName() + "." + SystemClock.elapsedRealtime();
		final Intent i = new Intent(action);
		final PendingIntent elapsedRealtimeSender = PendingIntent.getBroadcast(context, 0, i, 0);
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
				+ startAfterMillis, elapsedRealtimeSender);
		
		context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (!cancelled) {
					new Thread() {
						public void run() {
							synchronized (lock) {
								runnable.run();
							}
						};
					}.start();
					// The alarm is rearmed right after the thread starts, so the interval counts
					// from the start of a run. If a run is slower than the interval, the next
					// thread blocks on lock until it ends.
					alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
							+ intervalMillis, elapsedRealtimeSender);
				}
			}
		}, new IntentFilter(i.getAction()));
	}
	
}
