/*
 * Checks what the app does while paused with automatic scanning: an ongoing notification and a
 * repeating wake-up alarm, a scan each time the alarm fires, and the auto-connect and auto-probe
 * choices made on each scan. Resuming removes both the notification and the alarm. A second test
 * shows that opening the settings screen does not count as leaving the app until the system
 * reports the UI hidden.
 */
package com.taldenex;

import static com.taldenex.AppDriver.accessPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;
import com.taldenex.wifiListItem.WifiListItem.Action;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private static final ScanResult CAFE = accessPoint("Cafe", "00:11:22:33:44:55", "[ESS]", -50);
	private static final ScanResult LOUNGE = accessPoint("Lounge", "00:11:22:33:44:66", "[ESS]", -60);
	private static final ScanResult HALL = accessPoint("Hall", "00:11:22:33:44:77", "[ESS]", -70);
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void pausedAppScansOnAlarmsAndAutoConnectsBeforeItAutoProbes() throws Exception {
		app.setting(TaldeNexSettings.AUTOSCAN_KEY, true).setting(TaldeNexSettings.AUTOCONNECT_KEY, true)
				.setting(TaldeNexSettings.AUTOPROBE_KEY, true).start();
		app.scan(CAFE, LOUNGE, HALL);
		app.checkServer(204, null);
		// Cafe ends up OPEN and, with no server listening, Lounge ends up BAD, while Hall stays
		// unknown.
		app.probe("Cafe", CAFE.BSSID);
		app.noCheckServer();
		assertEquals(AccessPointStatus.BAD, app.probe("Lounge", LOUNGE.BSSID).getStatus());

		app.controller.pause();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification ongoing = notifications.getAllNotifications().get(0);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// 20000 ms is the default scan interval, whose label MenuTest reads as 20 seconds.
		assertEquals(20000, alarm.interval);

		shadowOf(app.wifi).setScanResults(Arrays.asList(CAFE, LOUNGE, HALL));
		// Firing the alarm's PendingIntent plays the background scan, and idle delivers it.
		alarm.operation.send();
		AppDriver.idle();
		assertEquals(Action.CANCEL, app.item("Cafe").getAction());
		// Cafe, known to be open, is being connected while unknown Hall still shows PROBE, so
		// connecting comes first.
		assertEquals(Action.PROBE, app.item("Hall").getAction());
		app.networkState(NetworkInfo.State.CONNECTED, CAFE.BSSID);

		shadowOf(app.wifi).setScanResults(Arrays.asList(LOUNGE, HALL));
		alarm.operation.send();
		AppDriver.idle();
		// With Cafe gone, Hall is auto-probed, and Lounge, already found bad, is left showing
		// PROBE.
		assertEquals(Action.CANCEL, app.item("Hall").getAction());
		assertEquals(Action.PROBE, app.item("Lounge").getAction());

		app.controller.resume();
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void leavingTheAppFromTheSettingsScreenScansInTheBackground() {
		app.setting(TaldeNexSettings.AUTOSCAN_KEY, true).start();
		shadowOf(app.activity).clickMenuItem(R.id.settings);
		app.controller.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE));
		// Pausing for the app's own settings screen schedules no alarm.
		assertNull(alarms.getNextScheduledAlarm());

		// What the system tells every screen when the user leaves the app from the settings screen
		app.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertEquals(20000, alarms.getNextScheduledAlarm().interval);
		app.controller.resume();
		assertNull(alarms.getNextScheduledAlarm());
	}
}
