/*
 * Turns WiFi on and finishes only when the WiFi state manager reports WIFI_STATE_ENABLED; other
 * states are ignored. setup registers the task as listener before run asks for WiFi to be enabled,
 * and teardown clears it with null.
 */
package com.taldenex.taskQueue;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.taldenex.WifiResources;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiManagers.WifiStateListener;

//!Enables WiFi
/*!
 * @ingroup taskQueueGroup
 */
public class WifiEnableTask extends WifiTask implements WifiStateListener {
	
	public WifiEnableTask(WifiAccessPoint access_point, TaskQueue taskQueue, WifiResources resources) {
		super(access_point, taskQueue, resources);
	}

	@Override
	public boolean setup(Activity activity) {
		m_resources.m_wifiStateManager.registerListener(this);
		return true;
	}
	
	@Override
	public void run(Activity activity) {
		super.run(activity);
		m_resources.m_wifiStateManager.enableWifi();
	}
	
	@Override
	public void teardown() {
		m_resources.m_wifiStateManager.registerListener(null);		
	}

	@Override
	public long getTimeout() {
		// Zero makes the base run() skip the timeout timer, so this task waits for the enabled
		// state with no time limit.
		return 0;
	}

	@Override
	public void notifyStateChange(int state) {
		if (WifiManager.WIFI_STATE_ENABLED == state) {
			Log.d("WiFi Probe", "WiFi enabled");
			signalTaskDone();
		}
	}
}
