/*
 * Tests the first start. With Wi-Fi on, both tabs appear with their labels, each list holds one
 * placeholder row and no dialog shows. With Wi-Fi off, start asks to turn it on. Yes enables
 * Wi-Fi, and once the state broadcast arrives, scans fill the list. No, given after a pause and
 * resume with Wi-Fi off again, finishes the activity.
 */
package com.taldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void startShowsBothTabsWithTheirFirstRows() {
		TaldeNexActivity activity = app.start().activity;
		TabHost tabHost = activity.getTabHost();
		assertEquals("Scan", shadowOf(shadowOf(tabHost).getSpecByTag("List")).getIndicatorLabel());
		assertEquals("Saved", shadowOf(shadowOf(tabHost).getSpecByTag("SavedList")).getIndicatorLabel());
		assertEquals("Scanning for access points…", rowText(activity, R.id.list));
		assertEquals("No saved access points yet", rowText(activity, R.id.saved_list));
		// No question is asked while Wi-Fi is already on.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void disabledWifiAsksToEnableIt() {
		WifiManager wifi = app.wifi;
		// Wi-Fi is turned off before start, so the question comes up during start.
		wifi.setWifiEnabled(false);
		ActivityController<TaldeNexActivity> controller = app.start().controller;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wi-Fi is turned off. Turn it on to scan for access points?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the click's work has run before Wi-Fi is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());
		assertFalse(controller.get().isFinishing());
		// The system's broadcast ends the enable task, so the scans queued behind it run.
		controller.get().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		app.scan(AppDriver.accessPoint("Cafe", "00:11:22:33:44:55", "[ESS]", -50));
		// Row 1 follows the open header, so it holds the only scanned access point.
		assertEquals("Cafe", app.rows(R.id.list).get(1).toString());

		wifi.setWifiEnabled(false);
		// Resuming checks the Wi-Fi state again, which brings the question back.
		controller.pause().resume();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Answering no finishes the activity rather than leaving it open without Wi-Fi.
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * Asserts the list holds exactly one item and reads the text of its first child view as laid
	 * out in the ListView.
	 */
	private static String rowText(TaldeNexActivity activity, int listId) {
		ListView list = activity.findViewById(listId);
		assertEquals(1, list.getAdapter().getCount());
		return ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString();
	}
}
