/*
 * Runs one internet check for WifiCheckTask on a background thread and reports one of its
 * WifiCheckResult values. doInBackground opens the check address through open, which first closes
 * any earlier connection and records the new one, so that shutdown, called from another thread,
 * ends whichever request is waiting. Only a redirect leads to a second request, and readPage
 * gathers that page's text for the password pattern. The redirect target is kept for
 * getRedirectTarget.
 */
package com.taldenex.wifiCheck;

import android.os.AsyncTask;
import android.util.Log;

import com.taldenex.taskQueue.WifiCheckTask;
import com.taldenex.taskQueue.WifiCheckTask.WifiCheckResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * The internet check of a probe, off the UI thread. The check address is asked without following
 * redirects: a direct answer means internet access. A redirect leads to a captive page, which is
 * fetched to see whether it asks for a password. The result goes to WifiCheckTask.checkDone on the
 * UI thread, unless the check was cancelled.
 */
public class WifiAsyncCheckTask extends AsyncTask<String, Void, WifiCheckResult>
{
	/**
	 * The address whose direct answer proves internet access.
	 */
	public static String m_checkAddress = "http://connectivitycheck.gstatic.com/generate_204";

	// Both are below the 25 s timeout of WifiCheckTask
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 10000;
	/**
	 * Matches a type attribute set to password, with optional spaces, an optional quote and any
	 * letter case; for example TYPE='password' inside an input tag matches.
	 */
	private static final Pattern PASSWORD_FIELD = Pattern.compile("type\\s*=\\s*[\"']?password",
			Pattern.CASE_INSENSITIVE);

	private WifiCheckTask m_wifiCheckTask;
	/**
	 * Both fields are volatile because the background thread writes them while other threads may
	 * read them through getRedirectTarget and shutdown.
	 */
	private volatile URI m_redirectTarget;
	private volatile HttpURLConnection m_connection;

	public WifiAsyncCheckTask(WifiCheckTask wifiCheckTask)
	{
		m_wifiCheckTask = wifiCheckTask;
	}

	/**
	 * The captive page that the check was sent to, or null without a redirect.
	 */
	public URI getRedirectTarget()
	{
		return m_redirectTarget;
	}

	/**
	 * Closes the connection in use, which also ends a request that still waits for an answer.
	 */
	public void shutdown()
	{
		HttpURLConnection connection = m_connection;
		if (connection != null)
		{
			connection.disconnect();
		}
	}

	@Override
	protected WifiCheckResult doInBackground(String... apName)
	{
		Log.d("WiFi Probe", "Checking internet access on " + apName[0]);
		// Starts as no connection, so a thrown exception, a status outside 200 to 399, or a
		// redirect without a Location header all end with this value.
		WifiCheckResult result = WifiCheckResult.RESULT_NO_CONNECTION;
		try
		{
			HttpURLConnection connection = open(new URL(m_checkAddress), false);
			int code = connection.getResponseCode();
			String location = connection.getHeaderField("Location");
			if (code >= 200 && code < 300)
			{
				result = WifiCheckResult.RESULT_CONNECTED;
			} else if (code >= 300 && code < 400 && location != null)
			{
				// The Location value is resolved against the address actually asked, so a relative
				// value such as /page keeps the host and port of the check address.
				URL target = new URL(connection.getURL(), location);
				m_redirectTarget = target.toURI();
				// The captive page is fetched with redirects followed, and open first disconnects
				// the check connection.
				if (PASSWORD_FIELD.matcher(readPage(open(target, true))).find())
				{
					result = WifiCheckResult.RESULT_REDIRECTED_LOGIN;
				} else
				{
					result = WifiCheckResult.RESULT_REDIRECTED_FREE;
				}
			}
		} catch (IOException e)
		{
			Log.d("WiFi Probe", "Internet check failed: " + e);
		} catch (URISyntaxException e)
		{
			Log.d("WiFi Probe", "Internet check failed: " + e);
		}
		Log.d("WiFi Probe", "Internet check result: " + result);
		return result;
	}

	@Override
	protected void onPostExecute(WifiCheckResult result)
	{
		m_wifiCheckTask.checkDone(result);
	}

	/**
	 * Replaces the connection in use with a new one to the given address.
	 */
	private HttpURLConnection open(URL address, boolean followRedirects) throws IOException
	{
		// Closing the earlier connection here keeps m_connection pointing at the request in
		// flight.
		shutdown();
		HttpURLConnection connection = (HttpURLConnection) address.openConnection();
		connection.setInstanceFollowRedirects(followRedirects);
		connection.setUseCaches(false);
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		m_connection = connection;
		return connection;
	}

	private static String readPage(HttpURLConnection connection) throws IOException
	{
		StringBuilder page = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// readLine drops the line ends, so a newline is put back after each line; the
				// pattern needs only the text.
				page.append(line).append('\n');
			}
		} finally
		{
			reader.close();
		}
		return page.toString();
	}
}
