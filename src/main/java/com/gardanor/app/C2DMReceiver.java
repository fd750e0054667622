package com.gardanor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardanor.app.common.Prefs;

/**
 * Receives the push service's REGISTRATION answer and hands the registration id to
 * DeviceRegistrar: a new id is registered with the server, an unregistration removes the kept one.
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			return;
		}
		String registrationId = intent.getStringExtra("registration_id");
		if (intent.getStringExtra("unregistered") != null) {
			DeviceRegistrar.unregisterWithServer(context, Prefs.get(context).getString(DeviceRegistrar.REGISTRATION_ID, ""));
		} else if (registrationId != null) {
			DeviceRegistrar.registerWithServer(context, registrationId);
		}
	}
}
