/*
 * Shows a details dialog for one saved access point, with its last found date, its BSSID, a remove
 * button and an auto-connect toggle. run creates the dialog and stores it in m_dialog, which the
 * remove listener later dismisses, so that listener relies on run having been called first. Both
 * listeners write back to the saved list and then tell it to refresh.
 */
package com.taldenex.listItemAction;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenex.R;
import com.taldenex.lists.SavedAccessPointList;
import com.taldenex.taskQueue.TaskQueue;
import com.taldenex.wifiListItem.SavedAccessPoint;

public class SavedAccessPointAction implements ListItemAction {
	Context m_context;
	Dialog m_dialog;
	SavedAccessPointList m_list;
	SavedAccessPoint m_sap;
	
	public SavedAccessPointAction(Context context, SavedAccessPointList list, SavedAccessPoint sap) {
		m_context = context;
		m_list = list;
		m_sap = sap;
	}
	
	public View.OnClickListener removeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The entry is removed from the raw list before notifyRemoved. notifyRemoved strips
			// and rebuilds the separators, or shows the empty placeholder once nothing is left.
			m_list.getList().remove(m_sap);
			m_dialog.dismiss();
			m_list.notifyRemoved();
		}
	};
	public View.OnClickListener connectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToggleButton toggleButton = (ToggleButton) v;
			// The click has already flipped the toggle, so its new checked state becomes the
			// point's connect flag.
			m_sap.setConnect(toggleButton.isChecked());
			m_list.notifyConnectChanged();
		}
	};

	@Override
	public void run(TaskQueue taskQueue) {
		m_dialog = new Dialog(m_context);
		m_dialog.setContentView(R.layout.saved_box);
		m_dialog.setTitle(m_sap.toString());
		TextView lastProbed = (TextView) m_dialog.findViewById(R.id.lastProbedDate);
		lastProbed.setText(m_sap.getFoundDate().toLocaleString());
		TextView bssid = (TextView) m_dialog.findViewById(R.id.bssid);
		bssid.setText(m_sap.getBSSID());
		Button remove = (Button) m_dialog.findViewById(R.id.remove);
		remove.setOnClickListener(removeClickListener);
		ToggleButton autoConnect = (ToggleButton) m_dialog.findViewById(R.id.autoConnect);
		autoConnect.setOnClickListener(connectClickListener);
		autoConnect.setChecked(m_sap.canConnect());
		m_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_dialog.show();
	}

}
