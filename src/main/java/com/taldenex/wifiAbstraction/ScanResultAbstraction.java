/*
 * Copies the SSID, BSSID, capabilities and signal level of a system ScanResult once, at
 * construction, into public fields that later code may change.
 */
package com.taldenex.wifiAbstraction;

import android.net.wifi.ScanResult;

/**
 * The fields of one scan result that the lists read.
 */
public class ScanResultAbstraction
{
	public String SSID;
	public String BSSID;
	public String capabilities;
	public int level;

	public ScanResultAbstraction(ScanResult result)
	{
		SSID = result.SSID;
		BSSID = result.BSSID;
		capabilities = result.capabilities;
		level = result.level;
	}
}
