/*
 * Adds, enables, disables and removes Wi-Fi network configurations through the wrapped manager for
 * one access point at a time. connect clears the access point's added flag, then configureNetwork
 * reuses a saved configuration matching both SSID and BSSID or adds a new one and flags the access
 * point as added, then enables it. disconnect disables the network only when it is the current
 * connection, and removes it only when the added flag says this class created it. The added flag
 * on the access point object carries that state from connect to disconnect.
 */
package com.taldenex.wifiConnect;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.taldenex.wifiAbstraction.WifiManagerAbstraction;
import com.taldenex.wifiListItem.WifiAccessPoint;

import java.util.List;

public class WifiConnector
{

	/**
	 * Returns null when the manager reports no connection info.
	 */
	public static String getConnectedBSSID(WifiManagerAbstraction wifiManager)
	{
		String BSSID = null;
		WifiInfo info = wifiManager.getConnectionInfo();
		if (null != info)
		{
			BSSID = info.getBSSID();
		}
		return BSSID;
	}

	private WifiManagerAbstraction m_wifiManager;

	public WifiConnector(WifiManagerAbstraction wifiManager)
	{
		m_wifiManager = wifiManager;
	}

	private boolean configureNetwork(WifiAccessPoint accessPoint)
	{
		boolean ret = false;
		int netId = findConfiguredNetwork(accessPoint);
		// -1 means no saved configuration matched, so a new one is built from the scan result and
		// flagged as added for later removal by disconnect.
		if (-1 == netId)
		{
			WifiConfiguration network = accessPoint.getConfiguration();
			netId = m_wifiManager.addNetwork(network);
			accessPoint.setAdded(true);
		}
		if (-1 != netId)
		{
			// The true argument asks the manager to disable other networks so this one is chosen.
			ret = m_wifiManager.enableNetwork(netId, true);
		}
		return ret;
	}

	public boolean connect(WifiAccessPoint accessPoint)
	{
		boolean configured = false;
		// Cleared first so a flag left from an earlier attempt cannot make disconnect remove a
		// network that was already saved.
		accessPoint.setAdded(false);
		if (configureNetwork(accessPoint))
		{
			configured = true;
		}
		return configured;
	}

	public boolean disconnect(WifiAccessPoint accessPoint)
	{
		boolean ret = false;
		int netId = findConfiguredNetwork(accessPoint);
		if (-1 != netId)
		{
			// disable only if this is our current network
			WifiInfo info = m_wifiManager.getConnectionInfo();
			// Both SSID and BSSID must match the current connection before the network is
			// disabled.
			boolean SSIDmatches = info != null && info.getSSID() != null && accessPoint.hasSSID(info.getSSID());
			boolean bssidMatches = info != null && info.getBSSID() != null && accessPoint.hasBSSID(info.getBSSID());
			if (SSIDmatches && bssidMatches)
			{
				if (m_wifiManager.disableNetwork(netId))
				{
					ret = true;
				}
			}
			// remove the network if we added it
			if (accessPoint.isAdded())
			{
				m_wifiManager.removeNetwork(netId);
				accessPoint.setAdded(false);
			}
		}
		return ret;
	}

	/**
	 * Returns the id of the first configured network matching both SSID and BSSID, or -1; hasSSID
	 * strips the quotes that configured SSIDs carry.
	 */
	private int findConfiguredNetwork(WifiAccessPoint accessPoint)
	{
		int netId = -1;
		List<WifiConfiguration> configuredNetworks = m_wifiManager.getConfiguredNetworks();
		for (WifiConfiguration network : configuredNetworks)
		{
			if (accessPoint.hasSSID(network.SSID) && accessPoint.hasBSSID(network.BSSID))
			{
				netId = network.networkId;
				break;
			}
		}
		return netId;
	}

}
