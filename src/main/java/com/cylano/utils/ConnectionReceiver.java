/*
 * Answers connectivity broadcasts: once an active network reports connected, it asks SocketManager
 * to connect with the token saved in preferences, but only when a socket already exists, so it
 * never opens the first connection.
 */
package com.cylano.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network changes: when the network comes back, the socket is connected again with the saved
 * token.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For the same token SocketManager reconnects the existing socket; a different saved token
        // replaces that socket with a new one.
        if (isConnected(context) && SocketManager.getInstance().getSocket() != null) {
            SocketManager.getInstance().connectSocket(Preferences.getInstance().getPrefString("pref_token"));
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager counts as offline.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
