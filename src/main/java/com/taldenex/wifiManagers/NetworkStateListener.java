/*
 * Callback for network state changes, with the BSSID when connected.
 */
package com.taldenex.wifiManagers;

import android.net.NetworkInfo;

public interface NetworkStateListener 
{
	void notifyStateChanged(NetworkInfo.State a_state, String a_bssid);
}
