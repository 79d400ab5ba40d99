/*
 * Maps a TaskQueue.Task value to a new WifiTask bound to the given access point, queue and shared
 * resources.
 */
package com.taldenex.taskQueue;

import com.taldenex.WifiResources;
import com.taldenex.wifiListItem.WifiAccessPoint;

//! Creates a task based on an enum value
/*!
 * @ingroup taskQueueGroup
 */
public class WifiTaskFactory {

	public static WifiTask createTask(TaskQueue taskQueue, WifiResources resources, 
		WifiAccessPoint ap, TaskQueue.Task task) {
		WifiTask wifiTask = null;
		
		switch (task) {
		case CONNECT:
			wifiTask = new WifiConnectTask(ap, taskQueue, resources);
			break;
		case DISCONNECT:
			wifiTask = new WifiDisconnectTask(ap, taskQueue, resources);
			break;
		// PROBE chains connect, then check, then disconnect; the connect and check steps both name
		// the same disconnect task as their final task, so a cancel or timeout at either step
		// still disconnects. The queue holds only the connect task and follows getNext through the
		// rest.
		case PROBE:
			wifiTask = new WifiConnectTask(ap, taskQueue, resources);
			WifiTask wifiCheckTask = new WifiCheckTask(ap, taskQueue, resources);
			wifiTask.addTask(wifiCheckTask);		
			WifiTask wifiDisconnectTask = new WifiDisconnectTask(ap, taskQueue, resources);
			wifiCheckTask.addTask(wifiDisconnectTask);
			wifiTask.addFinalTask(wifiDisconnectTask);
			wifiCheckTask.addFinalTask(wifiDisconnectTask);
			break;
		case SCAN: 
			wifiTask = new WifiScanTask(ap, taskQueue, resources);
			break;	
		case VISIT_CAPTIVE_PAGE:
			wifiTask = new WifiVisitCaptivePageTask(ap, taskQueue, resources);
			break;
		case ENABLE_WIFI:
			wifiTask = new WifiEnableTask(ap, taskQueue, resources);
			break;
		}
		return wifiTask;
	}

}
