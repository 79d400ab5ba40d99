/*
 * Drives the app through its tap actions on two open access points: probing, connecting,
 * disconnecting, opening a captive page in a browser, and cancelling probes that are queued or
 * running. Each step checks the row's action and what the shadowed WifiManager, vibrator or
 * started activities recorded.
 */
package com.taldenex;

import static com.taldenex.AppDriver.accessPoint;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Vibrator;

import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;
import com.taldenex.wifiListItem.WifiListItem.Action;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	private static final String CAFE = "00:11:22:33:44:55";
	private static final String LOUNGE = "00:11:22:33:44:66";
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void connectDisconnectAndOpenTheCaptivePage() throws Exception {
		app.setting(TaldeNexSettings.VIBRATECONNECTED_KEY, true).start();
		app.scan(accessPoint("Cafe", CAFE, "[ESS]", -50), accessPoint("Lounge", LOUNGE, "[ESS]", -60));
		// A 204 from the check server makes the probe find direct internet access.
		app.checkServer(204, null);
		WifiAccessPoint cafe = app.probe("Cafe", CAFE);
		assertEquals(Action.CONNECT, cafe.getAction());

		app.tap("Cafe");
		WifiConfiguration added = app.wifi.getConfiguredNetworks().get(0);
		assertEquals(CAFE, added.BSSID);
		assertTrue(shadowOf(app.wifi).isNetworkEnabled(added.networkId));
		// The connected broadcast alone leaves the action at CONNECT, which only becomes
		// DISCONNECT once the system reports the connection and a scan follows. The broadcast does
		// fire the connected vibration, which the setting above turns on.
		app.networkState(NetworkInfo.State.CONNECTED, CAFE);
		assertEquals(Action.CONNECT, cafe.getAction());
		assertArrayEquals(new long[] { 0, 750, 750, 250 },
				shadowOf((Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		app.connectedTo("Cafe", CAFE);
		app.scan(accessPoint("Cafe", CAFE, "[ESS]", -50), accessPoint("Lounge", LOUNGE, "[ESS]", -60));
		assertEquals(Action.DISCONNECT, cafe.getAction());
		app.tap("Cafe");
		// Tapping disables the network at once, and the row shows CANCEL until the disconnected
		// broadcast ends the work and removes the configuration.
		assertFalse(shadowOf(app.wifi).isNetworkEnabled(added.networkId));
		assertEquals(Action.CANCEL, cafe.getAction());
		app.networkState(NetworkInfo.State.DISCONNECTED, null);
		assertTrue(app.wifi.getConfiguredNetworks().isEmpty());

		// A redirect to a page with no password field marks Lounge as free.
		app.checkServer(302, "<p>Welcome</p>");
		WifiAccessPoint lounge = app.probe("Lounge", LOUNGE);
		assertEquals(AccessPointStatus.FREE, lounge.getStatus());
		app.connectedTo("Lounge", LOUNGE);
		app.scan(accessPoint("Lounge", LOUNGE, "[ESS]", -60));
		app.tap("Lounge");
		// Tapping a connected free access point opens its captive page with ACTION_VIEW.
		Intent browser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(lounge.getRedirectTarget().toString(), browser.getDataString());
	}

	@Test
	public void tapsCancelQueuedAndRunningProbes() throws Exception {
		app.start();
		app.scan(accessPoint("Cafe", CAFE, "[ESS]", -50), accessPoint("Lounge", LOUNGE, "[ESS]", -60));
		WifiAccessPoint cafe = app.item("Cafe");
		WifiAccessPoint lounge = app.item("Lounge");
		app.tap("Cafe");
		app.tap("Lounge");
		// No connected broadcast is sent, so Cafe's probe stays running and Lounge waits behind it
		// in the queue.
		assertTrue(lounge.isQueued());

		app.tap("Lounge");
		assertFalse(lounge.isQueued());
		assertEquals(Action.PROBE, lounge.getAction());
		assertEquals(Action.CANCEL, cafe.getAction());
		// Only the running probe has added a configured network; the dequeued task never ran.
		assertEquals(1, app.wifi.getConfiguredNetworks().size());

		app.tap("Cafe");
		assertEquals(Action.PROBE, cafe.getAction());
		assertEquals(AccessPointStatus.UNKNOWN, cafe.getStatus());
		// The chain's final disconnect removed the network that the connect added.
		assertTrue(app.wifi.getConfiguredNetworks().isEmpty());
		// The dequeued Lounge stays idle after Cafe's cancel instead of starting.
		assertEquals(Action.PROBE, lounge.getAction());
	}
}
