/*
 * Asks the user to confirm before emptying the saved access point list. run builds and shows a
 * yes/no dialog, and only the yes button's listener clears the list.
 */
package com.taldenex.listItemAction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taldenex.R;
import com.taldenex.lists.SavedAccessPointList;
import com.taldenex.taskQueue.TaskQueue;

public class ClearListAction implements ListItemAction {
	SavedAccessPointList m_list;
	Context m_context;
	

	public ClearListAction(SavedAccessPointList list, Context context) {
		m_list = list;
		m_context = context;
	}
	
	public DialogInterface.OnClickListener clearListListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The which check limits clearing to the positive button. The no button has a null
			// listener, so it just closes the dialog and the list stays as it was.
			if (DialogInterface.BUTTON_POSITIVE == which)
				m_list.clear();
		}
	};
	
	@Override
	public void run(TaskQueue taskQueue) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m_context);
        dialogBuilder.setTitle(R.string.clearList);
        dialogBuilder.setMessage(R.string.clearListQuestion);
        dialogBuilder.setNegativeButton(R.string.no, null);
        dialogBuilder.setPositiveButton(R.string.yes, clearListListener);
        dialogBuilder.create().show();
	}

}
