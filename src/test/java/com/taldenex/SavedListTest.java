/*
 * Tests the Saved tab. Each entry comes from a probe whose outcome is set just before it by
 * checkServer. The list shows a Clear row on top, then entries grouped under a free header and a
 * login header. Rows are built through the adapter and checked by position. The details dialog
 * toggles auto-connect and removes an entry, saved entries come back after a stop and start, and
 * the Clear row empties the list after a confirmation.
 */
package com.taldenex;

import static com.taldenex.AppDriver.accessPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedListTest {
	/**
	 * One BSSID is used for the scan, the probe and the details check, so the dialog is matched to
	 * the entry probed as Cafe.
	 */
	private static final String CAFE = "00:11:22:33:44:55";
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void savedEntriesShowRemoveToggleClearAndSurviveARestart() throws Exception {
		app.start();
		app.scan(accessPoint("Cafe", CAFE, "[ESS]", -50), accessPoint("Lounge", "00:11:22:33:44:66", "[ESS]", -60));
		// The answer set before each probe decides the group: a 204 with no body files Cafe as
		// free, and a 302 with a password input files Lounge as needing a login.
		app.checkServer(204, null);
		app.probe("Cafe", CAFE);
		app.checkServer(302, "<input type=\"password\">");
		app.probe("Lounge", "00:11:22:33:44:66");
		// There are five rows: Clear, free header, Cafe, login header and Lounge, so Cafe sits at
		// position 2.
		assertEquals(5, app.rows(R.id.saved_list).size());
		assertEquals("Clear list", text(0, R.id.text));
		assertEquals("Free access points", text(1, R.id.list_header_title));
		assertEquals("Cafe", text(2, R.id.ssid));
		assertEquals("Access points that need a login", text(3, R.id.list_header_title));
		assertEquals("Lounge", text(4, R.id.ssid));
		// Auto-connect starts on for Cafe, shown by the connect icon; switching it off below turns
		// the icon into disconnect.
		assertEquals(R.drawable.connect, handleIcon(2));

		app.tap(R.id.saved_list, 2);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals(CAFE, ((TextView) details.findViewById(R.id.bssid)).getText().toString());
		assertFalse(((TextView) details.findViewById(R.id.lastProbedDate)).getText().toString().isEmpty());
		ToggleButton autoConnect = (ToggleButton) details.findViewById(R.id.autoConnect);
		assertTrue(autoConnect.isChecked());
		autoConnect.performClick();
		assertEquals(R.drawable.disconnect, handleIcon(2));

		// Removing closes the dialog and drops Cafe and its now empty free header, so the rows go
		// from 5 to 3 and Lounge moves to position 2.
		details.findViewById(R.id.remove).performClick();
		assertFalse(details.isShowing());
		assertEquals(3, app.rows(R.id.saved_list).size());
		assertEquals("Access points that need a login", text(1, R.id.list_header_title));
		assertEquals("Lounge", text(2, R.id.ssid));

		// After a stop and start, the same three rows come back in the same order.
		app.stop();
		app.start();
		assertEquals(3, app.rows(R.id.saved_list).size());
		assertEquals("Lounge", text(2, R.id.ssid));

		// Position 0 is the Clear row, which asks before deleting anything.
		app.tap(R.id.saved_list, 0);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove all saved access points?", shadowOf(question).getMessage());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list is counted only after idling, so work queued by the positive button has run.
		AppDriver.idle();
		// Clearing leaves a single placeholder row, with no Clear row left.
		assertEquals(1, app.rows(R.id.saved_list).size());
		assertEquals("No saved access points yet", text(0, R.id.text));
	}

	@Test
	public void removingTheLastEntryBringsBackThePlaceholder() throws Exception {
		app.start();
		app.scan(accessPoint("Cafe", CAFE, "[ESS]", -50));
		app.checkServer(204, null);
		app.probe("Cafe", CAFE);
		// Position 2 is Cafe, after the Clear row and the free header.
		app.tap(R.id.saved_list, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
		// With the only entry gone, the headers and the Clear row go too, so one placeholder row
		// remains.
		assertEquals(1, app.rows(R.id.saved_list).size());
		assertEquals("No saved access points yet", text(0, R.id.text));
	}

	/**
	 * Each call builds a fresh view from the adapter with no view to reuse, so any position can be
	 * checked whether or not it is on screen.
	 */
	private View row(int position) {
		return app.list(R.id.saved_list).getAdapter().getView(position, null, app.list(R.id.saved_list));
	}

	private String text(int position, int viewId) {
		return ((TextView) row(position).findViewById(viewId)).getText().toString();
	}

	/**
	 * Compares the drawable resource id recorded by the shadow, not the image itself.
	 */
	private int handleIcon(int position) {
		return shadowOf(((ImageView) row(position).findViewById(R.id.handleIcon)).getDrawable()).getCreatedFromResId();
	}
}
