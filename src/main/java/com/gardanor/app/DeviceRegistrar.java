/*
 * Tells the web service whether push notifications are on for this device and mirrors the
 * registration id in preferences. Each method starts its own background thread, which makes the
 * service call with the session token and only then writes or removes REGISTRATION_ID, so an
 * exception from the call leaves the stored value unchanged.
 */
package com.gardanor.app;

import android.content.Context;

import com.gardanor.app.common.Prefs;
import com.gardanor.app.common.WCFServiceCall;

public class DeviceRegistrar {

    // debugging tag
    private static final String TAG = "DeviceRegistrar";

    /** Prefs key of the registration id the server was given. */
    public static final String REGISTRATION_ID = "deviceRegistrationID";

    public static void registerWithServer(final Context context, final String deviceRegistrationID) {
        // Returns at once; nothing waits for or orders these threads.
        Thread t = new Thread(new Runnable() {

            public void run() {
                new WCFServiceCall(((AppSession) context.getApplicationContext()).getSecurityToken())
                        .SaveDevicePushNotificationStatus(deviceRegistrationID, true);
                Prefs.get(context).edit().putString(REGISTRATION_ID, deviceRegistrationID).commit();
            }
        });
        t.start();
    }

    public static void unregisterWithServer(final Context context, final String deviceRegistrationID) {
        Thread t = new Thread(new Runnable() {

            public void run() {
                new WCFServiceCall(((AppSession) context.getApplicationContext()).getSecurityToken())
                        .SaveDevicePushNotificationStatus(deviceRegistrationID, false);
                Prefs.get(context).edit().remove(REGISTRATION_ID).commit();
            }
        });
        t.start();
    }

    
}
