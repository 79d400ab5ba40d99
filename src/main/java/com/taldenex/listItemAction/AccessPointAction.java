/*
 * Turns a click on an access point row into a task-queue request. run reads the point's current
 * action and queues the matching task for that point, or cancels its queued work for CANCEL.
 */
package com.taldenex.listItemAction;

import com.taldenex.taskQueue.TaskQueue;
import com.taldenex.taskQueue.TaskQueue.Task;
import com.taldenex.wifiListItem.WifiAccessPoint;

public class AccessPointAction implements ListItemAction {
	private WifiAccessPoint m_ap;

	public AccessPointAction(WifiAccessPoint ap) {
		m_ap = ap;
	}
	
	@Override
	public void run(TaskQueue taskQueue) {
		switch(m_ap.getAction()) {
		case PROBE:
			taskQueue.addTask(m_ap, Task.PROBE);
			break;
		case CONNECT:
			taskQueue.addTask(m_ap, Task.CONNECT);
			break;
		case DISCONNECT:
			taskQueue.addTask(m_ap, Task.DISCONNECT);
			break;
		case VISIT_CAPTIVE_PAGE:
			taskQueue.addTask(m_ap, Task.VISIT_CAPTIVE_PAGE);
			break;
		case CANCEL:
			taskQueue.cancelTask(m_ap);
			break;
		// Any other action leaves the queue unchanged.
		default:
			break;
		}
	}
}
