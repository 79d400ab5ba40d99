/*
 * Runs on the Timer's own thread and posts a scan task onto the activity's UI thread, as the alarm
 * receiver does.
 */
package com.taldenex;

import android.app.Activity;

import com.taldenex.taskQueue.TaskQueue;

import java.util.TimerTask;

public class WifiScanTimerTask extends TimerTask 
{
	private TaskQueue m_taskQueue;
	private Activity m_activity;
	
	public WifiScanTimerTask(Activity activity, TaskQueue taskQueue)
	{
		m_taskQueue = taskQueue;
		m_activity = activity;
	}
	
	@Override
	public void run() 
	{
		m_activity.runOnUiThread(new TaskScanRunner());
	}
	
	private class TaskScanRunner implements Runnable
	{
		public void run()
		{
			m_taskQueue.addTask(null, TaskQueue.Task.SCAN);
		}
	}
}
