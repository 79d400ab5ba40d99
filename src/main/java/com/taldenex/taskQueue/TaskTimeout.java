package com.taldenex.taskQueue;

import android.app.Activity;

import java.util.TimerTask;

//! A timer that can be used to signal timeouts for tasks
/*!
 * @ingroup taskQueueGroup
 */
public class TaskTimeout extends TimerTask {

	//! A handler to pass an object to the UI thread
	private class TaskTimeoutRunner implements Runnable {
		WifiTask m_task;
		
		public TaskTimeoutRunner(WifiTask task)       {m_task = task;}	
		/**
		 * The timer fires on its own thread, and runOnUiThread hands timeout() over to the UI
		 * thread.
		 */
		public void run()                             {m_task.timeout();}
	}
	
	Activity           m_activity;
	TaskTimeoutRunner  m_runner;
	
	public TaskTimeout(Activity activity, WifiTask task) {
		m_activity = activity;
		m_runner = new TaskTimeoutRunner(task);
	}
	
	//! This is called by the timer thread
	public void run()	{ m_activity.runOnUiThread(m_runner); }
}
