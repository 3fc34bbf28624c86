package com.cylano;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Opens the RFCOMM link to the Braille display on the service's UUID, then hands the socket to
 * BluetoothChatService.connected, or reports connectionFailed.
 */
class ConnectThread extends Thread {
    private static final String TAG = "BluetoothChatService";
    private final BluetoothDevice device;
    private final BluetoothChatService service;
    private BluetoothSocket socket;

    ConnectThread(BluetoothDevice device, BluetoothChatService service) {
        this.device = device;
        this.service = service;
    }

    @Override
    public void run() {
        setName("ConnectThread");
        try {
            socket = device.createRfcommSocketToServiceRecord(service.DEFAULT_UUID);
            socket.connect();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "connect failed", e);
            cancel();
            service.connectionFailed();
            return;
        }
        // Done: the service must not cancel this thread, which would close the socket it hands on.
        synchronized (service) {
            service.connectThread = null;
        }
        service.connected(socket, device);
    }

    public void cancel() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }
}
