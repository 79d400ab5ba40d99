/*
 * Opens the access point's stored redirect target in a browser through an ACTION_VIEW intent and
 * finishes at once. setup stores the activity that run uses to start the browser.
 */
package com.taldenex.taskQueue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taldenex.WifiResources;
import com.taldenex.wifiListItem.WifiAccessPoint;

//!Opens the captive portal page of an access point in a browser
/*!
 * @ingroup taskQueueGroup
 */
public class WifiVisitCaptivePageTask extends WifiTask {
	
	Activity m_activity;
	
	public WifiVisitCaptivePageTask(WifiAccessPoint access_point, TaskQueue taskQueue,
			WifiResources resources) {
		super(access_point, taskQueue, resources);
	}

	@Override
	public boolean setup(Activity activity) {
		m_activity = activity;
		return true;
	}  
	
	@Override
	public void run(Activity activity) {
		super.run(activity);
		
		// With no redirect target nothing opens, but the task still signals done straight away;
		// getTimeout returns 0, so no timer is ever set.
		if (m_accessPoint.getRedirectTarget() != null) {
	        Intent myIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(m_accessPoint.getRedirectTarget().toString()));
	        m_activity.startActivity(myIntent);
		}
		
		
		signalTaskDone();
	}	

	@Override
	public void teardown() {
		//Unused
	}  
	
	@Override
	public long getTimeout() {
		return 0;
	}
}
