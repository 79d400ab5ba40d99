package com.taldenex.taskQueue;

import android.app.Activity;
import android.util.Log;

import com.taldenex.WifiResources;
import com.taldenex.wifiListItem.WifiAccessPoint;

import java.util.Timer;

//! A base class for a task that can be executed by the task queue
/*!
 * @ingroup taskQueueGroup
 * Handles the base behavior of a task, including timeout, and chaining a task
 * to run after it or after a cancel or timeout.
 */
public abstract class WifiTask {
	
	protected TaskQueue       m_taskQueue;              // Reference to the task queue
	protected WifiAccessPoint m_accessPoint;            // The access point this task manipulates
	protected WifiResources   m_resources;              //Reference to the shared resources
	protected boolean         m_running;                //Flag indicating that this task is running
	private   WifiTask        m_next;                   // The next task to run after this one
	private   WifiTask        m_final;                  // A task that is performed after a cancel or timeout
	private   Timer           m_timer;                  // A timeout timer

	
	public abstract long getTimeout();
	public abstract boolean setup(Activity activity);
	public abstract void teardown();
	
	public WifiTask(WifiAccessPoint access_point, TaskQueue taskQueue,
			WifiResources resources) {
		
		m_accessPoint = access_point;
		m_taskQueue = taskQueue;
		m_resources = resources;
	}

	//! Add a task to run if this times out or cancels
	public void addFinalTask(WifiTask task)   {m_final = task;}	
	//! Add a task to run immediately after
	public void addTask(WifiTask task)        {m_next = task;}
	//! Cancels the task
	public void cancel()                      { Log.d("WiFi Probe", "-- Task " + getClass().getName() + " was cancelled."); handleCancelOrTimeout();}
	
	//! Returns the next task
	public WifiTask getNext()                 {return m_next;}
	
	//! Called when a task is aborted or it timed out.
	private void handleCancelOrTimeout() {
		// A cancel or timeout drops the rest of the chain and runs only the final task. With no
		// final task, the chain ends here.
		m_next = m_final;
		signalTaskDone();
	}
    
	/**
	 * Called when the task leaves the queue without running, so the list item no longer shows it
	 * as queued.
	 */
	public void notifyDequeued() {
		//Clear queued flag
		if (m_accessPoint != null) {
			m_accessPoint.setQueued(false);
		}
	}
	
	public void notifyQueued() {
		//Set the queued flag for the appropriate list item
		if (m_accessPoint != null) {
			m_accessPoint.setQueued(true);
		}
	}
	
	/**
	 * Two tasks are equal when they target an equal access point, whatever their kind. When the
	 * other task has no access point, equality falls back to the same class. Compared with a
	 * WifiAccessPoint, a task equals it when its own access point is equal.
	 */
	@Override
	public boolean equals(Object aThat) {
		boolean result = false;
		
		if(this == aThat) {
			result = true;
		}
		else {
			if (aThat instanceof WifiTask) {
				WifiTask that = (WifiTask)aThat;
				
				if (that.m_accessPoint != null)
					 result = that.m_accessPoint.equals(m_accessPoint);
				else result = that.getClass().equals(getClass());
			}
			
			if (aThat instanceof WifiAccessPoint) {			
				WifiAccessPoint that = (WifiAccessPoint)aThat;
				result = that.equals(m_accessPoint);			
			}
		}
		return result;

	}

	//! Returns true if there's another task after this one.
	protected boolean hasNext()               {return m_next != null;}
		  
	/*! Runs the task. Subclasses extend this method to provide specific behavior
	  	and call it first. */
	public void run(Activity activity) {
		Log.d("WiFi Probe", "-- Task " + getClass().getName() + " is running.");
	  	
		// Starting clears the queued flag and marks the access point as being worked on.
		if (m_accessPoint != null) {
			m_accessPoint.setQueued(false);
			m_accessPoint.setWorked(true);
		}
		
	  	long timeout = getTimeout();
	  	
	  	// A timeout of 0 means no timer, so the task ends only through its own signal or a cancel.
	  	if (timeout != 0) {
	  		m_timer = new Timer();
	  		// The timer fires on a background thread. TaskTimeout moves the timeout() call onto
	  		// the UI thread.
	  		m_timer.schedule(
	  			new TaskTimeout(activity, this), timeout);	  		
	  	}
	  	
	  	m_running = true;
	}
	
	//! Event called when a task is done
	/*! 
	 *  Tasks call this method to signal the task queue that they are finished
	 */
	protected void signalTaskDone() {
		// m_running makes repeated signals a no-op. For example, a late network event after a
		// timeout or cancel cannot report the task done twice.
		if (m_running) {
			Log.d("WiFi Probe", "-- Task " + getClass().getName() + " is done.");
		  	if (m_timer != null) {
		  		m_timer.cancel();
		  		m_timer = null;
		  	}
		  	
		  	m_running = false;
		  	
		  	// The worked flag stays set while a chained task still follows.
		  	if (m_accessPoint != null && m_next == null)
		  		m_accessPoint.setWorked(false);
		  	
		  	// The queue may start the next task inside this call. For that reason, m_running is
		  	// cleared and the timer stopped before it.
		  	m_taskQueue.taskReportsDone(this);
		}
	}
	
	public void timeout() {
		Log.d("WiFi Probe", "-- Task " + getClass().getName() + " had timeout.");
		handleCancelOrTimeout();
	}


}
