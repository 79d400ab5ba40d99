/*
 * List entry wrapping a live scan result; its name is fixed at construction while the result can
 * be replaced by update. Status starts UNKNOWN, or PROTECTED when the capabilities mention any
 * listed security mode. Setting status, active, queued or worked recomputes the row action via
 * updateAction, and fillView renders that action with status, signal and progress icons. Sorting
 * puts higher statuses first, then stronger signals. getConfiguration builds the open
 * configuration that WifiConnector adds when no saved one matches.
 */
package com.taldenex.wifiListItem;

import android.graphics.Typeface;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldenex.R;
import com.taldenex.wifiAbstraction.ScanResultAbstraction;

import java.net.URI;

public class WifiAccessPoint extends WifiListItem implements ComparableAccessPoint
{
	/**
	 * Matched as substrings of the capabilities text, so "WPA" also hits text containing "WPA2" or
	 * "WPA-EAP".
	 */
	private static final String[] SECURITY_MODES =
	{ "WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X" };
	private static final String IEEE8021X = "IEEE8021X";
	private static final String WEP = "WEP";
	private static final String WPA = "WPA";
	private static final String WPA2 = "WPA2";
	private static final String WPA_EAP = "WPA-EAP";

	/**
	 * Shared with SavedAccessPoint; any status without its own case, such as UNKNOWN, gets the
	 * unknown icon.
	 */
	public static int getStatusIcon(AccessPointStatus status)
	{
		int icon;
		switch (status)
		{
		case PROTECTED:
			icon = R.drawable.status_protected;
			break;
		case BAD:
			icon = R.drawable.status_bad;
			break;
		case LOGIN:
			icon = R.drawable.status_uncertain;
			break;
		case FREE:
			icon = R.drawable.status_good;
			break;
		case OPEN:
			icon = R.drawable.status_open;
			break;
		default:
			icon = R.drawable.status_unknown;
		}
		return icon;
	}

	private boolean m_isActive = false;
	/**
	 * Set by WifiConnector when it adds a configuration, so its disconnect knows to remove that
	 * configuration again.
	 */
	private boolean m_isAdded = false;
	private boolean m_isQueued = false;
	private boolean m_isWorked = false;

	private final String m_name;

	/**
	 * Filled from a SavedAccessPoint's connect choice via its constructor or restore.
	 */
	private boolean m_autoConnect = false;

	private ScanResultAbstraction m_result;

	private URI m_redirectTarget;

	private AccessPointStatus m_status = AccessPointStatus.UNKNOWN;

	public WifiAccessPoint(ScanResultAbstraction result)
	{
		m_name = result.SSID;
		m_result = result;

		// Any one match sets PROTECTED; the loop keeps going, but further matches leave the same
		// result.
		for (String security : SECURITY_MODES)
		{
			if (result.capabilities.contains(security))
			{
				m_status = AccessPointStatus.PROTECTED;
			}
		}

		// Gives the initial action: PROTECTED yields NONE, UNKNOWN yields PROBE.
		updateAction();
	}

	@Override
	public int compareTo(WifiListItem another)
	{
		// Against any item that is not an access point the result stays -1, so this one sorts
		// first.
		int result = -1;

		if (another instanceof WifiAccessPoint)
		{
			WifiAccessPoint other = (WifiAccessPoint) another;

			if (m_status == other.m_status)
			{
				// With equal status, entries that have a scan result sort first, then the stronger
				// signal (higher level). Equal levels give 0.
				if (null == other.m_result && null != m_result)
				{
					result = -1;
				} else if (null != other.m_result && null == m_result)
				{
					result = 1;
				} else if (m_result.level < other.m_result.level)
				{
					result = 1;
				} else if (m_result.level > other.m_result.level)
				{
					result = -1;
				} else
				{
					result = 0;
				}
			} else
			{
				// Negated enum order, so OPEN, declared last, sorts ahead of PROTECTED, declared
				// first.
				result = -m_status.compareTo(other.m_status);
			}
		}

		return result;
	}

	public boolean doAutoConnect()
	{
		return m_autoConnect;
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
			// Identity comes from the scan result's SSID and BSSID, not the stored name; the other
			// side's hasSSID strips quotes.
			if (that.hasSSID(m_result.SSID) && that.hasBSSID(m_result.BSSID))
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
		ImageView conStren = (ImageView) v.findViewById(R.id.connectionStrengthIcon);
		ImageView action = (ImageView) v.findViewById(R.id.actionIcon);
		ProgressBar progress = (ProgressBar) v.findViewById(R.id.checkProgress);

		// A queued entry shows the queued icon in place of its status icon.
		status.setImageResource(getStatusResource());

		conStren.setImageResource(getConnectionStrengthResource());
		conStren.setVisibility(View.VISIBLE);

		boolean actionPossible = true;
		switch (m_action)
		{
		case PROBE:
			action.setImageResource(R.drawable.probe);
			break;
		case CONNECT:
			action.setImageResource(R.drawable.connect);
			break;
		case DISCONNECT:
			action.setImageResource(R.drawable.disconnect);
			break;
		case VISIT_CAPTIVE_PAGE:
			action.setImageResource(R.drawable.captive);
			break;
		case CANCEL:
			action.setImageResource(R.drawable.cancel);
			break;
		case NONE:
		default:
			action.setVisibility(View.INVISIBLE);
			actionPossible = false;
			break;
		}
		if (actionPossible)
		{
			action.setVisibility(View.VISIBLE);
		}

		// While a check runs, the progress spinner takes the status icon's place.
		if (m_isWorked)
		{
			progress.setVisibility(View.VISIBLE);
			status.setVisibility(View.GONE);
		} else
		{
			progress.setVisibility(View.GONE);
			status.setVisibility(View.VISIBLE);
		}

		ssid.setText(toString());
		bssid.setText(m_result.BSSID);
		// Bold marks the network currently active.
		if (m_isActive)
		{
			ssid.setTypeface(Typeface.DEFAULT_BOLD);
		} else
		{
			ssid.setTypeface(Typeface.DEFAULT);
		}
	}

	public String getBSSID()
	{
		return m_result.BSSID;
	}

	public WifiConfiguration getConfiguration()
	{
		WifiConfiguration config = new WifiConfiguration();
		// Android expects the SSID wrapped in double quotes; the BSSID ties the configuration to
		// this one access point. No key management and open authentication mean no password is
		// supplied.
		config.SSID = "\"" + m_result.SSID + '"';
		config.BSSID = m_result.BSSID;
		config.hiddenSSID = false;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		config.status = WifiConfiguration.Status.ENABLED;
		return config;
	}

	private int getConnectionStrengthResource()
	{
		int icon = R.drawable.wireless_low;
		if (null != m_result)
		{
			// Signal level is clamped to -95..-35 dBm and scaled to 0..100 percent. E.g. -65 gives
			// 30/60 = 50 percent, the high icon; -80 gives 25 percent, medium; -85 gives about 17
			// percent, low; -50 or stronger reaches 75 percent, full.
			int ll = -95;
			int ul = -35;
			int rssi = Math.min(Math.max(m_result.level, ll), ul); // bound the
																	// value
			float percent = ((float) (rssi - ll) / (ul - ll)) * 100;
			if (percent >= 75f)
			{
				icon = R.drawable.wireless_full;
			} else if (percent >= 40f)
			{
				icon = R.drawable.wireless_high;
			} else if (percent >= 20f)
			{
				icon = R.drawable.wireless_medium;
			}
		}
		return icon;
	}

	public URI getRedirectTarget()
	{
		return m_redirectTarget;
	}

	public AccessPointStatus getStatus()
	{
		return m_status;
	}

	private int getStatusResource()
	{
		int icon;
		if (m_isQueued)
		{
			icon = R.drawable.queued;
		} else
		{
			icon = getStatusIcon(m_status);
		}
		return icon;
	}

	public boolean hasBSSID(String BSSID)
	{
		boolean result = false;
		if (null != m_result)
		{
			// Without a scan result nothing matches.
			result = m_result.BSSID.equals(BSSID);
		}
		return result;
	}

	public boolean hasSSID(String SSID)
	{
		boolean result = false;
		// A null SSID or missing scan result gives false rather than an exception.
		if (null != m_result && null != SSID)
		{
			SSID = SSID.replace("\"", "");
			result = m_result.SSID.equals(SSID);
		}
		return result;
	}

	public boolean isActive()
	{
		return m_isActive;
	}

	public boolean isAdded()
	{
		return m_isAdded;
	}

	public boolean isProtected()
	{
		return AccessPointStatus.PROTECTED == m_status;
	}

	public boolean isQueued()
	{
		return m_isQueued;
	}

	public void setActive(boolean isActive)
	{
		m_isActive = isActive;
		updateAction();
	}

	public void setAdded(boolean isAdded)
	{
		m_isAdded = isAdded;
	}

	public void setAutoConnect(boolean autoConnect)
	{
		m_autoConnect = autoConnect;
	}

	public void setQueued(boolean isQueued)
	{
		m_isQueued = isQueued;
		updateAction();
	}

	public void setRedirectTarget(URI redirectTarget)
	{
		m_redirectTarget = redirectTarget;
	}

	public void setStatus(AccessPointStatus status)
	{
		m_status = status;
		updateAction();
	}

	public void setWorked(boolean isWorked)
	{
		m_isWorked = isWorked;
		updateAction();
	}

	@Override
	public String toString()
	{
		return m_name;
	}

	public void update(ScanResultAbstraction result)
	{
		// Only the scan data is replaced; the name shown by toString keeps its original value.
		m_result = result;
	}

	private void updateAction()
	{
		// A queued or running check always offers CANCEL, whatever the status.
		if (m_isWorked || m_isQueued)
		{
			m_action = Action.CANCEL;
		} else
		{
			// For the active network PROTECTED offers nothing, BAD, UNKNOWN and OPEN offer
			// disconnect, LOGIN and FREE offer the captive page.
			if (m_isActive)
			{
				switch (m_status)
				{
				case PROTECTED:
					m_action = Action.NONE;
					break;
				case BAD:
				case UNKNOWN:
				case OPEN:
					m_action = Action.DISCONNECT;
					break;
				case LOGIN:
				case FREE:
					m_action = Action.VISIT_CAPTIVE_PAGE;
					break;
				}
			} else
			{
				// For inactive networks unknown or bad ones are probed first, and usable ones
				// offer connect.
				switch (m_status)
				{
				case PROTECTED:
					m_action = Action.NONE;
					break;
				case BAD:
				case UNKNOWN:
					m_action = Action.PROBE;
					break;
				case LOGIN:
				case FREE:
				case OPEN:
					m_action = Action.CONNECT;
					break;
				}
			}
		}
	}

	/**
	 * Declaration order is the sort key: both compareTo methods negate it, so constants declared
	 * later appear earlier in lists.
	 */
	public enum AccessPointStatus
	{
		// this is sorted, so show OPEN before FREE (for example)
		PROTECTED, // needs login and password (but can be open as well)
		BAD, // cannot access internet
		UNKNOWN, // we don't know if we can access the internet
		LOGIN, // needs login to access internet
		FREE, // can access the internet without login
		OPEN, // guaranteed access to internet
	}
}
