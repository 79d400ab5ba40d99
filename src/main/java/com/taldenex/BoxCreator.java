/*
 * Builds the app's About and Help dialogs and returns them for the caller to show. The About box
 * joins a version line and the about text in a TextView with clickable web links, placed in an
 * AlertDialog with one OK button. The Help box puts the help layout in a plain Dialog sized to
 * fill the screen.
 */
package com.taldenex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

public class BoxCreator
{
	public static AlertDialog createAboutBox(Context in_context)
	{
		// Gather version name
		String versionString = "?";
		// If the package lookup throws NameNotFoundException, the exception is swallowed and the
		// version line stays "?".
		try 
		{
		    PackageInfo pInfo = in_context.getPackageManager().getPackageInfo
		    					(in_context.getPackageName(), PackageManager.GET_META_DATA);
		    versionString = in_context.getResources().getString(R.string.versionText)+" "+pInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {}
		
		// Fill other strings
		String title = in_context.getResources().getString(R.string.about)+" "+in_context.getString(R.string.app_name);
		String aboutText = in_context.getResources().getString(R.string.aboutBoxContent);
		
		TextView message = new TextView(in_context);
		SpannableString aboutSpannable = new SpannableString(aboutText);
		message.setPadding(5,5,5,5);
		// The version line comes first, then a blank line, then the about text.
		message.setText(versionString+"\n\n"+aboutSpannable);
		
		// Make web links in the text clickable
		Linkify.addLinks(message, Linkify.WEB_URLS);
		
		AlertDialog.Builder popupBuilder = new AlertDialog.Builder(in_context);
		popupBuilder.setTitle(title);
		popupBuilder.setView(message);
		// A null listener means the OK button only dismisses the dialog.
		popupBuilder.setPositiveButton(R.string.ok, null);
		AlertDialog popup = popupBuilder.create();
		return(popup);
	}
	
	public static Dialog createHelpBox(Context in_context)
	{
		Dialog popup = new Dialog(in_context);
		popup.setContentView(R.layout.help);
		popup.setTitle(R.string.help);
		// Sizing the window after setting the content makes the dialog span the full width and
		// height instead of wrapping its content.
		popup.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return(popup);
	}
}
