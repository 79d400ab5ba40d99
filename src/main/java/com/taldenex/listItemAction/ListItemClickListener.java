/*
 * Routes a click on a list view row to the action of the matching item and passes along the shared
 * task queue.
 */
package com.taldenex.listItemAction;

import android.view.View;
import android.widget.AdapterView;

import com.taldenex.lists.WifiItemList;
import com.taldenex.taskQueue.TaskQueue;
import com.taldenex.wifiListItem.WifiListItem;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
	WifiItemList m_list;
	TaskQueue m_taskQueue;
	
	public ListItemClickListener(WifiItemList list, TaskQueue taskQueue) {
		m_list = list;
		m_taskQueue = taskQueue;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The clicked position indexes the item list directly, so adapter rows must line up
		// one-to-one with list entries. Items with no action are ignored.
		WifiListItem listItem = m_list.getItemIndex(position);
		if (listItem == null || listItem.getItemAction() == null)
			return;
		listItem.getItemAction().run(m_taskQueue);
	}

}
