/*
 * Unit tests of the rules behind the lists, mostly without AppDriver as a rule. They cover the
 * task queue's handling of a second task and of cancels, how an access point's action follows its
 * status and state, the sort order, the signal icon thresholds, and the saved list's headers and
 * duplicate check. Access points are built straight from ScanResultAbstraction copies of fake scan
 * results.
 */
package com.taldenex;

import static com.taldenex.AppDriver.accessPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldenex.lists.SavedAccessPointList;
import com.taldenex.taskQueue.TaskQueue;
import com.taldenex.wifiAbstraction.ScanResultAbstraction;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint.AccessPointStatus;
import com.taldenex.wifiListItem.WifiListItem.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static WifiAccessPoint ap(String ssid, String capabilities, int level) {
		// The BSSID is the name with -bssid appended, such as Cafe-bssid, so each name gets its
		// own.
		return new WifiAccessPoint(new ScanResultAbstraction(accessPoint(ssid, ssid + "-bssid", capabilities, level)));
	}

	@Test
	public void taskQueueDropsASecondTaskAndCancelsQueuedAndRunningOnes() {
		// There is no rule here, so the driver is started by hand and stopped at the end.
		AppDriver app = new AppDriver().start();
		WifiResources resources = new WifiResources(app.activity);
		TaskQueue queue = new TaskQueue(app.activity, resources);
		WifiAccessPoint cafe = ap("Cafe", "[ESS]", -50);
		WifiAccessPoint lounge = ap("Lounge", "[ESS]", -60);
		queue.addTask(cafe, TaskQueue.Task.PROBE);
		queue.addTask(lounge, TaskQueue.Task.PROBE);
		// Lounge already has a queued task, so this CONNECT is dropped.
		queue.addTask(lounge, TaskQueue.Task.CONNECT);
		queue.cancelTask(lounge);
		assertFalse(lounge.isQueued());
		// Only Cafe's running probe has added a network.
		assertEquals(1, app.wifi.getConfiguredNetworks().size());

		queue.cancelTask(cafe);
		// Cancelling the running probe removes the network it added.
		assertTrue(app.wifi.getConfiguredNetworks().isEmpty());
		// Had the CONNECT been queued, it would run now.
		assertEquals(Action.PROBE, lounge.getAction());
		resources.destroy();
		app.stop();
	}

	@Test
	public void accessPointActionFollowsStatusAndState() {
		assertEquals(AccessPointStatus.PROTECTED, ap("Home", "[WEP][ESS]", -50).getStatus());
		assertEquals(AccessPointStatus.UNKNOWN, ap("Cafe", "[ESS]", -50).getStatus());
		// Both tables are indexed by status ordinal: the first gives the action with setActive
		// false, the second with setActive true.
		Action[] inactive = { Action.NONE, Action.PROBE, Action.PROBE, Action.CONNECT, Action.CONNECT, Action.CONNECT };
		Action[] active = { Action.NONE, Action.DISCONNECT, Action.DISCONNECT, Action.VISIT_CAPTIVE_PAGE,
				Action.VISIT_CAPTIVE_PAGE, Action.DISCONNECT };
		WifiAccessPoint ap = ap("Cafe", "[ESS]", -50);
		for (AccessPointStatus status : AccessPointStatus.values()) {
			ap.setStatus(status);
			ap.setActive(false);
			assertEquals(status.name(), inactive[status.ordinal()], ap.getAction());
			ap.setActive(true);
			assertEquals(status.name(), active[status.ordinal()], ap.getAction());
			ap.setQueued(true);
			// Queued or worked, any access point shows CANCEL whatever its status, and clearing
			// the flag restores the status's action.
			assertEquals(Action.CANCEL, ap.getAction());
			ap.setQueued(false);
			assertEquals(status.name(), active[status.ordinal()], ap.getAction());
			ap.setWorked(true);
			assertEquals(Action.CANCEL, ap.getAction());
			ap.setWorked(false);
		}
	}

	@Test
	public void accessPointsSortByStatusThenSignal() {
		List<WifiAccessPoint> aps = new ArrayList<WifiAccessPoint>();
		for (AccessPointStatus status : AccessPointStatus.values()) {
			WifiAccessPoint ap = ap(status.name(), "[ESS]", -80);
			ap.setStatus(status);
			aps.add(ap);
		}
		WifiAccessPoint strongOpen = ap("Strong", "[ESS]", -40);
		// Within the same status the stronger signal sorts first, so OPEN at -40 comes before OPEN
		// at -80.
		strongOpen.setStatus(AccessPointStatus.OPEN);
		aps.add(strongOpen);
		// Equal status and signal compare equal, so the sort keeps their order.
		WifiAccessPoint twin = ap("Twin", "[ESS]", -40);
		twin.setStatus(AccessPointStatus.OPEN);
		aps.add(twin);
		Collections.sort(aps);
		// Names print through toString, and the statuses at -80 appear in their sort order.
		assertEquals("[Strong, Twin, OPEN, FREE, LOGIN, UNKNOWN, BAD, PROTECTED]", aps.toString());
	}

	@Test
	public void signalIconBoundsAtTheirPercentages() {
		View row = LayoutInflater.from(Robolectric.buildActivity(Activity.class).get()).inflate(R.layout.list_item, null);
		// Pairs sit at each boundary: -50 is still full and -51 high, -71 high and -72 medium, -83
		// medium and -84 low.
		int[] levels = { -20, -50, -51, -71, -72, -83, -84, -110 };
		int[] icons = { R.drawable.wireless_full, R.drawable.wireless_full, R.drawable.wireless_high, R.drawable.wireless_high,
				R.drawable.wireless_medium, R.drawable.wireless_medium, R.drawable.wireless_low, R.drawable.wireless_low };
		for (int i = 0; i < levels.length; ++i) {
			// The same row view is refilled each time, as a list reuses its rows.
			ap("Cafe", "[ESS]", levels[i]).fillView(row);
			ImageView icon = (ImageView) row.findViewById(R.id.connectionStrengthIcon);
			assertEquals("level " + levels[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void savedListHeadersFollowTheEntriesAndNoEntryTwice() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SavedAccessPointList list = new SavedAccessPointList(activity);
		AccessPointAdapter adapter = new AccessPointAdapter(activity, list);
		list.setAdapter(adapter);
		ListView view = new ListView(activity);
		view.setAdapter(adapter);
		WifiAccessPoint cafe = ap("Cafe", "[ESS]", -50);
		cafe.setStatus(AccessPointStatus.FREE);
		list.addCheckedAccessPoint(cafe);
		// The count that the view was told when notified
		assertEquals(3, view.getCount());
		// Adding the same access point again leaves the list at three rows.
		list.addCheckedAccessPoint(cafe);
		assertEquals(3, list.getList().size());
		assertEquals("Free access points", header(adapter, 1));
		assertEquals("Cafe", list.getList().get(2).toString());

		// After clear, a login entry gets its own header in place of the free one.
		list.clear();
		WifiAccessPoint lounge = ap("Lounge", "[ESS]", -50);
		lounge.setStatus(AccessPointStatus.LOGIN);
		list.addCheckedAccessPoint(lounge);
		assertEquals(3, list.getList().size());
		assertEquals("Access points that need a login", header(adapter, 1));
		assertEquals("Lounge", list.getList().get(2).toString());
	}

	private static String header(AccessPointAdapter adapter, int position) {
		// Builds the header's view without a recycled view or a parent and reads its title.
		return ((TextView) adapter.getView(position, null, null).findViewById(R.id.list_header_title)).getText().toString();
	}
}
