/*
 * Callback run when Wi-Fi scan results become available.
 */
package com.taldenex.wifiManagers;

public interface WifiScanListener 
{
	public abstract void scanDone();
}
