package com.taldenex;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The scan interval summary shows the label of the chosen entry, not its stored
 * value.
 */
public class TaldeNexPreferences extends PreferenceActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		ListPreference configIdPreference = (ListPreference) findPreference("backgroundScanInterval");
		if (configIdPreference != null) 
		{
			configIdPreference.setSummary(configIdPreference.getEntry());
			configIdPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					ListPreference configIdPreference =  (ListPreference) preference;
					CharSequence[] entries = configIdPreference.getEntries();	
					// -1 when the value is not among the entries; the summary then stays as it
					// was. Returning true lets the change be stored.
					int index = configIdPreference.findIndexOfValue(newValue.toString()); 
					if (index != -1)
					{
						configIdPreference.setSummary(entries[index]);
					}
					return true;
				}
			});            
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Reloads the static settings on leaving, so the main activity's next pause uses the new
		// values.
		TaldeNexSettings.readPreferences(this);
		
		super.onDestroy();
	}
	
	
}
