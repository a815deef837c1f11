/*
 * Checks that starting the app schedules a repeating alarm for the polling service. The test then
 * starts that service twice with the alarm's own intent. A new notice must produce a notification
 * on the first poll only. Each poll builds a fresh service and waits until it stops itself, which
 * marks the end of handling the server's reply.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvivo.wangxf.service.PollingService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class PollingServiceTest extends ServerTestBase {

	/** Starts the service as the alarm does and waits until it has handled the server's reply. */
	private static void poll(Intent intent, int startId) throws Exception {
		final ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, intent).create();
		// Each poll passes its own startId, so the two runs are separate start commands.
		service.startCommand(0, startId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service.get()).isStoppedBySelf();
			}
		});
	}

	@Test
	public void startAlarmPollsEveryMinuteAndNotifiesANewNoticeOnce() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(StartActivity.class).setup();
		// StartActivity sets the alarm while it is set up. An interval of 60000 ms is one minute.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PollingService.class.getName(), intent.getComponent().getClassName());

		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		poll(intent, 1);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("国庆节放假通知", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Clearing first means an empty list after the second poll shows nothing new was posted.
		nm.cancelAll();
		poll(intent, 2);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
