/*
 * Row showing a text resource beside an action icon, both given as resource ids to the
 * constructor.
 */
package com.taldenex.wifiListItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldenex.R;

public class WifiTextActionItem extends WifiListItem
{
	int m_text;
	int m_actionIcon;

	public WifiTextActionItem(int text, int actionIcon)
	{
		m_text = text;
		m_actionIcon = actionIcon;
	}

	@Override
	public int compareTo(WifiListItem another)
	{
		// Always -1, so this item claims to precede whatever it is compared with.
		return -1;
	}

	@Override
	public boolean equals(Object aThat)
	{
		// False for every argument, so lookups by equals never find this row.
		return false;
	}

	@Override
	public void fillView(View v)
	{
		TextView text = (TextView) v.findViewById(R.id.text);
		ImageView action = (ImageView) v.findViewById(R.id.actionIcon);

		action.setImageResource(m_actionIcon);
		text.setText(m_text);
	}
}
