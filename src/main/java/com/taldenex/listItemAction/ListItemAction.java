package com.taldenex.listItemAction;

import com.taldenex.taskQueue.TaskQueue;

/**
 * One action per list item, run when that item is clicked.
 */
public interface ListItemAction {
	/**
	 * Defines the action to perform on a list item click
	 * @param taskQueue Task queue containing every task to perform, used to add WiFi task
	 */
	public void run(TaskQueue taskQueue);
}
