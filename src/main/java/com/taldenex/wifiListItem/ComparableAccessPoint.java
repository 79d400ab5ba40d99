/*
 * Identity test by network name and hardware address, used by equals implementations.
 */
package com.taldenex.wifiListItem;

public interface ComparableAccessPoint
{
	public boolean hasSSID(String SSID);

	public boolean hasBSSID(String BSSID);
}
