/*
 * Base for list rows: subclasses render themselves through fillView and order themselves through
 * compareTo, and each keeps a current Action, NONE by default, plus an optional attached
 * ListItemAction.
 */
package com.taldenex.wifiListItem;

import android.view.View;

import com.taldenex.listItemAction.ListItemAction;

public abstract class WifiListItem implements Comparable<WifiListItem>
{
	public enum Action
	{
		NONE, PROBE, CONNECT, DISCONNECT, VISIT_CAPTIVE_PAGE, CANCEL
	};

	private ListItemAction m_itemAction;

	protected Action m_action = Action.NONE;

	public Action getAction()
	{
		return m_action;
	}

	public ListItemAction getItemAction()
	{
		return m_itemAction;
	}

	public abstract boolean equals(Object aThat);

	public abstract void fillView(View v);

	public void setItemAction(ListItemAction action)
	{
		m_itemAction = action;

	}

}
