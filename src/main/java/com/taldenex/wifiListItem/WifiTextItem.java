/*
 * Row showing a text resource, optionally with a progress spinner beside it.
 */
package com.taldenex.wifiListItem;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldenex.R;

public class WifiTextItem extends WifiListItem
{
	int m_text;

	/**
	 * When false the spinner is set GONE, freeing its layout space rather than only hiding it.
	 */
	boolean m_isProgress;

	public WifiTextItem(int text, boolean isProgress)
	{
		m_text = text;
		m_isProgress = isProgress;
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
		ProgressBar progress = (ProgressBar) v.findViewById(R.id.textProgress);

		int progressVisibility = m_isProgress ? View.VISIBLE : View.GONE;
		progress.setVisibility(progressVisibility);
		text.setText(m_text);
	}
}
