/*
 * Test helper that owns one TaldeNexActivity per test and does what the system and the user would
 * do. Tests set preferences before start, then feed scan results, network broadcasts and taps,
 * each followed by idle so the main looper delivers them before the next assertion. Background
 * work such as the internet check runs on real threads against an HttpServer on loopback, whose
 * address is written into WifiAsyncCheckTask.m_checkAddress, and waitFor polls until its result
 * arrives.
 */
package com.taldenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.taldenex.wifiCheck.WifiAsyncCheckTask;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiListItem;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts TaldeNexActivity under Robolectric and plays the part of the system and the user: scan
 * results and Wi-Fi broadcasts, taps on list rows, and a check server on loopback. As a test's
 * rule, it stops the app after each test.
 */
public class AppDriver extends ExternalResource
{
	/**
	 * Tests read the app's configured networks and shadow state through this service, so it must
	 * be the one the app gets from its application context.
	 */
	public final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	public ActivityController<TaldeNexActivity> controller;
	public TaldeNexActivity activity;
	private HttpServer m_server;

	/**
	 * Sets a preference before the app reads it.
	 */
	public AppDriver setting(String key, boolean value)
	{
		// commit writes synchronously, so the value is stored before start creates the activity.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
		return this;
	}

	public AppDriver start()
	{
		// setup takes the activity through create, start and resume before it is returned.
		controller = Robolectric.buildActivity(TaldeNexActivity.class).setup();
		activity = controller.get();
		return this;
	}

	public static ScanResult accessPoint(String ssid, String bssid, String capabilities, int level)
	{
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.level = level;
		return result;
	}

	/**
	 * Queues a scan through the app's scan broadcast and answers it with these results. The
	 * shadow's startScan sends the results broadcast itself only when it has results.
	 */
	public void scan(ScanResult... results)
	{
		// Copied into a new ArrayList rather than handing over the fixed-size list that
		// Arrays.asList returns.
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
		activity.sendBroadcast(new Intent(WifiScanReceiver.INTENT_FILTER_SCAN));
		idle();
		// Sent here as well so the app's receiver runs even when the shadow sent no results
		// broadcast, as with an empty scan.
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
	}

	public void networkState(NetworkInfo.State state, String bssid)
	{
		// No detailed state is given; the info is of Wi-Fi type, available and in the given state.
		// bssid may be null, as it is for a disconnect.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
		intent.putExtra(WifiManager.EXTRA_BSSID, bssid);
		activity.sendBroadcast(intent);
		idle();
	}

	/**
	 * Plays the system once it is connected to this access point: its configured network is
	 * CURRENT, the Wi-Fi network is connected and the connection info names it.
	 */
	public void connectedTo(String ssid, String bssid)
	{
		WifiConfiguration current = new WifiConfiguration();
		for (WifiConfiguration network : wifi.getConfiguredNetworks())
		{
			// Configured SSIDs are kept in double quotes, so the name is wrapped in quotes before
			// it is compared.
			if (network.SSID.equals('"' + ssid + '"'))
				current = network;
		}
		current.SSID = '"' + ssid + '"';
		current.BSSID = bssid;
		current.status = WifiConfiguration.Status.CURRENT;
		// updateNetwork returns -1 when no network with this id is configured, as for the fresh
		// configuration, which is then added instead.
		if (wifi.updateNetwork(current) == -1)
			wifi.addNetwork(current);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/**
	 * Points the internet check at a server on loopback. Its root answers with the status, or
	 * redirects to /page when a page is given.
	 */
	public void checkServer(final int status, final String page) throws IOException
	{
		stopServer();
		// Port 0 lets the system choose a free port, which is read back when the check address is
		// written.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/", exchange -> {
			if (page != null && exchange.getRequestURI().getPath().equals("/page"))
			{
				byte[] body = page.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			} else
			{
				if (page != null)
					exchange.getResponseHeaders().add("Location", "/page");
				// A length of -1 sends the headers with no body. With a page, the root answers 302
				// with Location /page, and the follow-up request gets the page with 200.
				exchange.sendResponseHeaders(status, -1);
			}
			exchange.close();
		});
		m_server.start();
		WifiAsyncCheckTask.m_checkAddress = "http://127.0.0.1:" + m_server.getAddress().getPort() + "/";
	}

	/**
	 * Points the internet check at a port where no server listens.
	 */
	public void noCheckServer() throws IOException
	{
		stopServer();
		// The socket only reserves a free port and is closed on leaving the block, so connections
		// to that port are refused and the check fails with an IOException.
		try (ServerSocket socket = new ServerSocket(0))
		{
			WifiAsyncCheckTask.m_checkAddress = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	/**
	 * Ends the activity, as leaving the app does, and the check server.
	 */
	public void stop()
	{
		stopServer();
		// controller is null when start was never called, and a test that already stopped the app
		// is not taken through destroy twice.
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	@Override
	protected void after()
	{
		stop();
	}

	private void stopServer()
	{
		if (m_server != null)
			m_server.stop(0);
	}

	public static void idle()
	{
		// Runs every task queued on the main looper, including delivered broadcasts and results
		// posted by background tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, for timers and background work.
	 */
	public static void waitFor(BooleanSupplier condition, long seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000;
		// Polls every 20 ms and idles between checks; with 15 seconds the loop gives up 15000 ms
		// after it began, and the final assert then fails the test.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	public ListView list(int listId)
	{
		return (ListView) activity.findViewById(listId);
	}

	public List<WifiListItem> rows(int listId)
	{
		List<WifiListItem> rows = new ArrayList<WifiListItem>();
		ListView list = list(listId);
		// Reads the adapter's items, so the header rows of a list appear here as well.
		for (int i = 0; i < list.getAdapter().getCount(); ++i)
			rows.add((WifiListItem) list.getAdapter().getItem(i));
		return rows;
	}

	/**
	 * The scanned access point of this name.
	 */
	public WifiAccessPoint item(String ssid)
	{
		return (WifiAccessPoint) rows(R.id.list).get(position(R.id.list, ssid));
	}

	/**
	 * Taps an access point of unknown status, connects it and waits until its probe is done.
	 */
	public WifiAccessPoint probe(String ssid, String bssid) throws InterruptedException
	{
		final WifiAccessPoint ap = item(ssid);
		tap(ssid);
		networkState(NetworkInfo.State.CONNECTED, bssid);
		// CANCEL is the action while the row's work is queued or running, so any other action
		// means the probe has ended.
		waitFor(() -> ap.getAction() != WifiListItem.Action.CANCEL, 15);
		return ap;
	}

	/**
	 * The position of the row whose item shows this name.
	 */
	public int position(int listId, String name)
	{
		List<WifiListItem> rows = rows(listId);
		for (int i = 0; i < rows.size(); ++i)
		{
			// Rows are matched by their item's toString; the first match wins, and no match fails
			// the test.
			if (name.equals(rows.get(i).toString()))
				return i;
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Taps the scanned access point of this name.
	 */
	public void tap(String ssid)
	{
		tap(R.id.list, position(R.id.list, ssid));
	}

	/**
	 * Taps a row, as a user does.
	 */
	public void tap(int listId, int position)
	{
		// No row view is passed, and the position also serves as the row id.
		list(listId).performItemClick(null, position, position);
		idle();
	}
}
