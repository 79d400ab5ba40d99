/*
 * Serializable snapshot of an access point's status, SSID, BSSID and redirect target, stamped with
 * the time it was created. The constructor allows connecting only for OPEN status and pushes that
 * choice back onto the source access point as its auto-connect flag. restore later copies status,
 * redirect target and the connect flag onto a live WifiAccessPoint. Equality goes through
 * ComparableAccessPoint on SSID and BSSID, so saved and live entries can match each other.
 */
package com.taldenex.wifiListItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldenex.R;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;

import java.io.Serializable;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

public class SavedAccessPoint extends WifiListItem implements Serializable, ComparableAccessPoint
{
	private static final long serialVersionUID = -7399089398193535975L;
	private AccessPointStatus m_status;
	private String m_SSID;
	private URI m_redirectTarget;
	private Date m_foundDate;

	private boolean m_connect;

	private String m_BSSID;

	public SavedAccessPoint(WifiAccessPoint ap)
	{
		m_status = ap.getStatus();
		// toString on the access point returns the SSID it was built from.
		m_SSID = ap.toString();
		m_BSSID = ap.getBSSID();
		m_redirectTarget = ap.getRedirectTarget();

		m_foundDate = Calendar.getInstance().getTime();

		if (AccessPointStatus.OPEN == m_status)
		{
			m_connect = true;
		} else
		{
			// by default, don't connect
			m_connect = false;
		}
		ap.setAutoConnect(m_connect);
	}

	public boolean canConnect()
	{
		return m_connect;
	}

	@Override
	public int compareTo(WifiListItem another)
	{
		// Against any item that is not a saved access point the result stays -1, so this one sorts
		// first.
		int result = -1;

		if (another instanceof SavedAccessPoint)
		{
			SavedAccessPoint other = (SavedAccessPoint) another;

			if (m_status == other.m_status)
			{
				// Same status: the negation puts the newer found date first, e.g. a later date
				// compares as 1 and becomes -1.
				result = -m_foundDate.compareTo(other.m_foundDate);
			} else
			{
				// Negated enum order, so statuses declared later, such as OPEN, sort before
				// PROTECTED.
				result = -m_status.compareTo(other.m_status);
			}
		}

		return result;
	}

	@Override
	public boolean equals(Object aThat)
	{
		boolean result = false;
		if (this == aThat)
		{
			result = true;
		} else if (aThat instanceof ComparableAccessPoint)
		{
			ComparableAccessPoint that = (ComparableAccessPoint) aThat;
			if (that.hasSSID(m_SSID) && that.hasBSSID(m_BSSID))
			{
				result = true;
			} else
			{
				result = false;
			}
		}
		return result;
	}

	@Override
	public void fillView(View v)
	{
		ImageView status = (ImageView) v.findViewById(R.id.statusIcon);
		TextView ssid = (TextView) v.findViewById(R.id.ssid);
		TextView bssid = (TextView) v.findViewById(R.id.bssid);
		ImageView handle = (ImageView) v.findViewById(R.id.handleIcon);

		status.setImageResource(WifiAccessPoint.getStatusIcon(m_status));
		ssid.setText(m_SSID);
		bssid.setText(m_BSSID);
		if (m_connect)
		{
			handle.setImageResource(R.drawable.connect);
		} else
		{
			handle.setImageResource(R.drawable.disconnect);
		}
	}

	public CharSequence getBSSID()
	{
		return m_BSSID;
	}

	public Date getFoundDate()
	{
		return m_foundDate;
	}

	public AccessPointStatus getStatus()
	{
		return m_status;
	}

	public boolean hasBSSID(String BSSID)
	{
		return m_BSSID.equals(BSSID);
	}

	public boolean hasSSID(String SSID)
	{
		// Quotes are removed so a configured SSID written with surrounding double quotes matches
		// the bare stored name.
		SSID = SSID.replace("\"", "");
		return m_SSID.equals(SSID);
	}

	public boolean isSecured()
	{
		// FREE and OPEN count as unsecured; every other status counts as secured.
		return AccessPointStatus.OPEN != m_status && AccessPointStatus.FREE != m_status;
	}

	public void restore(WifiAccessPoint ap)
	{
		ap.setStatus(m_status);
		ap.setRedirectTarget(m_redirectTarget);
		ap.setAutoConnect(m_connect);
	}

	public void setConnect(boolean connect)
	{
		m_connect = connect;
	}

	@Override
	public String toString()
	{
		return m_SSID;
	}

}
