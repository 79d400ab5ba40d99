/*
 * Shows the settings screen built from the preferences XML, and keeps the scan-interval list's
 * summary on the chosen entry. When the screen is destroyed, it reloads the static settings so the
 * rest of the app sees the new values.
 */
package com.taldenex;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class TaldeNexPreferences extends PreferenceActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		ListPreference scanIntervalPreference = (ListPreference) findPreference(TaldeNexSettings.SCANINTERVAL_KEY);
		if (scanIntervalPreference != null) 
		{
			// Set the summary once from the stored value, because the change listener fires only
			// on later changes.
			scanIntervalPreference.setSummary(scanIntervalPreference.getEntry());
			scanIntervalPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					ListPreference scanIntervalPreference =  (ListPreference) preference;
					CharSequence[] entries = scanIntervalPreference.getEntries();	
					// findIndexOfValue gives -1 when newValue matches no entry value, and the
					// summary then stays as it was; returning true lets the new value be saved.
					int index = scanIntervalPreference.findIndexOfValue(newValue.toString()); 
					if (index != -1)
					{
						scanIntervalPreference.setSummary(entries[index]);
					}
					return true;
				}
			});            
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Reload the stored values into the static fields of TaldeNexSettings, which otherwise
		// keep what was read when WifiResources was built.
		TaldeNexSettings.readPreferences(this);
		
		super.onDestroy();
	}
	
	
}
