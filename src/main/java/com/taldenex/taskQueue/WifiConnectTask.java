/*
 * Joins an access point and ends when the network state manager reports CONNECTED on a BSSID that
 * belongs to it. setup creates the connector and registers this task as a listener, run starts the
 * connection, and teardown unregisters by passing null. A timeout after 20 seconds marks the
 * access point BAD before the base class moves on to any final task.
 */
package com.taldenex.taskQueue;

import android.app.Activity;
import android.net.NetworkInfo;
import android.util.Log;

import com.taldenex.WifiResources;
import com.taldenex.wifiConnect.WifiConnector;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;
import com.taldenex.wifiManagers.NetworkStateListener;

//! Connects to an access point
/*!
 * @ingroup taskQueueGroup
 */
public class WifiConnectTask extends WifiTask implements NetworkStateListener {

	WifiConnector m_connector;

	public WifiConnectTask(WifiAccessPoint access_point, TaskQueue taskQueue,
			WifiResources resources) {
		super(access_point, taskQueue, resources);
	}

	@Override
	public long getTimeout() {
		return 20000;
	}

	@Override
	public void notifyStateChanged(NetworkInfo.State state, String BSSID) {

		// Some CONNECTED events arrive without a BSSID, so it is read from the WiFi manager before
		// matching.
		if (state == NetworkInfo.State.CONNECTED && BSSID == null)
			BSSID = WifiConnector.getConnectedBSSID(m_resources.m_wifiManager);

		Log.d("WiFi Probe", "Wireless state changed to " + state.toString()
				+ " on BSSID " + BSSID);
		
		// This will be true if the connected BSSID belongs to our access point
		if (state == NetworkInfo.State.CONNECTED
				&& m_accessPoint.hasBSSID(BSSID)) {
			signalTaskDone();

			// Inside a PROBE chain the check step follows, so only a standalone connect notifies
			// the user.
			if (!hasNext())  // Don't spam tasks that have followups 
				m_resources.m_notifications.notifyConnected();
		}

	}

	@Override
	public void run(Activity activity) {
		super.run(activity);

		m_connector.connect(m_accessPoint);
	}

	@Override
	public boolean setup(Activity activity) {
		m_connector = new WifiConnector(m_resources.m_wifiManager);
		m_resources.m_networkStateManager.registerListener(this);
		return true;
	}

	@Override
	public void teardown() {
		m_resources.m_networkStateManager.registerListener(null);
	}

	@Override
	public void timeout() {
		m_accessPoint.setStatus(AccessPointStatus.BAD);
		super.timeout();
	}

}
