/*
 * Header row whose title string resource is chosen by separator type.
 */
package com.taldenex.wifiListItem;

import android.view.View;
import android.widget.TextView;

import com.taldenex.R;

public class WifiListSeparator extends WifiListItem
{
	public enum SeparatorType
	{
		FREE, PROTECTED, OPEN, SECURED
	};

	private SeparatorType m_separatorType;

	public WifiListSeparator(SeparatorType sepType)
	{
		m_separatorType = sepType;
	}

	@Override
	public int compareTo(WifiListItem another)
	{
		// Always 0, so sorting treats a separator as equal to any item.
		return 0;
	}

	@Override
	public boolean equals(Object aThat)
	{
		// False for every argument, this same instance included, so lookups by equals never find a
		// separator.
		return false;
	}

	@Override
	public void fillView(View v)
	{
		TextView text = (TextView) v.findViewById(R.id.list_header_title);

		int stringRes = 0;
		switch (m_separatorType)
		{
		case FREE:
			stringRes = R.string.found_free_aps;
			break;
		case PROTECTED:
			stringRes = R.string.protected_wifis;
			break;
		case OPEN:
			stringRes = R.string.open_wifis;
			break;
		case SECURED:
			stringRes = R.string.found_secured_aps;
			break;
		}
		text.setText(stringRes);
	}
}
