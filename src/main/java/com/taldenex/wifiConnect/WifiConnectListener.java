/*
 * Callback pair reporting whether a Wi-Fi connection attempt succeeded or failed.
 */
package com.taldenex.wifiConnect;

public interface WifiConnectListener
{
	public void wifiConnected();

	public void wifiCouldNotConnect();
}
