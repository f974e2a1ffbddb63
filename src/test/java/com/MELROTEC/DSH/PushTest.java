/*
 * Robolectric checks of the daily reminder notifications DSH schedules. Alarms are found by
 * request code, fired through the AlarmManager shadow, and the main looper is idled so the posted
 * notification can be read by its id.
 */
package com.MELROTEC.DSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Start.launch();
	}

	private ScheduledAlarm alarm(int requestCode) {
		// Linear scan of all scheduled alarms; null when no alarm has that request code.
		for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (shadowOf(a.operation).getRequestCode() == requestCode) {
				return a;
			}
		}
		return null;
	}

	// asserts a daily alarm at hour:min GMT+8, and returns how many days on it first rings
	private long daysOn(int requestCode, int hour, int min) {
		ScheduledAlarm a = alarm(requestCode);
		assertEquals(AlarmManager.ELAPSED_REALTIME, a.type);
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		// Time left on the elapsed clock; added to wall time it gives the ring time, e.g. at 08:00
		// GMT+8 an alarm 70 minutes on reads 09:10.
		long wait = a.triggerAtTime - SystemClock.elapsedRealtime();
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		at.setTimeInMillis(System.currentTimeMillis() + wait);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(min, at.get(Calendar.MINUTE));
		assertTrue(wait > 0);
		// Whole days by integer division: 0 under a day, 2 for 2.5 days.
		return wait / AlarmManager.INTERVAL_DAY;
	}

	private Notification ring(int requestCode, int notificationId) {
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm(requestCode));
		// Runs posted main-looper work before reading; null means nothing was posted under that
		// id.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(notificationId);
	}

	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void settingsStoreTextsAndScheduleThreeDailyAlarms() {
		// Minutes come before hours: (10, 20, 9, 18) gives 09:10 for alarm 0 and 18:20 for alarm
		// 1; 3 is the Lua function id.
		DSH.setNotificateContent(10, 20, 9, 18, "m1", "m2", 3);
		SharedPreferences sp = app.getSharedPreferences("bpwk", Context.MODE_PRIVATE);
		assertEquals("m2", sp.getString("msg2", null));
		assertEquals(20, sp.getInt("min2", 0));
		assertEquals(0, daysOn(0, 9, 10));
		assertEquals(0, daysOn(1, 18, 20));
		// Alarm 2 rings at 12:00, at least two days on.
		assertTrue(daysOn(2, 12, 0) >= 2);
		assertEquals(2, shadowOf(alarm(1).operation).getSavedIntent().getIntExtra("type", 0));
		assertEquals("call 3: 0", ShadowLog.getLogsForTag("Lua").get(0).msg);
		assertEquals("release 3", ShadowLog.getLogsForTag("Lua").get(1).msg);
	}

	@Test
	public void alarmPostsNotificationThatOpensGame() {
		DSH.setNotificateContent(10, 20, 9, 18, "m1", "m2", 3);
		Notification n = ring(0, 1);
		assertEquals("奔跑吧悟空", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("m1", text(n));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals("m2", text(ring(1, 2)));

		// Opening DSH from the notification's content intent makes the next setNotificateContent
		// tell Lua 1; index 2 follows the call and release logged above.
		Robolectric.buildActivity(DSH.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		DSH.setNotificateContent(10, 20, 9, 18, "m1", "m2", 4);
		assertEquals("call 4: 1", ShadowLog.getLogsForTag("Lua").get(2).msg);
	}

	@Test
	public void pauseLeavesOnlyTypeThreeAndTasksCarryOwnText() {
		DSH.initTask(app);
		// Code 1 stops alarm 0 from posting while alarm 2 still posts its own text; code 2 brings
		// alarm 0 back with its default text.
		DSH.doStopResumePush(1);
		assertNull(ring(0, 1));
		assertEquals("各位施主，嫦娥美眉想你们了，还不来玩麽？", text(ring(2, 3)));
		DSH.doStopResumePush(2);
		assertEquals("默认通知内容1", text(ring(0, 1)));

		// addTask takes minute, hour, text and request code: 08:30, notification id 0.
		DSH.addTask(30, 8, "hello", 5);
		assertEquals(0, daysOn(5, 8, 30));
		assertEquals("hello", text(ring(5, 0)));
	}
}
