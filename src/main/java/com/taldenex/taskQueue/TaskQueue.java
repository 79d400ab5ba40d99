package com.taldenex.taskQueue;

import com.taldenex.TaldeNexActivity;
import com.taldenex.WifiResources;
import com.taldenex.wifiListItem.WifiAccessPoint;

import java.util.LinkedList;

//! Queues, sequences, executes tasks
/*!
 * @ingroup taskQueueGroup
 * Can run WifiTasks one after the other and supports aborting the current task.
 */
public class TaskQueue {

	public enum Task {
		PROBE, CONNECT, DISCONNECT, SCAN, VISIT_CAPTIVE_PAGE, ENABLE_WIFI
	}

	private TaldeNexActivity  m_activity;
	private WifiTask           m_currentTask;
	private LinkedList<WifiTask>  m_tasks = new LinkedList<WifiTask>();
	private WifiResources      m_resources;
	
	public TaskQueue(TaldeNexActivity activity, WifiResources resources) {
		m_resources = resources;
		m_activity = activity;
	}
	
	//! Add a task to the task queue
	public void addTask(WifiAccessPoint ap, Task task) {
		WifiTask wifiTask = WifiTaskFactory.createTask(this, m_resources, ap, task);
		
		// contains() goes through WifiTask.equals, so a second task for an access point already
		// waiting is dropped even if it is a different kind of task. The running task is not in
		// m_tasks and is not checked.
		if (!m_tasks.contains(wifiTask)) {
			m_tasks.addLast(wifiTask);
		
			wifiTask.notifyQueued();
		
			updateTaskQueue();	
            m_activity.updateUI();
		}
		// Reported even when the task was a duplicate, so the power manager always matches the
		// current state.
		m_resources.m_powerManager.notifyTaskRunning(m_currentTask != null);
	}
	
	//! Cancel a task that exists
	public void cancelTask(WifiAccessPoint ap) {
		if (m_currentTask != null) {
			// If running, this will send a done signal to the task queue.
			if (m_currentTask.equals(ap)) {
				m_currentTask.cancel();
			}
		}
		
		WifiTask removeTask = null;
		
		// Only the last matching queued task is kept and removed.
		for (WifiTask task : m_tasks) {
			if (task.equals(ap)) {
				removeTask = task;
			}
		}
		
		if (removeTask != null) {
			removeTask.notifyDequeued();
			m_tasks.remove(removeTask);
		}

  	    updateTaskQueue();  
        m_activity.updateUI();
	}
	
	//! Called when program stops execution
	public void destroy() {
		// Clear the queue, we don't want to execute after we exit
		m_tasks.clear();
	
		if (m_currentTask != null) {
			m_currentTask.cancel();
		}
	}
	
	private void runCurrentTask() {
        // run only happens after setup returns true.
        if (m_currentTask.setup(m_activity)) {
            m_currentTask.run(m_activity);
        }
	}
	
	//! Called when the current task sets the signal done flag
	public void taskReportsDone(WifiTask task) {
		// The next task of a chain becomes current directly, without passing through m_tasks, so
		// nothing queued can slip in between chained steps.
		if (m_currentTask.getNext() == null) {
			// Only the last task of a chain is torn down
			m_currentTask.teardown();
			m_currentTask = null;
		}
		else {
			m_currentTask = m_currentTask.getNext();			
			runCurrentTask();
		}
		updateTaskQueue();
        m_activity.updateUI();
	}

    //! Picks the next task if the current one is done and
    //! lets power manager know if a task is running
    private void updateTaskQueue() {
		// Only one task runs at a time. The next queued task starts only once no task is current.
		if (m_currentTask == null && m_tasks.size() > 0) {
			m_resources.m_powerManager.notifyTaskRunning(true);
			m_currentTask = m_tasks.removeFirst();
			runCurrentTask();
		}        
        
		m_resources.m_powerManager.notifyTaskRunning(m_currentTask != null);
    }
}
