/*
 * Builds and holds the Wi-Fi helpers that the activity and the task queue share. One manager from
 * the factory is passed to both the state and scan managers, and the saved list's contents seed
 * the access-point list. The constructor also loads the settings, so they are ready before any
 * scan starts. destroy tears down three managers and writes the saved list.
 */
package com.taldenex;

import android.app.Activity;

import com.taldenex.lists.SavedAccessPointList;
import com.taldenex.lists.WifiAccessPointList;
import com.taldenex.wifiAbstraction.WifiManagerAbstraction;
import com.taldenex.wifiAbstraction.WifiManagerFactory;
import com.taldenex.wifiManagers.NetworkStateManager;
import com.taldenex.wifiManagers.WifiScanManager;
import com.taldenex.wifiManagers.WifiStateManager;

public class WifiResources 
{	
	public WifiAccessPointList m_accessPointList;
	public SavedAccessPointList m_savedList;
	public Notifications m_notifications;
	public WifiPowerManager m_powerManager;
	public WifiStateManager m_wifiStateManager;
	public WifiScanManager m_scanManager; 
	public NetworkStateManager m_networkStateManager;
	public WifiManagerAbstraction m_wifiManager;
	
	public WifiResources(Activity activity)
	{
		m_wifiManager = WifiManagerFactory.getWifiManager(activity);
		m_networkStateManager = new NetworkStateManager(activity);
		m_wifiStateManager  = new WifiStateManager(activity, m_wifiManager);
		m_scanManager =  new WifiScanManager(activity, m_wifiManager);
		m_savedList = new SavedAccessPointList(activity);
		// Order matters here: the saved list must be built first, because its list is handed to
		// the access-point list.
		m_accessPointList = new WifiAccessPointList(activity, m_savedList.getList());
		m_notifications =  new Notifications(activity);
		m_powerManager =  new WifiPowerManager(activity);
		
		//read the probe settings as required
		TaldeNexSettings.readPreferences(activity);
	}
	
	public void destroy() 
	{
		m_networkStateManager.destroy();
    	m_wifiStateManager.destroy();
    	m_scanManager.destroy();
    	// Serializing here writes the saved access points out when the activity is destroyed.
    	m_savedList.serialize();
	}
}
