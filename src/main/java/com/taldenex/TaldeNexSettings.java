/*
 * Holds the app's settings in static fields, filled from the default shared preferences by
 * readPreferences and read elsewhere through static getters. Until readPreferences runs, the
 * fields keep Java defaults (false, 0, null). Each later call overwrites every field with the
 * stored value or that call's default. The keys are public so the preference screen can look up
 * the same entries.
 */
package com.taldenex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class TaldeNexSettings extends PreferenceActivity
{
		//preference keys
		public static final String SCANINTERVAL_KEY = "backgroundScanInterval";
		public static final String AUTOSCAN_KEY = "scanInBackground";
		public static final String AUTOPROBE_KEY = "autoProbe";
		public static final String AUTOCONNECT_KEY = "autoConnect";
		public static final String VIBRATEFOUND_KEY = "vibrateWhenFound";
		public static final String VIBRATECONNECTED_KEY = "vibrateWhenConnected";
		public static final String FOUND_RINGTONE_KEY = "foundRingtone";
		public static final String CONNECTED_RINGTONE_KEY = "connectedRingtone";
		
		//settings
		private static boolean m_scanInBackground;
		private static boolean m_autoProbe;
		private static boolean m_autoConnect;
		private static boolean m_vibrateWhenFound;
		private static boolean m_vibrateWhenConnected;
		private static int m_backgroundScanInterval;
		public static String m_foundRingtone;
		public static String m_connectedRingtone;
		
		/**
		 * Inverts the stored scan-in-background flag, so with nothing stored (false) this returns
		 * true and scanning stops when paused.
		 */
		public static boolean stopScanningWhenPaused()
		{
			return !m_scanInBackground;
		}
		
		public static boolean doAutoProbe()
		{
			return m_autoProbe;
		}
		
		public static boolean doAutoConnect()
		{
			return m_autoConnect;
		}
		
		public static boolean vibrateWhenFound()
		{
			return m_vibrateWhenFound;
		}
		
		public static boolean vibrateWhenConnected()
		{
			return m_vibrateWhenConnected;
		}
		
		/**
		 * Milliseconds, since the activity adds it to elapsedRealtime for the alarm; 20000 when
		 * nothing is stored.
		 */
		public static int getBackgroundScanInterval()	
		{
			return m_backgroundScanInterval;
		}
		
		public static String getFoundRingtone()
		{
			return m_foundRingtone;
		}
		
		public static String getConnectedRingtone()
		{
			return m_connectedRingtone;
		}
		
		public static void readPreferences(Activity activity)
		{
			//read the preferences
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			
			m_scanInBackground = sp.getBoolean(AUTOSCAN_KEY, false);
			m_autoProbe = sp.getBoolean(AUTOPROBE_KEY, false);
			m_autoConnect = sp.getBoolean(AUTOCONNECT_KEY, false);
			m_vibrateWhenFound = sp.getBoolean(VIBRATEFOUND_KEY, false);
			m_vibrateWhenConnected = sp.getBoolean(VIBRATECONNECTED_KEY, false);
			// The list preference keeps its value as a string, so it is parsed here; a stored
			// string that is not a decimal int makes Integer.parseInt throw NumberFormatException.
			m_backgroundScanInterval = Integer.parseInt(sp.getString(SCANINTERVAL_KEY, "20000")); //TODO: see if I can store this as long
			// An empty string stands for no ringtone stored, for both ringtone keys.
			m_foundRingtone = sp.getString(FOUND_RINGTONE_KEY, "");
			m_connectedRingtone = sp.getString(CONNECTED_RINGTONE_KEY, "");
		}
	}
