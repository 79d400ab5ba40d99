/*
 * Gives user feedback through sound, vibration and the status bar, all through the context passed
 * to the constructor. notifyConnected and notifyFreeWirelessFound each parse a ringtone URI from
 * the settings and play it on the notification stream, but only while that stream's volume is
 * above zero. They then vibrate if the matching setting is on, and differ only in the settings
 * they read and the length of the last pulse. notifyScanningInBackground posts or cancels one
 * ongoing status-bar entry under a fixed ID, so repeated calls replace the entry instead of
 * stacking it.
 */
package com.taldenex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class Notifications
{
	//-------------------------------------------------------------------------------------------
	// Definitions
	//-------------------------------------------------------------------------------------------
	private final static boolean DEBUG = false;
	
	/**
	 * Shared by the notify and cancel calls in notifyScanningInBackground; cancel removes only
	 * what was posted under this same ID.
	 */
	private final static int NOTIFICATION_SCANNING = 1;
	
	private Context m_context;
	
	public Notifications(Context in_context)
	{
		m_context = in_context;
	}
	
	public void notifyConnected()
	{
		// Get notification sound
		Uri ringtoneUri = Uri.parse(TaldeNexSettings.getConnectedRingtone());
		
		// Get ringtone
		Ringtone ringtone = RingtoneManager.getRingtone(m_context, ringtoneUri);
		
		if (ringtone != null)
		{
			// Only play ringtone if the notification stream is not muted
			AudioManager audioManager = (AudioManager)m_context.getSystemService(Context.AUDIO_SERVICE);
			// The stream type is set before its volume is read, so the check below reads the
			// notification stream's volume rather than the ringtone's default stream.
			ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
			if (audioManager.getStreamVolume(ringtone.getStreamType()) > 0)
			{
				ringtone.play();
			}
		}
		
		// Check if we should vibrate on connect
		if (TaldeNexSettings.vibrateWhenConnected())
		{
			// Get Vibrator service
			Vibrator vibrator  = (Vibrator)m_context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null)
			{
				// The values alternate off and on durations in milliseconds, starting with off: no
				// delay, buzz 750, pause 750, buzz 250. Passing -1 plays the pattern once without
				// repeating.
				long pattern[] = new long[4];
				pattern[0] = 0;
				pattern[1] = 750L;
				pattern[2] = 750L;
				pattern[3] = 250L;
				vibrator.vibrate(pattern, -1);
			}
		}
	}
	
	public void notifyFreeWirelessFound()
	{
		// Get notification sound
		Uri ringtoneUri = Uri.parse(TaldeNexSettings.getFoundRingtone());
		
		// Get ringtone
		Ringtone ringtone = RingtoneManager.getRingtone(m_context, ringtoneUri);
		
		if (ringtone != null)
		{
			// Only play ringtone if the notification stream is not muted
			AudioManager audioManager = (AudioManager)m_context.getSystemService(Context.AUDIO_SERVICE);
			ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
			if (audioManager.getStreamVolume(ringtone.getStreamType()) > 0)
			{
				ringtone.play();
			}
		}
		
		// Check if we should vibrate when found
		if (TaldeNexSettings.vibrateWhenFound())
		{
			// Get Vibrator service
			Vibrator vibrator  = (Vibrator)m_context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null)
			{
				// Same shape as the connected pattern, but the last buzz lasts 750 ms, giving two
				// equal long pulses that feel different from the long-short pulses on connect.
				long pattern[] = new long[4];
				pattern[0] = 0;
				pattern[1] = 750L;
				pattern[2] = 750L;
				pattern[3] = 750L;
				vibrator.vibrate(pattern, -1);
			}
		}
	}
	
	public void notifyScanningInBackground(boolean in_activation)
	{
		NotificationManager notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (in_activation == true)
		{

			// Status bar text
			CharSequence tickerText = m_context.getResources().getText(R.string.scanInBackgroundStarted);
			
			// Set the notification attributes
			Notification notification = new Notification(R.drawable.icon, tickerText, 0L);
			// These flags keep the entry from being swiped away or removed by clearing all
			// notifications; it goes away only through the cancel in the else branch.
			notification.flags |= (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR);
			
			// The details of our notification
			CharSequence contentText = m_context.getResources().getText(R.string.scanInBackground);
			CharSequence contentTitle = m_context.getResources().getText(R.string.app_name);
			
			Intent notifyIntent = new Intent(m_context.getApplicationContext(), TaldeNexActivity.class);
			// Tapping the entry opens the main activity. With request code 0 and
			// FLAG_UPDATE_CURRENT, an existing PendingIntent for the same intent is reused and
			// updated instead of a new one being made.
			PendingIntent contentIntent = PendingIntent.getActivity(m_context.getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setLatestEventInfo(m_context, contentTitle, contentText, contentIntent);
			
			// And start the notification itself
			notificationManager.notify(NOTIFICATION_SCANNING, notification);
		}
		else
		{
			// Turning background scanning off removes the entry posted under the same ID.
			notificationManager.cancel(NOTIFICATION_SCANNING);
		}

	}
	
	public void notifyScanDebug()
	{

	}
}
