/*
 * Backs an Android list with the entries of a WifiItemList, picking one of five row layouts by the
 * concrete class of each entry. The list is read live on every call, so counts, lookups and rows
 * follow whatever the WifiItemList holds at that moment. getView reuses a recycled row only when
 * its tag names the same layout; otherwise it inflates the matching layout and tags it, then has
 * the item fill the row. isEnabled makes rows whose item has no action unclickable.
 */
package com.taldenex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldenex.lists.WifiItemList;
import com.taldenex.wifiListItem.SavedAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiListItem;
import com.taldenex.wifiListItem.WifiListSeparator;
import com.taldenex.wifiListItem.WifiTextActionItem;
import com.taldenex.wifiListItem.WifiTextItem;

public class AccessPointAdapter extends BaseAdapter
{
	/**
	 * Stored as the tag of each inflated row, recording which layout it holds so getView can tell
	 * whether a recycled view fits the item at hand.
	 */
	private enum LAYOUT_TYPE
	{
		ITEM,
		TEXT,
		SEPARATOR,
		SAVED_AP,
		TEXT_ACTION
	}
	
	private Activity m_activity;
	private WifiItemList m_list;
	
	
	public AccessPointAdapter(Activity in_activity, WifiItemList in_objects) 
	{
		m_activity = in_activity;
		m_list = in_objects;
	}
	
	public int getCount() 
	{
		return m_list.getList().size();
	}

	public Object getItem(int position) 
	{
		return m_list.getList().get(position);
	}

	/**
	 * The position doubles as the ID, so IDs do not stay with an item when the list order changes.
	 */
	public long getItemId(int in_position)
	{
		return(in_position);
	}

	public View getView(int in_position, View in_convertView, ViewGroup in_parent) 
	{
		View v = in_convertView;
		
		// Get list item
		WifiListItem item = m_list.getList().get(in_position);
		
		if (item instanceof WifiAccessPoint)
		{
			// A recycled row is kept only if its tag matches; a separator row handed back for an
			// access point fails this check and a fresh list_item layout is inflated. Comparing
			// with != works because each enum constant is a single instance.
			if (v == null || v.getTag() != LAYOUT_TYPE.ITEM) 
			{
				LayoutInflater vi = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item, null);
				v.setTag(LAYOUT_TYPE.ITEM);
			}
		}
		else if (item instanceof WifiTextItem)
		{
			if (v == null || v.getTag() != LAYOUT_TYPE.TEXT) 
			{
				LayoutInflater vi = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_text_progress, null);
				v.setTag(LAYOUT_TYPE.TEXT);
			}
		}
		else if (item instanceof WifiListSeparator)
		{
			if (v == null || v.getTag() != LAYOUT_TYPE.SEPARATOR) 
			{
				LayoutInflater vi = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_separator, null);
				v.setTag(LAYOUT_TYPE.SEPARATOR);
			}
		}
		else if (item instanceof SavedAccessPoint)
		{
			if (v == null || v.getTag() != LAYOUT_TYPE.SAVED_AP) 
			{
				LayoutInflater vi = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.saved_list_item, null);
				v.setTag(LAYOUT_TYPE.SAVED_AP);
			}
		}
		else if (item instanceof WifiTextActionItem)
		{
			if (v == null || v.getTag() != LAYOUT_TYPE.TEXT_ACTION) 
			{
				LayoutInflater vi = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_text_action, null);
				v.setTag(LAYOUT_TYPE.TEXT_ACTION);
			}
		}
		
		// Fill view
		item.fillView(v);
		
		return v;
	}

	
	public boolean isEnabled(int in_position)
	{
		boolean res = true;
		WifiListItem item = m_list.getList().get(in_position);
		// An item that returns no action reports its row as disabled, so the list ignores taps on
		// it; any non-null action enables the row.
		if (item.getItemAction() == null)
		{
			res = false;
		}
		return res;
	}
}
