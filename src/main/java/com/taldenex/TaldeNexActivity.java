package com.taldenex;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TabHost;

import com.taldenex.listItemAction.ListItemClickListener;
import com.taldenex.taskQueue.TaskQueue;

import java.util.Timer;

/**
 * Tab screen with the scanned list and the saved list. Scans are queued by a Timer while in the
 * foreground, and by a repeating alarm broadcast while paused if background scanning is on.
 */
public class TaldeNexActivity extends TabActivity 
{
	private WifiResources m_resources;
	
	public static final String TAG = "WiFi Probe";
	private AccessPointAdapter m_listAdapter;
	private AccessPointAdapter m_savedListAdapter;
	private ListItemClickListener m_savedItemClickListener;
	private ListItemClickListener m_itemClickListener;
	private TaskQueue m_taskQueue;
	private WifiScanReceiver m_scanReceiver;
	private Timer m_scanTimer;
	private PendingIntent m_scanIntent;
	/**
	 * Set while the settings screen is open. The pause and resume around that screen then skip the
	 * timer, alarm and Wi-Fi prompt. The next resume clears it, or leaving the app from that screen,
	 * which then does the skipped pause work (onTrimMemory).
	 */
	private boolean m_inhibitBackground = false;
	
	public DialogInterface.OnClickListener wifiEnableListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which) 
		{
			// BUTTON2 is the cancel button set in onResume.
			if (DialogInterface.BUTTON2 == which)
			{
				//this is a little drastic, but nothing that this application can 
				//meaningfully do if forbidden to work with WiFi, so just exit
				
				finish();
			}
			else
			{
				// Queued before the timer starts, whose first scan comes 2 seconds later.
				m_taskQueue.addTask(null, TaskQueue.Task.ENABLE_WIFI);
				initScanTask();
			}		
		}	
	};

	/**
	 * Only creates a timer when none exists, so calls from both onResume and the dialog never
	 * stack timers. onPause and onDestroy null it so the next call starts a fresh one.
	 */
	private void initScanTask()
	{
		if (null == m_scanTimer)
		{
			m_scanTimer = new Timer();
			WifiScanTimerTask scanTimerTask = new WifiScanTimerTask(this, m_taskQueue);
			//first scan after 2 seconds, then every 10 seconds
			m_scanTimer.scheduleAtFixedRate(scanTimerTask, 2000L, 10000L);
		}		
	}

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	Log.d(TAG, "Create activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //init resources      
        m_resources = new WifiResources(this);

        //init stuff involving the UI
        m_listAdapter = new AccessPointAdapter(this, m_resources.m_accessPointList);
        m_savedListAdapter = new AccessPointAdapter(this, m_resources.m_savedList);
        
        m_taskQueue = new TaskQueue(this, m_resources);        
        m_itemClickListener = new ListItemClickListener(m_resources.m_accessPointList, m_taskQueue);
        m_savedItemClickListener = new ListItemClickListener(m_resources.m_savedList, m_taskQueue);
        
        final ListView wifiList = (ListView) findViewById(R.id.list);
        wifiList.setOnItemClickListener(m_itemClickListener);
        
        final ListView savedList = (ListView) findViewById(R.id.saved_list);
        savedList.setOnItemClickListener(m_savedItemClickListener);
        
        //put data in the display list and prepare for notifications of changes
        wifiList.setAdapter(m_listAdapter); //TODO: see if I can do this earlier (in the adapter constructor)
        savedList.setAdapter(m_savedListAdapter); //TODO: see if I can do this earlier (in the adapter constructor)
        
        // The adapters go to the data lists as well as to the views.
        m_resources.m_accessPointList.setAdapter(m_listAdapter);
        m_resources.m_savedList.setAdapter(m_savedListAdapter);
        m_listAdapter.notifyDataSetChanged();
        
        //move the lists into tabs
        TabHost tabHost = getTabHost(); 
        
        TabHost.TabSpec spec; 
        Intent intent;
        
        //tabs
        spec = tabHost.newTabSpec("List");
        spec.setIndicator(getResources().getString(R.string.probeTab),  
                          getResources().getDrawable(R.drawable.tab_probe)); //TODO: change the tab icon
        spec.setContent(R.id.list);
        tabHost.addTab(spec);
        
        spec = tabHost.newTabSpec("SavedList");
        spec.setIndicator(getResources().getString(R.string.savedTab), 
                          getResources().getDrawable(R.drawable.tab_saved)); //TODO: change the tab icon
        spec.setContent(R.id.saved_list);
        tabHost.addTab(spec);
        
        //late init
        intent = new Intent(WifiScanReceiver.INTENT_FILTER_SCAN);
        // The same request code and intent give the same PendingIntent each time, so the cancel in
        // onResume matches the alarm set in onPause.
        m_scanIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Registered here, so alarm broadcasts are only received while this activity lives. It is
        // unregistered in onDestroy.
        m_scanReceiver = new WifiScanReceiver(this, m_taskQueue);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiScanReceiver.INTENT_FILTER_SCAN);
        registerReceiver(m_scanReceiver, filter);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
    	MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
    
    @Override
	protected void onDestroy()
	{
    	Log.d(TAG, "Destroy activity");
    	// Already null if onPause cancelled it.
    	if (null != m_scanTimer)
    	{
    		m_scanTimer.cancel();
    		m_scanTimer = null;
    	}
    	
    	m_taskQueue.destroy(); //stop the queue task worker
    	m_resources.destroy();
    	
    	// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
    	// throws.
    	unregisterReceiver(m_scanReceiver); //unregister broadcast receiver
    	
    	super.onDestroy();
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
	    switch (item.getItemId()) 
	    {
	        case R.id.settings:
	        	// The pause caused by the settings screen keeps the foreground timer running.
	        	m_inhibitBackground  = true;
	        	startActivity(new Intent(this, TaldeNexPreferences.class));
	            break;        
	        case R.id.help:
	        	Dialog helpBox = BoxCreator.createHelpBox(this);
	        	helpBox.show();
	            break;
	        case R.id.about:
	        	Dialog aboutBox = BoxCreator.createAboutBox(this);
	        	aboutBox.show();
	            break;
	        default:
	        	break;
	    }
	    return true;
	}
    
    /**
     * The app's whole UI is hidden. Left from the settings screen, this activity is already paused
     * with its foreground timer running, so the pause work happens now.
     */
    @Override
	public void onTrimMemory(int level)
	{
		if (m_inhibitBackground && TRIM_MEMORY_UI_HIDDEN == level)
		{
			m_inhibitBackground = false;
			onPause();
		}
		super.onTrimMemory(level);
	}
    
    @Override
	protected void onPause()
	{
		Log.d(TAG, "Pause activity");
		
		if (!m_inhibitBackground)
		{
			m_resources.m_powerManager.notifyAppActive(false);
			
			//turn off the timer
			if (null != m_scanTimer)
			{
				m_scanTimer.cancel();
				m_scanTimer = null;
			}
			
			// No alarm when finishing, since onDestroy unregisters the receiver that would handle
			// it. Settings are read as they stand at pause time.
			if (!TaldeNexSettings.stopScanningWhenPaused() && !isFinishing())
			{
				//we must deliver some notifications
				m_resources.m_notifications.notifyScanningInBackground(true);

				//we must schedule a wakeup
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				
				// Interval is in milliseconds: with the default 20000, the first alarm fires about
				// 20 s after pausing and then roughly every 20 s. The alarm wakes the device.
				long firstFireTime = SystemClock.elapsedRealtime() + TaldeNexSettings.getBackgroundScanInterval();
				alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstFireTime, 
						TaldeNexSettings.getBackgroundScanInterval(), m_scanIntent);
			}
		}
		
		super.onPause();
	}
    
    @Override
	protected void onResume()
	{
    	Log.d(TAG, "Resume activity");
    	
    	if (!m_inhibitBackground)
		{
	    	if (!TaldeNexSettings.stopScanningWhenPaused())
	    	{
	    		//we must clear notifications
	    		m_resources.m_notifications.notifyScanningInBackground(false);
	    		//and cancel wake-up alarms
	    		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	    		// Matches the PendingIntent built in onCreate.
	    		alarmManager.cancel(m_scanIntent);
	    	}
	    	
	    	m_resources.m_powerManager.notifyAppActive(true);
	    	
	    	//start scanning
	    	if (!m_resources.m_wifiStateManager.isWifiEnabled())
	    	{
				//ask the user to enable WiFi, scanning starts when the user agrees
		    	AlertDialog alert = new AlertDialog.Builder(this).create(); 
		    	
		    	alert.setMessage(getResources().getText(R.string.startup_wifiDisabled)); 
		    	
		    	CharSequence ok = getResources().getText(R.string.ok);
		    	CharSequence cancel = getResources().getText(R.string.cancel);
		    	
		    	// BUTTON1 enables Wi-Fi and starts scanning; BUTTON2 finishes the activity.
		    	alert.setButton(DialogInterface.BUTTON1, ok, wifiEnableListener); 
		    	alert.setButton(DialogInterface.BUTTON2, cancel, wifiEnableListener);
		    	
		    	alert.show(); 
	    	}
	    	else
	    	{
	    		initScanTask();
	    	}
		}
    	else
    	{
    		// Back from settings: onPause did nothing, so the timer is still running and there is
    		// nothing to undo.
    		m_inhibitBackground = false;
    	}
    	
		super.onResume();
	}
    
    /**
     * Marks the current network in the scanned list and redraws that list; the saved list adapter
     * is not notified here.
     */
    public void updateUI()
    {
    	m_resources.m_accessPointList.findCurrentWifi(m_resources.m_wifiManager);    	
    	m_listAdapter.notifyDataSetChanged();  
    }
}
