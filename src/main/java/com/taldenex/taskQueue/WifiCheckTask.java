/*
 * Tests whether the connected access point really reaches the internet by running a
 * WifiAsyncCheckTask in the background. setup must run before run, because run, cancel, timeout
 * and teardown all use the async task that setup creates. checkDone turns each result into an
 * access point status and saved-list entry, then ends the task through signalTaskDone. A timeout
 * marks the access point BAD, as a failed connection does.
 */
package com.taldenex.taskQueue;

import android.app.Activity;

import com.taldenex.WifiResources;
import com.taldenex.wifiCheck.WifiAsyncCheckTask;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;

//! Checks whether a connected access point gives internet access
/*!
 * @ingroup taskQueueGroup
 */
public class WifiCheckTask extends WifiTask {

	public enum WifiCheckResult {
		RESULT_NO_CONNECTION, RESULT_REDIRECTED_LOGIN, RESULT_REDIRECTED_FREE, RESULT_CONNECTED
	}

	WifiAsyncCheckTask m_checkTask;

	public WifiCheckTask(WifiAccessPoint accessPoint, TaskQueue taskQueue,
			WifiResources resources) {
		super(accessPoint, taskQueue, resources);
	}

	@Override
	public void cancel() {
		// The background check is stopped first; super.cancel() then swaps in the final task and
		// reports done to the queue.
		m_checkTask.cancel(true);
		super.cancel();
	}

	/**
	 * Connected and free-redirect results both count as free access, so both raise a notification;
	 * a login redirect is saved with its target but not announced, and no connection only marks
	 * the access point BAD.
	 */
	public void checkDone(WifiCheckResult result) {
		switch (result) {
		case RESULT_CONNECTED:
			m_accessPoint.setStatus(AccessPointStatus.OPEN);
			m_resources.m_savedList.addCheckedAccessPoint(m_accessPoint);
			m_resources.m_notifications.notifyFreeWirelessFound();
			break;
		case RESULT_NO_CONNECTION:
			m_accessPoint.setStatus(AccessPointStatus.BAD);
			break;
		case RESULT_REDIRECTED_FREE:
			m_accessPoint.setStatus(AccessPointStatus.FREE);
			m_accessPoint.setRedirectTarget(m_checkTask.getRedirectTarget());
			m_resources.m_savedList.addCheckedAccessPoint(m_accessPoint);
			m_resources.m_notifications.notifyFreeWirelessFound();
			break;
		case RESULT_REDIRECTED_LOGIN:
			m_accessPoint.setStatus(AccessPointStatus.LOGIN);
			m_accessPoint.setRedirectTarget(m_checkTask.getRedirectTarget());
			m_resources.m_savedList.addCheckedAccessPoint(m_accessPoint);
			break;
		default:
			break;
		}

		signalTaskDone();
	}

	@Override
	public long getTimeout() {
		// We should never hit this one, but it'll be good to clean up if we get
		// hung
		return 25000;
	}

	@Override
	public void run(Activity activity) {
		super.run(activity);

		String[] apName = { m_accessPoint.toString() };
		m_checkTask.execute(apName);
	}

	@Override
	public boolean setup(Activity activity) {
		m_checkTask = new WifiAsyncCheckTask(this);
		return true;
	}

	@Override
	public void teardown() {
		m_accessPoint.setRedirectTarget(m_checkTask.getRedirectTarget());
		m_checkTask.shutdown();
		m_checkTask = null;
	}

	@Override
	public void timeout() {
		m_accessPoint.setStatus(AccessPointStatus.BAD);
		m_checkTask.cancel(true);
		super.timeout();
	}

}
