package com.cylano.utils;

import android.net.Uri;
import android.util.Log;

import com.cylano.Constants;
import com.cylano.interfaces.OnSocketConnectionListener;

import java.net.URISyntaxException;
import java.util.Collections;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The one socket.io connection of the app, to the server at Constants.BASEURL's scheme, host and
 * port, with the user's token in the handshake. Its connection events go to the listener.
 */
public class SocketManager {
    private static SocketManager instance;
    private Socket socket;
    private String socketToken;
    private OnSocketConnectionListener listener;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void setOnSocketConnectionListener(OnSocketConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Connects with this token; a socket already made for the same token is kept and reconnected.
     */
    public synchronized void connectSocket(String token) {
        if (socket != null && token.equals(socketToken)) {
            if (!socket.connected()) {
                socket.connect();
            }
            return;
        }
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        Uri base = Uri.parse(Constants.BASEURL);
        IO.Options options = IO.Options.builder()
                .setAuth(Collections.singletonMap("token", token))
                .build();
        try {
            socket = IO.socket(base.getScheme() + "://" + base.getEncodedAuthority(), options);
        } catch (URISyntaxException e) {
            Log.e(Constants.TAG, "socket address", e);
            return;
        }
        socketToken = token;
        socket.on(Socket.EVENT_CONNECT, args -> {
            if (listener != null) listener.socketConnect();
        });
        socket.on(Socket.EVENT_DISCONNECT, args -> {
            if (listener != null) listener.socketDisconnect();
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, args -> {
            if (listener != null) listener.socketConnectError();
        });
        socket.connect();
    }

    public Socket getSocket() {
        return socket;
    }
}
