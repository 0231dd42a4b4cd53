/*
 * Reacts to connectivity broadcasts by starting SyncServer when a usable network is up and the app
 * is on top. Wi-Fi always counts; mobile data counts only when the stored connection type is 0 and
 * Wi-Fi is not connected.
 */
package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.ActivityStack;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		ScaleConfig scaleConfig = ScaleConfig.getInstance(context);
		
		boolean flag = false;
		// A missing Wi-Fi NetworkInfo is treated as not connected.
		if(wifiNetInfo != null) flag = wifiNetInfo.isConnected();
		// Example: connection type 1 with only mobile data up leaves flag false, so no sync
		// starts.
		if(scaleConfig.getConnectionType() == 0 && mobNetInfo != null && !flag){
			flag = mobNetInfo.isConnected();
		}
		
		// Both conditions are needed: a network change while the app is in the background starts
		// nothing.
		if(flag && ActivityStack.isAppOnTop(context)){
			context.startService(new Intent(context, SyncServer.class));
		}
	}

}
