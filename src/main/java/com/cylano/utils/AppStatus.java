/*
 * Lazily created singleton that answers connectivity checks by delegating to
 * ConnectionReceiver.isConnected.
 */
package com.cylano.utils;

import android.content.Context;

public class AppStatus {
    private static AppStatus INSTANCE = null;
    private static Context context;

    public static AppStatus getInstance(Context ctx) {
        // The stored context is replaced on every call, even once the instance exists.
        context = ctx.getApplicationContext();
        if (INSTANCE == null) {
            INSTANCE = new AppStatus();
        }
        return INSTANCE;
    }

    public boolean isOnline() {
        boolean isOnline = ConnectionReceiver.isConnected(context);
        return isOnline;
    }

}
