/*
 * Runs single probes of one open access point against the loopback check server, then checks the
 * status found, the saved list, the configured networks and the vibration. Each test starts from
 * one scanned Cafe with the found vibration on. A probe adds and enables a network, waits for the
 * connected broadcast, runs the check, then removes the network.
 */
package com.taldenex;

import static com.taldenex.AppDriver.accessPoint;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Vibrator;

import com.taldenex.wifiCheck.WifiAsyncCheckTask;
import com.taldenex.wifiListItem.SavedAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;
import com.taldenex.wifiListItem.WifiListItem.Action;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	/**
	 * The found vibration; the connected one in ActionsTest ends in 250 instead.
	 */
	private static final long[] FOUND_PATTERN = { 0, 750, 750, 750 };
	@Rule
	public AppDriver app = new AppDriver();

	@Before
	public void startWithOneOpenAccessPoint() {
		app.setting(TaldeNexSettings.VIBRATEFOUND_KEY, true).start();
		app.scan(accessPoint("Cafe", "00:11:22:33:44:55", "[ESS]", -50));
	}

	@Test
	public void probeConnectsChecksAndDisconnects() throws Exception {
		app.checkServer(204, null);
		WifiAccessPoint ap = app.item("Cafe");
		app.tap("Cafe");
		assertEquals(Action.CANCEL, ap.getAction());
		WifiConfiguration added = app.wifi.getConfiguredNetworks().get(0);
		assertEquals("\"Cafe\"", added.SSID);
		// The probe enabled the network it had just added under the quoted SSID.
		assertEquals(added.networkId, (int) shadowOf(app.wifi).getLastEnabledNetwork().first);

		app.networkState(NetworkInfo.State.CONNECTED, "00:11:22:33:44:55");
		AppDriver.waitFor(() -> ap.getAction() != Action.CANCEL, 15);
		assertEquals(AccessPointStatus.OPEN, ap.getStatus());
		assertEquals(Action.CONNECT, ap.getAction());
		// The probe's own network is removed once it ends, and the open result is saved and
		// vibrated.
		assertTrue(app.wifi.getConfiguredNetworks().isEmpty());
		assertEquals("Cafe", savedEntry().toString());
		assertArrayEquals(FOUND_PATTERN, vibrator().getPattern());
	}

	@Test
	public void redirectToAPasswordPageIsLogin() throws Exception {
		app.checkServer(302, "<form><input name=\"p\" TYPE='password'></form>");
		WifiAccessPoint ap = app.probe("Cafe", "00:11:22:33:44:55");
		assertEquals(AccessPointStatus.LOGIN, ap.getStatus());
		assertTrue(ap.getRedirectTarget().toString().endsWith("/page"));
		assertEquals(AccessPointStatus.LOGIN, savedEntry().getStatus());
		// A login page is saved but gives no found vibration, unlike open and free results.
		assertNull(vibrator().getPattern());
	}

	@Test
	public void redirectToAnOtherPageIsFree() throws Exception {
		app.checkServer(302, "<p>Welcome, the internet is yours</p>");
		WifiAccessPoint ap = app.probe("Cafe", "00:11:22:33:44:55");
		assertEquals(AccessPointStatus.FREE, ap.getStatus());
		assertEquals(AccessPointStatus.FREE, savedEntry().getStatus());
		assertArrayEquals(FOUND_PATTERN, vibrator().getPattern());
	}

	@Test
	public void noServerAndErrorStatusAreBad() throws Exception {
		app.noCheckServer();
		WifiAccessPoint ap = app.probe("Cafe", "00:11:22:33:44:55");
		assertEquals(AccessPointStatus.BAD, ap.getStatus());

		app.checkServer(500, null);
		ap = app.probe("Cafe", "00:11:22:33:44:55");
		assertEquals(AccessPointStatus.BAD, ap.getStatus());
		// Bad results are not saved, so the saved list keeps its single row.
		assertEquals(1, app.rows(R.id.saved_list).size());
		assertNull(vibrator().getPattern());
	}

	@Test
	public void connectWithoutConnectedTimesOutToBadAndDisconnects() throws Exception {
		WifiAccessPoint ap = app.item("Cafe");
		app.tap("Cafe");
		assertEquals(1, app.wifi.getConfiguredNetworks().size());
		// No connected broadcast comes, so the probe's 25 s timeout ends it, and waitFor is given
		// that long.
		AppDriver.waitFor(() -> ap.getAction() != Action.CANCEL, 25);
		assertEquals(AccessPointStatus.BAD, ap.getStatus());
		assertTrue(app.wifi.getConfiguredNetworks().isEmpty());
	}

	@Test
	public void cancelDuringTheCheckDropsItsResultAndDisconnects() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			// This socket takes connections into its backlog but never answers them, so the check
			// waits on its read.
			WifiAsyncCheckTask.m_checkAddress = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			WifiAccessPoint ap = app.item("Cafe");
			app.tap("Cafe");
			app.networkState(NetworkInfo.State.CONNECTED, "00:11:22:33:44:55");
			app.tap("Cafe");
			// The second tap cancels during the check: the action returns to PROBE and the network
			// is removed at once.
			assertEquals(Action.PROBE, ap.getAction());
			assertTrue(app.wifi.getConfiguredNetworks().isEmpty());
		}
		// The closed server resets the check's connection, which ends it at once.
		Thread.sleep(1000);
		AppDriver.idle();
		// The check ended after its cancel, so its result never set a status.
		assertEquals(AccessPointStatus.UNKNOWN, app.item("Cafe").getStatus());
	}

	private SavedAccessPoint savedEntry() {
		// Index 2 holds the one entry; RulesTest shows that such a list has three rows with the
		// header at 1.
		return (SavedAccessPoint) app.rows(R.id.saved_list).get(2);
	}

	private org.robolectric.shadows.ShadowVibrator vibrator() {
		return shadowOf((Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE));
	}
}
