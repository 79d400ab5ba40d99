package com.taldenex;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * @class: WifiPowerManager
 * @description: Holds screen and CPU wake locks depending on app and task state
 */
public class WifiPowerManager 
{
	private PowerManager.WakeLock m_screenWakeLock;
	private PowerManager.WakeLock m_cpuWakeLock;
	/**
	 * The app counts as active from construction until notifyAppActive(false).
	 */
	private boolean m_isActive;
	
	public WifiPowerManager(Context in_context)
	{
		PowerManager powerManager = (PowerManager)in_context.getSystemService(Context.POWER_SERVICE);
		m_screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TaldeNexScreen");
		m_cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TaldeNexPartial");
		m_isActive = true;
	}
	
	public boolean isActive()
	{
		return(m_isActive);
	}
	
	public void notifyTaskRunning(boolean in_running)
	{
		if (in_running)
		{
			// No CPU lock is taken while the screen lock is held, because the screen lock already
			// keeps the CPU awake.
			if (m_screenWakeLock.isHeld() == false && m_cpuWakeLock.isHeld() == false)
			{
				Log.d("WiFi Probe", "- Powerman CPU wake lock acquire");
				m_cpuWakeLock.acquire();
			}
		}
		else
		{
			// The isHeld checks keep release from being called on a lock that isn't held, which
			// throws.
			if (m_cpuWakeLock.isHeld())
			{
				Log.d("WiFi Probe", "- Powerman CPU wake lock release");
				m_cpuWakeLock.release();
			}
		}
	}
	
	public void notifyAppActive(boolean in_active)
	{
		m_isActive = in_active;
		if (in_active)
		{
			// Becoming active swaps the CPU lock for the screen lock. Becoming inactive releases
			// only the screen lock, and the CPU lock returns with the next
			// notifyTaskRunning(true).
			if (m_cpuWakeLock.isHeld())
			{
				Log.d("WiFi Probe", "- Powerman CPU wake lock release");
				m_cpuWakeLock.release();
			}
			
			if (m_screenWakeLock.isHeld() == false)
			{
				Log.d("WiFi Probe", "- Powerman screen wake lock acquire");
				m_screenWakeLock.acquire();
			}
		}
		else
		{
			if (m_screenWakeLock.isHeld())
			{
				Log.d("WiFi Probe", "- Powerman screen wake lock release");
				m_screenWakeLock.release();
			}
		}
	}
}
