package com.taldenex;

import com.taldenex.lists.WifiItemList;
import com.taldenex.taskQueue.TaskQueue;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiListItem;

import java.util.List;

/**
 * @class: AutoActions
 * @description: Auto Connect & Probe (if nothing else is queued yet)
 */
public class AutoActions 
{
	/**
	 * True if any WifiAccessPoint in the list is active. Other item classes are ignored, and an
	 * empty list gives false.
	 */
	private static boolean isConnected(WifiItemList in_list)
	{
		boolean res = false;
		List<WifiListItem> wifiList = in_list.getList();
		for (WifiListItem item : wifiList)
		{
			if (item instanceof WifiAccessPoint)
			{
				WifiAccessPoint ap = (WifiAccessPoint)item;
				if (ap.isActive())
				{
					res = true;
					break;
				}
			}
		}
		
		return(res);
	}
	
	/**
	 * Queues at most one task per call, and auto-connect takes precedence over auto-probe. Nothing
	 * is queued while the app is active or an access point is already active.
	 */
	public static void perform(WifiItemList in_list, TaskQueue in_taskQueue, boolean in_appIsActive)
	{
		// Only perform actions while not connected to an access point & while app is inactive
		if (in_appIsActive == false &&  isConnected(in_list) == false)
		{
			boolean bTaskQueued = false;
			
			// Auto connect if config is set for it
			if (TaldeNexSettings.doAutoConnect() && bTaskQueued == false)
			{
				bTaskQueued = performAutoConnect(in_list, in_taskQueue);
			}
			
			// Auto probe if config is set for it
			if (TaldeNexSettings.doAutoProbe() && bTaskQueued == false)
			{
				bTaskQueued = performAutoProbe(in_list, in_taskQueue);
			}
		}
	}
	
	/**
	 * Queues a connect for the first access point, in list order, whose action is CONNECT and
	 * which allows auto-connect. Returns whether a task was queued.
	 */
	private static boolean performAutoConnect(WifiItemList in_list, TaskQueue in_taskQueue)
	{
		boolean bQueued = false;
		
		List<WifiListItem> wifiList = in_list.getList();
		for (WifiListItem item : wifiList)
		{
			if (item instanceof WifiAccessPoint) // TODO: What about Virtual APs?
			{
				WifiAccessPoint ap = (WifiAccessPoint)item;
				if (ap.getAction() == WifiListItem.Action.CONNECT && ap.doAutoConnect())
				{
					in_taskQueue.addTask(ap, TaskQueue.Task.CONNECT);
					bQueued = true;
					break;
				}
			}
		}
		
		return bQueued;
	}
	
	/**
	 * Among access points whose action is PROBE, the first with UNKNOWN status is queued. If there
	 * is none, the first with BAD status is queued. Returns whether a task was queued.
	 */
	private static boolean performAutoProbe(WifiItemList in_list, TaskQueue in_taskQueue)
	{
		List<WifiListItem> wifiList = in_list.getList();
		WifiListItem probeOldItem = null;
		WifiListItem probeNewItem = null;
		boolean bQueued = false;
		
		// Seek for next AP that we should probe (status bad or status unknown)
		for (WifiListItem item : wifiList)
		{
			if (item instanceof WifiAccessPoint) // TODO: What about Virtual APs?
			{
				WifiAccessPoint ap = (WifiAccessPoint)item;
				if (ap.getAction() == WifiListItem.Action.PROBE)
				{
					// Get first AP with bad status
					if (probeOldItem == null && ap.getStatus() == WifiAccessPoint.AccessPointStatus.BAD)
					{
						probeOldItem = item;
					}
					
					// Get first AP that hasn't been probed yet
					if (probeNewItem == null && ap.getStatus() == WifiAccessPoint.AccessPointStatus.UNKNOWN)
					{
						probeNewItem = item;
					}
				}
			}
		}
		
		// We try to probe the new APs first, but also do the old ones
		if (probeNewItem != null)
		{
			bQueued = true;
			in_taskQueue.addTask((WifiAccessPoint)probeNewItem, TaskQueue.Task.PROBE);
		}
		else if (probeOldItem != null)
		{
			bQueued = true;
			in_taskQueue.addTask((WifiAccessPoint)probeOldItem, TaskQueue.Task.PROBE);
		}
		
		return bQueued;
	}
}
