package com.taldenex.lists;

import android.app.Activity;
import android.content.Context;

import com.taldenex.R;
import com.taldenex.listItemAction.ClearListAction;
import com.taldenex.listItemAction.SavedAccessPointAction;
import com.taldenex.wifiListItem.SavedAccessPoint;
import com.taldenex.wifiListItem.WifiAccessPoint;
import com.taldenex.wifiListItem.WifiListItem;
import com.taldenex.wifiListItem.WifiListSeparator;
import com.taldenex.wifiListItem.WifiListSeparator.SeparatorType;
import com.taldenex.wifiListItem.WifiTextActionItem;
import com.taldenex.wifiListItem.WifiTextItem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Saved access points, stored in a private app file, with a "clear list" row and status headers.
 */
public class SavedAccessPointList extends WifiItemList {
	private static final String SAVED_APS_FILENAME = "taldenex.aps"; // File to use to store saved wifis
	
	private Activity m_activity;
	private WifiTextActionItem m_clearListItem;
	private boolean m_hasContent;
	
	public SavedAccessPointList(Activity activity) {
		m_activity = activity;

		m_clearListItem = new WifiTextActionItem(R.string.clearList, R.drawable.remove);
		m_clearListItem.setItemAction(new ClearListAction(this, m_activity));
		// If loading fails, the list is left empty. An empty list shows a placeholder row instead
		// of headers.
		deserialize();
		if (m_aps.size() == 0) {
			WifiTextItem empty = new WifiTextItem(R.string.no_saved_aps, false);
			m_aps.add(empty);
			m_hasContent = false;
		} else {
			addSeparators();
			m_hasContent = true;
		}
	}
	
	/**
	 * Add to saved AP list a successfully accessed WiFi
	 * @param checkedAccessPoint the WiFi to save
	 */
	public void addCheckedAccessPoint(WifiAccessPoint checkedAccessPoint) {
		if (!m_hasContent)
			m_hasContent = true;
		// Removes the placeholder, headers and clear row first, so the contains check and the sort
		// only see saved access points.
		filterSavedAccessPoints();
		SavedAccessPoint savedAccessPoint = new SavedAccessPoint(checkedAccessPoint);
		// A point that is already saved is not added twice, and the existing entry keeps its
		// action.
		if (!m_aps.contains(savedAccessPoint)) {
			savedAccessPoint.setItemAction(new SavedAccessPointAction(m_activity, this, savedAccessPoint));
			m_aps.add(savedAccessPoint);
		}
		Collections.sort(m_aps);
		addSeparators();
		// Needs the adapter to be set, or notifyChanged fails.
		notifyChanged();
	}
	
	/**
	 * Add the appropriate separators
	 */
	private void addSeparators() {
		// Counts the free items before the first secured one. For example, two free items then
		// secured ones give 2. FREE goes at 0, and SECURED goes at 3, one past the offset from the
		// new header.
		int posOfFirstSecured = 0;
		for (WifiListItem item : m_aps) {
			SavedAccessPoint ap = (SavedAccessPoint) item;
			if (ap.isSecured())
				break;
			++posOfFirstSecured;
		}
		if (posOfFirstSecured == 0) {
			m_aps.add(0, new WifiListSeparator(SeparatorType.SECURED));
		} else {
			m_aps.add(0, new WifiListSeparator(SeparatorType.FREE));
			// When the size equals the count plus one, no accessible item follows, so there is no
			// second header.
			if (m_aps.size() != posOfFirstSecured + 1)
				m_aps.add(posOfFirstSecured + 1, new WifiListSeparator(SeparatorType.SECURED));
		}
		// Added last so the clear row always stays above every header.
		m_aps.add(0, m_clearListItem);
	}
	
	public void clear() {
		m_aps.clear();
		WifiTextItem empty = new WifiTextItem(R.string.no_saved_aps, false);
		m_aps.add(empty);
		m_hasContent = false;
		notifyChanged();
	}
	
	/**
	 * Load from file the saved WiFi
	 */
	@SuppressWarnings("unchecked")
	public void deserialize() {
		FileInputStream fis = null;
		try {
			fis = m_activity.openFileInput(SAVED_APS_FILENAME);
			ObjectInputStream ois = new ObjectInputStream(fis);
			Object temp = ois.readObject();
			// Any other content in the file is ignored, and the list stays as it was.
			if (temp instanceof LinkedList<?>) {
				m_aps = (LinkedList<WifiListItem>) temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		if (m_aps == null) {
			m_aps = new LinkedList<WifiListItem>();
		}
		Collections.sort(m_aps);
		// The file only ever holds SavedAccessPoint items, because serialize filters before
		// writing. Actions are not restored with the items, so they are attached again here.
		for (WifiListItem item : m_aps) {
			item.setItemAction(new SavedAccessPointAction(m_activity, this, (SavedAccessPoint) item));
		}
	}
	
	/**
	 * Remove separators and text items from the list without notifying these changes
	 */
	private void filterSavedAccessPoints() {
		// Works on a copy because m_aps is cleared and refilled in place.
		LinkedList<WifiListItem> tmp = new LinkedList<WifiListItem>(m_aps);
		m_aps.clear();
		for (WifiListItem item : tmp) {
			if (item instanceof SavedAccessPoint)
				m_aps.add(item);
		}
	}
	
	public void notifyConnectChanged() {
		notifyChanged();
	}
	
	/**
	 * Call parents method, and add/remove the separators if necessary
	 */
	public void notifyRemoved() {
		filterSavedAccessPoints();
		// With the last entry gone, the placeholder row shows instead of an empty header.
		if (m_aps.isEmpty()) {
			clear();
		} else {
			addSeparators();
			notifyChanged();
		}
	}
	
	/**
	 * Write the saved WiFi on the file
	 */
	public void serialize() {
		FileOutputStream fos = null;
		try {
			// This strips headers and the clear row from the live list too, and they are not added
			// back afterwards.
			filterSavedAccessPoints();
			fos = m_activity.openFileOutput(SAVED_APS_FILENAME, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(m_aps);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
