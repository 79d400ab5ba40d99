/*
 * An item action that ignores the task queue and shows its stored message as a short toast in the
 * given context.
 */
package com.taldenex.listItemAction;

import android.content.Context;
import android.widget.Toast;

import com.taldenex.taskQueue.TaskQueue;

public class ToastAction implements ListItemAction {
	private Context m_context;
	private String m_toastString;
	
	public ToastAction(Context context, String toastString) {
		m_context = context;
		m_toastString = toastString;
	}
	
	@Override
	public void run(TaskQueue queue) {
		Toast toast = Toast.makeText(m_context, m_toastString, Toast.LENGTH_SHORT);
		toast.show();
	}

}
