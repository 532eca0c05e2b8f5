/*
 * For a broadcast with the action "abcdef", queries ConnectivityManager for the mobile, wifi and
 * active networks. It then shows in a long toast whether each is connected, plus the active
 * network's type name.
 */
package com.sylario.app.huhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class WifiBroadcastReceiver extends BroadcastReceiver {

	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("abcdef")) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getActiveNetworkInfo returns null when there is no active network, and then
			// getTypeName in the toast throws.
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			Toast.makeText(
					context,
					"mobile:" + mobNetInfo.isConnected() + "\nwifi:"
							+ wifiNetInfo.isConnected() + "\nactive:"
							+ activeNetInfo.getTypeName(), Toast.LENGTH_LONG)
					.show();
		}

	}

}
