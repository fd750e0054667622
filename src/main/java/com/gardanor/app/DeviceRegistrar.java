package com.gardanor.app;

import android.content.Context;

public class DeviceRegistrar {

    // debugging tag
    private static final String TAG = "DeviceRegistrar";

    /**
     * Each call starts its own thread, so a caller on the main thread returns at once.
     */
    public static void registerWithServer(final Context context, final String deviceRegistrationID) {
        Thread t = new Thread(new Runnable() {

            public void run() {
                
            }
        });
        t.start();
    }

    public static void unregisterWithServer(final Context context, final String deviceRegistrationID) {
        Thread t = new Thread(new Runnable() {

            public void run() {
                
            }
        });
        t.start();
    }

    
}
