/*
 * Acts as a broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.gardanor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatus extends BroadcastReceiver {

	@Override
	public void onReceive(Context context,Intent intent) {
	}
}
