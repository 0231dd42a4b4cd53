/*
 * Checks AlarmScheduler against Robolectric's AlarmManager. A task is scheduled; the test then
 * checks the first alarm's type and time. It fires the alarm's PendingIntent and runs the main
 * looper so the task runs. Last, it checks that a follow-up alarm was set one period later.
 */
package com.mob.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
	@Test
	public void schedulesTaskAndRunsItWhenTheAlarmFires() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		CountDownLatch ran = new CountDownLatch(1);

		// From the assertions, 1000 ms is the delay to the first run and 60000 ms the period after
		// it.
		new AlarmScheduler(app).scheduleAlarm(ran::countDown, 60000, 1000);
		// getNextScheduledAlarm removes the alarm from the shadow's list, so the later peek can
		// only see the rescheduled one.
		ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, first.getType());
		assertEquals(SystemClock.elapsedRealtime() + 1000, first.getTriggerAtMs());

		// Sending the PendingIntent stands for the alarm firing; the task runs only after the
		// looper is idled on the next line.
		first.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// Robolectric's clock does not move between these steps, so the new trigger is exactly now
		// plus 60000.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}
}
