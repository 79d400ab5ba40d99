/*
 * Checks the options menu. Settings opens TaldeNexPreferences, whose interval summary follows the
 * chosen value and whose changes the app reads only when that screen is destroyed. Help and about
 * show their dialogs with the expected text.
 */
package com.taldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void settingsShowTheIntervalLabelAndAreReadBackOnClose() {
		app.start();
		shadowOf(app.activity).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(TaldeNexPreferences.class.getName(), intent.getComponent().getClassName());
		// Robolectric records the started intent without launching it, so the settings activity is
		// built from that intent here.
		ActivityController<TaldeNexPreferences> settings = Robolectric.buildActivity(TaldeNexPreferences.class, intent).setup();
		ListPreference interval = (ListPreference) settings.get().findPreference(TaldeNexSettings.SCANINTERVAL_KEY);
		// The summary shows the label of the stored interval, which is 20000 by default.
		assertEquals("20 seconds", interval.getSummary());

		// What the list's dialog does when an entry is chosen
		if (interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "60000"))
			interval.setValue("60000");
		assertEquals("1 minute", interval.getSummary());
		((CheckBoxPreference) settings.get().findPreference(TaldeNexSettings.AUTOSCAN_KEY)).setChecked(true);
		// This is still true while the settings screen is open, though automatic scanning was just
		// checked.
		assertTrue(TaldeNexSettings.stopScanningWhenPaused());
		settings.pause().stop().destroy();
		assertEquals(60000, TaldeNexSettings.getBackgroundScanInterval());
		// After the screen is destroyed, the new interval and the checked box are read back.
		assertFalse(TaldeNexSettings.stopScanningWhenPaused());
	}

	@Test
	public void helpAndAboutOpenTheirDialogs() {
		app.start();
		shadowOf(app.activity).clickMenuItem(R.id.help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals("Tap an access point in the list to run the action its icon shows.",
				((TextView) help.findViewById(R.id.textView8)).getText().toString());

		shadowOf(app.activity).clickMenuItem(R.id.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// The about text begins with the version line and a blank line.
		assertTrue(((TextView) shadowOf(about).getView()).getText().toString().startsWith("Version 1.0\n\n"));
	}
}
