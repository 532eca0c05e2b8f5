/*
 * Reads the connectivity extras from each broadcast it gets. The no-connectivity value is stored
 * in the static noConnectivity field for any code in the process to read. For the custom action
 * "isMobileOrIsWifi", it asks ConnectionManager which network is in use. When the answer is
 * "isMobile", it shows a long toast.
 */
package com.sylario.app.huhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sylario.app.huhu.tools.ConnectionManager;

public class NetworkReceiver extends BroadcastReceiver {

	/**
	 * 检查移动网络或wifi的消息
	 */
	private final String ISMOBILEORISWIFI = "isMobileOrIsWifi";
	/**
	 * 是否已经没有了连接
	 */
	public static boolean noConnectivity = false;
	protected Context mContext;
	private ConnectionManager connectionManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		mContext = context;
		NetworkInfo networkInfo = intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		String extraInfo = intent
				.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO);
		boolean isFailover = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_IS_FAILOVER, false);
		// Overwritten on every broadcast; it falls back to false when the extra is absent.
		noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		NetworkInfo otherNetworkInfo = intent
				.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);

		// The action is compared against ISMOBILEORISWIFI; a broadcast with a null action would
		// throw here.
		if (intent.getAction().equals(ISMOBILEORISWIFI)) {
			String ifMobileOrWifi = ConnectionManager
					.isMobileOrIsWifi(context);
			if (ifMobileOrWifi.equals("isMobile")) {
				Toast.makeText(mContext, "\u5f53\u524d\u7f51\u7edc\u65e0wifi\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017!",
						Toast.LENGTH_LONG).show();
			} else if (ifMobileOrWifi.equals("isWifi")) {
			}

		}
	}
	
	public void setHandler(int value) {
		switch (value) {
		default:
			break;
		}
	}
}
