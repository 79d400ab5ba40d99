/*
 * Starts Wi-Fi scans through the wrapped manager and, while registered between construction and
 * destroy(), turns each scan-results broadcast into a scanDone call on one listener.
 */
package com.taldenex.wifiManagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.taldenex.wifiAbstraction.WifiManagerAbstraction;

public class WifiScanManager extends BroadcastReceiver
{
	private WifiManagerAbstraction m_wifiManager;
	private WifiScanListener m_listener;
	private Activity m_activity;
	
	public WifiScanManager(Activity a_activity, WifiManagerAbstraction a_wifiManager)
	{
		m_wifiManager = a_wifiManager;
		
		m_activity = a_activity;
		IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registration starts at construction, so destroy() must be called to unregister.
        m_activity.registerReceiver(this, intentFilter);
	}
	
	public void destroy()
	{
		m_activity.unregisterReceiver(this);
	}
	
	public void registerListener(WifiScanListener a_listener)
	{
		m_listener = a_listener;
	}
	
	/**
	 * Only requests the scan; completion is signalled later through onReceive.
	 */
	public void scan()
	{
		m_wifiManager.startScan();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
			// Fires for any scan-results broadcast, including scans not started here.
			if(m_listener != null)
					m_listener.scanDone();		
	}
}
