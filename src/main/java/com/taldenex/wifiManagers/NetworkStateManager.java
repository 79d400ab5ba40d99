/*
 * Listens for Wi-Fi network state broadcasts from construction until destroy() and forwards each
 * one's state to a single registered listener, adding the BSSID only for the connected state.
 */
package com.taldenex.wifiManagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

public class NetworkStateManager extends BroadcastReceiver 
{
	NetworkStateListener m_listener;
	Activity m_activity;
	
	public NetworkStateManager(Activity a_activity)
	{
		m_activity = a_activity;
		IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		m_activity.registerReceiver(this, intentFilter);
	}
	
	public void destroy()
	{
		m_activity.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Without a listener the broadcast is dropped.
		if(m_listener != null)
		{
			
			NetworkInfo.State state;
			// The network info extra may arrive as a NetworkInfo parcel; otherwise it is read as a
			// serialized State.
			Parcelable stateContainer = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if(stateContainer != null)
				state = ((NetworkInfo) stateContainer).getState();
			else
				state = (NetworkInfo.State) intent.getSerializableExtra(WifiManager.EXTRA_NETWORK_INFO);
			
			// BSSID stays null for every state except CONNECTED.
			String bssid = null;
			switch(state)
			{
				case CONNECTED:
					bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID); break;
				default: break;
			}
			
			m_listener.notifyStateChanged(state, bssid);
		}
	}
	
	/**
	 * Replaces any earlier listener.
	 */
	public void registerListener(NetworkStateListener a_listener)
	{
		m_listener = a_listener;
	}

}
