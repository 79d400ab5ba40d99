/*
 * Keeps a scan-only Wi-Fi lock held and relays Wi-Fi enabled-state broadcasts to one listener from
 * construction until destroy(). enableWifi either reports the enabled state to that listener at
 * once or asks the system to enable Wi-Fi, whose change then arrives through onReceive.
 */
package com.taldenex.wifiManagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.taldenex.wifiAbstraction.WifiLockAbstraction;
import com.taldenex.wifiAbstraction.WifiManagerAbstraction;

public class WifiStateManager extends BroadcastReceiver
{
	private WifiManagerAbstraction m_wifiManager;
	private WifiLockAbstraction m_lock;
	private WifiStateListener m_listener;
	private Activity m_activity;
	
	public WifiStateManager(Activity a_activity, WifiManagerAbstraction a_wifiManager)
	{
		m_lock = a_wifiManager.createLock(WifiManager.WIFI_MODE_SCAN_ONLY, "TaldeNex");
		// The lock is held for the manager's whole lifetime and released in destroy().
		m_lock.acquire();
		
		m_wifiManager = a_wifiManager;
		m_activity = a_activity;
		IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        m_activity.registerReceiver(this, intentFilter);
	}
	
	public void destroy()
	{
		m_activity.unregisterReceiver(this);
		m_lock.release();
	}
	
	public void enableWifi()
	{
    	Log.d("WiFi Probe", "Enabling WiFi");
    	// Already enabled means no state change will be broadcast, so the listener is told
    	// directly.
    	if(isWifiEnabled())
    	{
    		if(m_listener != null)
    			m_listener.notifyStateChange(WifiManager.WIFI_STATE_ENABLED);
    	}
    	else
    		m_wifiManager.setWifiEnabled(true);
	}
	
	public boolean isWifiEnabled()
	{
        boolean enabled = false;
        
        int initialState = m_wifiManager.getWifiState();
        // Only disabling, disabled and enabling count as off; any other value, such as enabled,
        // returns true.
        switch(initialState)
        {
        case WifiManager.WIFI_STATE_DISABLING:
        case WifiManager.WIFI_STATE_DISABLED:
        case WifiManager.WIFI_STATE_ENABLING:
        	break;
        default:
        	enabled = true; break;
        }
        
        return enabled;
	}
	
	public void registerListener(WifiStateListener a_listener)
	{
		m_listener = a_listener;
	}

	@Override
	public void onReceive(Context a_context, Intent a_intent) 
	{
		if(m_listener != null)
		{
			// A broadcast lacking the extra is reported as WIFI_STATE_UNKNOWN.
			int wifiState = a_intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			m_listener.notifyStateChange(wifiState);
		}
	}	
}
