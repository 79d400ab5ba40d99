/*
 * Wraps one WifiManager.WifiLock, which WifiManagerAbstraction.createLock supplies, and passes
 * acquire and release straight through to it.
 */
package com.taldenex.wifiAbstraction;

import android.net.wifi.WifiManager;

/**
 * A system Wi-Fi lock, acquired and released by its owner.
 */
public class WifiLockAbstraction
{
	private WifiManager.WifiLock m_lock;

	public WifiLockAbstraction(WifiManager.WifiLock lock)
	{
		m_lock = lock;
	}

	public void acquire()
	{
		m_lock.acquire();
	}

	public void release()
	{
		m_lock.release();
	}
}
