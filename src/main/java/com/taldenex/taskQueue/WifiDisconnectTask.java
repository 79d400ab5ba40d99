package com.taldenex.taskQueue;

import android.app.Activity;
import android.net.NetworkInfo;

import com.taldenex.WifiResources;
import com.taldenex.wifiConnect.WifiConnector;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiManagers.NetworkStateListener;

//!Disconnects from an access point
/*!
 * @ingroup taskQueueGroup
 */
public class WifiDisconnectTask extends WifiTask implements NetworkStateListener {

	WifiConnector m_connector;
	
	public WifiDisconnectTask(WifiAccessPoint access_point, TaskQueue taskQueue, WifiResources resources) {
		super(access_point, taskQueue, resources);
	}

	@Override
	public boolean setup(Activity activity) {
		m_connector = new WifiConnector(m_resources.m_wifiManager);
		// Registering here replaces whatever listener was set before.
		m_resources.m_networkStateManager.registerListener(this);
		return true;
	}  
	
	@Override
	public void run(Activity activity) {
		super.run(activity);
		
		// A false result ends the task at once. Otherwise the task waits for a DISCONNECTED event.
		if (!m_connector.disconnect(m_accessPoint)) {
			//Do this if disconnect fails - if it succeeds, that means we're still in the middle of
			//decoupling - we get called again in the StateChanged event
			signalTaskDone();			
		}			
	}	

	@Override
	public void teardown() {
		m_resources.m_networkStateManager.registerListener(null);
	}  
	
	@Override
	public long getTimeout() {
		// 10000 ms, or 10 seconds, to see the disconnect.
		return 10000;
	}

	@Override
	public void notifyStateChanged(NetworkInfo.State state, String BSSID) {
		// Any DISCONNECTED event ends the task. It is not checked against this access point.
		if (state == NetworkInfo.State.DISCONNECTED) {
			signalTaskDone();
		}		
	}
	
}
