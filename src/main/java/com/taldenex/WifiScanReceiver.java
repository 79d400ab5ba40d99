/*
 * Turns the scan alarm's broadcast into a scan task. The task is added on the activity's UI
 * thread, as the timer task also does.
 */
package com.taldenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldenex.taskQueue.TaskQueue;

public class WifiScanReceiver extends BroadcastReceiver 
{
	public static final String INTENT_FILTER_SCAN = "com.taldenex.SCAN";
	
	private TaskQueue m_taskQueue;
	private Activity m_activity;
	
	public WifiScanReceiver(Activity activity, TaskQueue taskQueue)
	{
		m_taskQueue = taskQueue;
		m_activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		
		// Broadcasts with any other action are ignored.
		if (INTENT_FILTER_SCAN.equals(action))
		{
			m_activity.runOnUiThread(new TaskScanRunner());
		}
	}
	
	private class TaskScanRunner implements Runnable
	{
		public void run()
		{
			m_taskQueue.addTask(null, TaskQueue.Task.SCAN);
		}
	}
}
