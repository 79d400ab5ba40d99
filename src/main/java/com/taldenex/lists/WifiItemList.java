/*
 * Base holder for items shown through a list adapter. Subclasses fill m_aps, and setAdapter must
 * be called before notifyChanged.
 */
package com.taldenex.lists;

import android.widget.BaseAdapter;

import com.taldenex.wifiListItem.WifiListItem;

import java.util.LinkedList;
import java.util.List;

public class WifiItemList {
	protected LinkedList<WifiListItem> m_aps;
	private BaseAdapter m_listAdapter;

	public WifiListItem getItemIndex(int position) {
		return m_aps.get(position);
	}
	
	/**
	 * @return the WiFi list interface
	 */
	public List<WifiListItem> getList() {
		return m_aps;
	}
	
	protected void notifyChanged() {
		m_listAdapter.notifyDataSetChanged();
	}
	
	public void setAdapter(BaseAdapter listAdapter) {
		m_listAdapter = listAdapter;
	}
}
