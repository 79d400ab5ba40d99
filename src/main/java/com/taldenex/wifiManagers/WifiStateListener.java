/*
 * Callback receiving a WifiManager Wi-Fi state constant on each change.
 */
package com.taldenex.wifiManagers;

public interface WifiStateListener
{
		void notifyStateChange(int a_state);
}
