/*
 * Looks up the Wi-Fi system service through the given activity and wraps it in a new
 * WifiManagerAbstraction on every call; nothing is cached, so callers keep the instance they need.
 */
package com.taldenex.wifiAbstraction;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Gives the app its WifiManagerAbstraction over the system Wi-Fi service.
 */
public class WifiManagerFactory
{
	public static WifiManagerAbstraction getWifiManager(Activity activity)
	{
		// Taken from the application context, so the service does not hold on to the activity.
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return new WifiManagerAbstraction(wifiManager);
	}
}
