/*
 * Tests the Scan tab. The first check uses a scan fired by the timer after start, with the
 * connected network already set. Open access points come first, ordered by signal, and the two
 * results for Cafe's BSSID merge into one row. Protected ones follow under their own header. Later
 * scans pushed through AppDriver.scan cover two more cases: only protected networks in range, and
 * nothing in range.
 */
package com.taldenex;

import static com.taldenex.AppDriver.accessPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;
import android.widget.TextView;

import com.taldenex.wifiListItem.WifiListItem;
import com.taldenex.wifiListItem.WifiListItem.Action;
import com.taldenex.wifiListItem.WifiListSeparator;
import com.taldenex.wifiListItem.WifiTextItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void timerScanListsOpenThenProtectedAndMarksTheConnectedOne() throws Exception {
		// The connection is set before start, so the first scan can already mark Cafe as active.
		app.connectedTo("Cafe", "00:11:22:33:44:55");
		// The results are put on the shadow rather than sent through app.scan, so the timer's scan
		// is what delivers them.
		shadowOf(app.wifi).setScanResults(Arrays.asList(
				accessPoint("Home", "00:11:22:33:44:99", "[WPA2-PSK-CCMP][ESS]", -30),
				accessPoint("Cafe", "00:11:22:33:44:55", "[ESS]", -70),
				accessPoint("Library", "00:11:22:33:44:66", "[ESS]", -40),
				accessPoint("Cafe", "00:11:22:33:44:55", "[ESS]", -60)));
		app.start();

		// The timer's first scan comes 2 s after the start.
		AppDriver.waitFor(() -> app.rows(R.id.list).size() > 1, 5);
		List<WifiListItem> rows = app.rows(R.id.list);
		assertEquals(5, rows.size());
		assertEquals("Open access points", headerText(0));
		// Library at -40 comes before Cafe, whose stronger reading is -60, so rows are ordered by
		// signal strength.
		assertEquals("Library", rows.get(1).toString());
		assertEquals("Cafe", rows.get(2).toString());
		assertEquals("Protected access points", headerText(3));
		assertEquals("Home", rows.get(4).toString());
		assertTrue(app.item("Cafe").isActive());
		assertEquals(Action.DISCONNECT, app.item("Cafe").getAction());
		assertFalse(app.item("Library").isActive());
		// A protected access point gets no action, unlike the connected open one, which can be
		// disconnected.
		assertEquals(Action.NONE, app.item("Home").getAction());

		// With only a protected network left, the open section shows a text row between two
		// separators.
		app.scan(accessPoint("Home", "00:11:22:33:44:99", "[WPA2-PSK-CCMP][ESS]", -30));
		rows = app.rows(R.id.list);
		assertTrue(rows.get(0) instanceof WifiListSeparator);
		assertTrue(rows.get(1) instanceof WifiTextItem);
		assertTrue(rows.get(2) instanceof WifiListSeparator);
		// Tapping that text row at position 1 shows a toast instead of connecting.
		app.tap(R.id.list, 1);
		assertEquals("Only protected access points are in range. They need a password.", ShadowToast.getTextOfLatestToast());

		// An empty scan replaces every row with one placeholder row.
		app.scan(new ScanResult[0]);
		assertEquals(1, app.rows(R.id.list).size());
		assertEquals("No access points found", rowText(0));
	}

	private String headerText(int position) {
		return ((TextView) app.list(R.id.list).getAdapter().getView(position, null, app.list(R.id.list))
				.findViewById(R.id.list_header_title)).getText().toString();
	}

	private String rowText(int position) {
		return ((TextView) app.list(R.id.list).getAdapter().getView(position, null, app.list(R.id.list))
				.findViewById(R.id.text)).getText().toString();
	}
}
