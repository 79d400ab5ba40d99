/*
 * Wraps a WifiManager and forwards each call to it unchanged, returning the system's own values,
 * ids and lists. Two calls convert what they return: getScanResults copies each system ScanResult
 * into a ScanResultAbstraction, and createLock wraps the new lock in a WifiLockAbstraction. The
 * object keeps no state besides the wrapped manager, so its calls may come in any order.
 */
package com.taldenex.wifiAbstraction;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.LinkedList;
import java.util.List;

/**
 * The members of the system WifiManager that the app uses. Scan results come back as
 * ScanResultAbstraction and Wi-Fi locks as WifiLockAbstraction.
 */
public class WifiManagerAbstraction
{
	private WifiManager m_wifiManager;

	public WifiManagerAbstraction(WifiManager wifiManager)
	{
		m_wifiManager = wifiManager;
	}

	public int addNetwork(WifiConfiguration config)
	{
		return m_wifiManager.addNetwork(config);
	}

	/**
	 * The lock type and tag go to the system unchanged, and every call yields a new wrapper around
	 * a new lock.
	 */
	public WifiLockAbstraction createLock(int lockType, String tag)
	{
		return new WifiLockAbstraction(m_wifiManager.createWifiLock(lockType, tag));
	}

	public boolean disableNetwork(int netId)
	{
		return m_wifiManager.disableNetwork(netId);
	}

	public boolean enableNetwork(int netId, boolean disableOthers)
	{
		return m_wifiManager.enableNetwork(netId, disableOthers);
	}

	public List<WifiConfiguration> getConfiguredNetworks()
	{
		return m_wifiManager.getConfiguredNetworks();
	}

	public WifiInfo getConnectionInfo()
	{
		return m_wifiManager.getConnectionInfo();
	}

	/**
	 * Null when the system has no scan results to give.
	 */
	public List<ScanResultAbstraction> getScanResults()
	{
		List<ScanResult> results = m_wifiManager.getScanResults();
		if (null == results)
		{
			return null;
		}
		// A new list is built on each call, so an empty system list gives an empty list rather
		// than null.
		List<ScanResultAbstraction> abstractions = new LinkedList<ScanResultAbstraction>();
		for (ScanResult result : results)
		{
			abstractions.add(new ScanResultAbstraction(result));
		}
		return abstractions;
	}

	public int getWifiState()
	{
		return m_wifiManager.getWifiState();
	}

	public boolean removeNetwork(int netId)
	{
		return m_wifiManager.removeNetwork(netId);
	}

	public boolean setWifiEnabled(boolean enabled)
	{
		return m_wifiManager.setWifiEnabled(enabled);
	}

	public boolean startScan()
	{
		return m_wifiManager.startScan();
	}
}
