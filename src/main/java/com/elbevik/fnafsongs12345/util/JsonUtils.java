/*
 * Fetches a URL's body as a string and checks for an active network through static helpers, while
 * an instance bound to a Context reads the default display's width. getJSONString returns null on
 * any exception or non-200 response, so callers must check for null.
 */
package com.elbevik.fnafsongs12345.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {
	private Context _context;
	public JsonUtils(Context context) {
		_context = context;
	}

	public static String getJSONString(String link){
		URL linkurl = null;
		HttpURLConnection linkConnection = null;

		try
		{
			linkurl = new URL(link);			
			linkConnection = (HttpURLConnection) linkurl.openConnection();
			// Only HTTP 200 reads the body; any other code falls through to the final return null.
			if (linkConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream linkinStream = linkConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int  dataByte = 0;
				// Copies one byte at a time until read() returns -1 at end of stream.
				while ((dataByte =  linkinStream.read())!= -1){
					baos.write(dataByte);
				}
				byte[] buffer = baos.toByteArray();	

				// Decodes with the platform default charset.
				return new String(buffer);
			}
		}
		catch (Exception ex)
		{           
			ex.printStackTrace();
			return null;
		}finally {
			// Runs on both the return and exception paths; the connection is still null if the URL
			// was malformed.
			if (linkConnection != null) {
				linkConnection.disconnect();
			}
		}
		return null;
	}

	public static boolean isNetworkAvailable(Activity act) {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			// A null active network, or any of the three checks failing, yields false.
			if (activeNetwork != null
					&& activeNetwork.isAvailable()
					&& activeNetwork.isConnected()&& activeNetwork.isConnectedOrConnecting()) {
				return true;
			}else{
				return false;
			}



		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		point.x = display.getWidth();
		point.y = display.getHeight();
		return point.x;
	}

}
