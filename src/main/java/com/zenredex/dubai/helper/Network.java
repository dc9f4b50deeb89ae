/*
 * Reports whether the mobile or Wi-Fi connection is currently in the CONNECTED state.
 */
package com.zenredex.dubai.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {
	public static boolean isNetworkOnline(Context _context) {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) _context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi is checked only when mobile is absent or not connected, and any other network
			// type always yields false.
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null
					&& netInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null
						&& netInfo.getState() == NetworkInfo.State.CONNECTED)
					status = true;
			}
		} catch (Exception ex) {
			// Any failure, such as a null context, leaves the result false.
			ex.printStackTrace();
		}
		return status;
	}
}
