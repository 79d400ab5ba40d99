/*
 * Requests a WiFi scan and completes when the scan manager calls scanDone. That callback refreshes
 * the access point list, notifies when the refresh returns true, and hands the list and queue to
 * AutoActions along with whether the power manager is active, before signalling done. A 10 second
 * timeout ends the task otherwise.
 */
package com.taldenex.taskQueue;

import android.app.Activity;

import com.taldenex.AutoActions;
import com.taldenex.WifiResources;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiManagers.WifiScanListener;

//!Scans for access points
/*!
 * @ingroup taskQueueGroup
 */
public class WifiScanTask extends WifiTask implements WifiScanListener {

	public WifiScanTask(WifiAccessPoint access_point, TaskQueue taskQueue, WifiResources resources) {
		super(access_point, taskQueue, resources);
	}

	@Override
	public long getTimeout() {
		return 10000;
	}

	@Override
	public void run(Activity activity) {
		super.run(activity);
		m_resources.m_scanManager.scan();
		m_resources.m_notifications.notifyScanDebug();
	}

	@Override
	public void scanDone() {
		if (m_resources.m_accessPointList.scanDone(m_resources.m_wifiManager)) {
			m_resources.m_notifications.notifyFreeWirelessFound();
		}
		AutoActions.perform(m_resources.m_accessPointList, m_taskQueue, 
				m_resources.m_powerManager.isActive());
        
        signalTaskDone();
	}

	@Override
	public boolean setup(Activity activity) {
		// Registering during setup, before run starts the scan, lets the callback reach this task.
		m_resources.m_scanManager.registerListener(this);
		return true;
	}

	@Override
	public void teardown() {
		m_resources.m_scanManager.registerListener(null);
	}


}
