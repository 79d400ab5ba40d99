/*
 * Holds the access points found by scans, starting with a single scanning placeholder. Each
 * scanDone call rebuilds the list from the latest results and reuses earlier item objects found by
 * equality, so their state carries over. It also keeps queued points, sorts the list and adds
 * separators and text rows. Last, findCurrentWifi marks which point is the current connection.
 */
package com.taldenex.lists;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.util.Log;

import com.taldenex.R;
import com.taldenex.listItemAction.AccessPointAction;
import com.taldenex.listItemAction.ToastAction;
import com.taldenex.wifiAbstraction.ScanResultAbstraction;
import com.taldenex.wifiAbstraction.WifiManagerAbstraction;
import com.taldenex.wifiConnect.WifiConnector;
import com.taldenex.wifiListItem.SavedAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;
import com.taldenex.wifiListItem.WifiListItem;
import com.taldenex.wifiListItem.WifiListSeparator;
import com.taldenex.wifiListItem.WifiListSeparator.SeparatorType;
import com.taldenex.wifiListItem.WifiTextItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WifiAccessPointList extends WifiItemList {
	private Activity m_activity;
	private List<WifiListItem> m_savedAps;

	public WifiAccessPointList(Activity activity, List<WifiListItem> savedAps) {
		m_activity = activity;
		m_savedAps = savedAps;
		m_aps = new LinkedList<WifiListItem>();
		WifiTextItem scanning = new WifiTextItem(R.string.scanning, true);
		m_aps.add(scanning);
	}
	
	/**
	 * Find the current connected WiFi
	 * @param wifiManager wifiManager of the activity
	 */
	public void findCurrentWifi(WifiManagerAbstraction wifiManager) {
		// Take into account the actual Android problem that doesn't report connection state on emulators
		ConnectivityManager connManager = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE );
		NetworkInfo mWifi = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		// Either a connected WiFi network or a generic build leads to the lookup; otherwise every
		// access point is marked inactive.
		if ((mWifi != null && mWifi.isConnected()) || "generic".equals(Build.BRAND)) {
			List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
			WifiConfiguration currentNetwork = null;
			// Only the first configuration with CURRENT status is used. If none has it,
			// currentNetwork stays null and every point is set inactive.
			for (WifiConfiguration wifiConfig : configuredNetworks) {
				if (wifiConfig.status != WifiConfiguration.Status.CURRENT)
					continue;
				currentNetwork = wifiConfig;
				if (currentNetwork.BSSID == null) {
					// BSSID may not be set in the configuration, so we get this information another way
					currentNetwork.BSSID = WifiConnector.getConnectedBSSID(wifiManager);
				}
				break;
			}
			for (WifiListItem item : m_aps) {
				if (!(item instanceof WifiAccessPoint))
					continue;
				WifiAccessPoint ap = ((WifiAccessPoint) item);
				if (currentNetwork != null)
					ap.setActive(ap.hasSSID(currentNetwork.SSID) && ap.hasBSSID(currentNetwork.BSSID));
				else
					ap.setActive(false);
			}
		} else {
			for (WifiListItem item : m_aps) {
				if (!(item instanceof WifiAccessPoint))
					continue;
				WifiAccessPoint ap = ((WifiAccessPoint) item);
				ap.setActive(false);
			}
		}
	}
	
	/**
	 * Call this method at the end of a WiFi discovery
	 * @return if a free saved ap is found
	 */
	public boolean scanDone(WifiManagerAbstraction wifiManager) {
		boolean foundFree = false;
		List<ScanResultAbstraction> apList = wifiManager.getScanResults();
		// The previous items are copied before clearing so that points seen in earlier scans can
		// be reused with their state.
		LinkedList<WifiListItem> apsTmp = new LinkedList<WifiListItem>(m_aps);
		m_aps.clear();
		if (apList != null) {
			for (ScanResultAbstraction result : apList) {
				WifiAccessPoint ap = new WifiAccessPoint(result);
				// The same network can appear in several results. The first one creates the item,
				// and later ones update it only when their new point sorts before the existing
				// one.
				int newIndex = m_aps.indexOf(ap);
				if (newIndex != -1) {
					// Update, but keep the best signal level//
					WifiAccessPoint old = (WifiAccessPoint) m_aps.get(newIndex);
					if (ap.compareTo(old) < 0)
						old.update(result);
				} else {
					// Check if the WiFi is already in the list //
					int index = apsTmp.indexOf(ap);
					if (index != -1) {
						WifiAccessPoint oldAp = (WifiAccessPoint ) apsTmp.get(index);
						oldAp.update(result);
						m_aps.add(apsTmp.get(index));
					} else {
						// Check if the SSID is in the saved WiFi's list //
						int savedIndex = m_savedAps.indexOf(ap);
						// Saved state is restored only onto unprotected points. foundFree is set
						// when such a point ends up OPEN or FREE after the restore.
						if (savedIndex != -1 && !ap.isProtected()) {
							SavedAccessPoint savedAp = (SavedAccessPoint) m_savedAps.get(savedIndex);
							savedAp.restore(ap);
							if (ap.getStatus() == AccessPointStatus.OPEN || ap.getStatus() == AccessPointStatus.FREE)
								foundFree = true;
						}
						if (!ap.isProtected())
							ap.setItemAction(new AccessPointAction(ap));
						m_aps.add(ap);
					}
				}
			}
		}
		// add queued results //
		for (WifiListItem item : apsTmp) {
			if (!(item instanceof WifiAccessPoint))
				continue;
			WifiAccessPoint ap = (WifiAccessPoint) item;
			// Points waiting in the task queue stay listed even when the latest scan no longer
			// reports them.
			if (ap.isQueued() && !m_aps.contains(ap)) {
				m_aps.add(ap);
			}
		}
		Collections.sort(m_aps);
		
		// add separators and no accesspoint text
		int posOfFirstProtected = 0;
		// Counts the leading unprotected points. For example, two of them give 2: after the OPEN
		// header goes in at 0 they sit at 1 and 2, so PROTECTED goes at 3.
		for (WifiListItem item : m_aps) {
			WifiAccessPoint ap = (WifiAccessPoint) item;
			if (ap.isProtected())
				break;
			++posOfFirstProtected;
		}
		if (m_aps.size() == 0) {
			Log.d("WiFi Probe", "No WiFi found");
			WifiTextItem empty = new WifiTextItem(R.string.no_aps, false);
			m_aps.add(empty);
		} else {
			m_aps.add(0, new WifiListSeparator(SeparatorType.OPEN));
			// With no unprotected point, a row that shows a toast when clicked sits between the
			// OPEN and PROTECTED headers.
			if (posOfFirstProtected == 0) {
				// no open WiFis
				WifiTextItem noFree = new WifiTextItem(R.string.no_open_aps, false);
				noFree.setItemAction(new ToastAction(m_activity, m_activity.getResources().getString(R.string.no_open_aps_toast)));
				m_aps.add(1, noFree);
				m_aps.add(2, new WifiListSeparator(SeparatorType.PROTECTED));
			} else {
				// The PROTECTED header is skipped when every point is unprotected, because the
				// size then equals the count plus the OPEN header.
				if (m_aps.size() != posOfFirstProtected + 1)
					m_aps.add(posOfFirstProtected + 1, new WifiListSeparator(SeparatorType.PROTECTED));
			}
		}
		findCurrentWifi(wifiManager);
		return foundFree;
	}
}
