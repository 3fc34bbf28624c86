package com.cylano;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class BluetoothChatService
{
    private static final String TAG = "BluetoothChatService";
    private static final String DEVICENAME = "OrbitTeacher";

    UUID DEFAULT_UUID =  UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public ConnectThread connectThread;
    private ConnectedThread connectedThread;
    public int count = 0;
    public int failCount = 0;
    public int tmpstate;
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private AcceptThread mAcceptThread;
    private int mState;
   public int state = STATE_NONE;
    public ChatHandler handler;
    private int newState = state;
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device
    public static final int STATE_DISCONNECTED = 4;  // now disconnected from a remote device

    public BluetoothChatService(ChatHandler handler)
    {
        count = 0;
        failCount = 0;
        this.handler = handler;
    }


    //Update chat state and UI
    private void updateUserInterfaceTitle()
    {
        Log.e("BluetoothChatService","::>>>>updateUserInterfaceTitle: " + newState +"<>"+ state);
        state = getState();
        newState = state;
        handler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    private synchronized void setState(int state)
    {
        mState = state;

        // Give the new state to the Handler so the UI Activity can update
        handler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState()
    {
        return state;
    }
    //Start the chat service. Specifically start AcceptThread to begin a session in listening (server) mode.
    public synchronized void start()
    {
        // Cancel any thread attempting to make a connection
        if( connectThread != null )
        {
            connectThread.cancel();
            connectThread = null;
        }

        // Cancel any thread currently running a connection
        if( connectedThread != null )
        {
            connectedThread.cancel();
            connectedThread = null;
        }

        startmAcceptThread();
        count = 0;
        failCount = 0;
        updateUserInterfaceTitle();
    }

    //Start the AcceptThread to listen for incoming connections.
    public void startmAcceptThread()
    {
        if( mAcceptThread == null )
        {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
            state = STATE_LISTEN ;
        }
    }

    public synchronized void connect(BluetoothDevice device)
    {
        // Cancel any thread attempting to make a connection
        if( state == STATE_CONNECTING )
        {
            if( connectThread != null )
            {
                connectThread.cancel();
                connectThread = null;
            }
        }

        // Cancel any thread currently running a connection
        if( connectedThread != null )
        {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Start the thread to connect with the given device
        connectThread = new ConnectThread(device,this);
        connectThread.start();
        state = STATE_CONNECTING ;
        updateUserInterfaceTitle();
    }

    // Start the ConnectedThread to begin managing a Bluetooth connection
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice
            device)
    { // Cancel the thread that completed the connection
        if( connectThread != null )
        {
            connectThread.cancel();
            connectThread = null;
        }

        // Cancel any thread currently running a connection
        if( connectedThread != null )
        {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Cancel the accept thread because we only want to connect to one
        //device
        cancelmAcceptThread();

        // Start the thread to manage the connection and perform
        //transmissions
        connectedThread = new ConnectedThread(socket,this);
        connectedThread.start();
        OnlineModeFragment.resetMessageCounter();


        //Send the start packet with the role of this device
        int temp = 0;
        byte[] dataPatket = new byte[12];
        dataPatket[temp++] = (byte) 'S';
        dataPatket[temp++] = (byte) 'T';
        dataPatket[temp++] = (byte) 'R';
        dataPatket[temp++] = (byte) 'T';
        dataPatket[temp++] = (byte) '+';
        dataPatket[temp++] = (byte) 0x02;
        dataPatket[temp++] = (byte) 0x01;
        dataPatket[temp++] = (byte) 0x00;
        if(Constants.isTeacher){
            dataPatket[temp++] = (byte) 0x01;
        }else {
            dataPatket[temp++] = (byte) 0x02;
        }

        dataPatket[temp++] = (byte)'E';
        dataPatket[temp++] = (byte)'N';
        dataPatket[temp++] = (byte)'D';

        write(dataPatket);

        OnlineModeFragment.StartTimer(this);
        // Send the name of the connected device back to the UI Activity
        Message msg = handler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
        updateUserInterfaceTitle();
    }

    //Stop the AcceptThread.
    public void cancelmAcceptThread()
    {
        if( mAcceptThread != null )
        {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
    }

    //Stop all threads
    public synchronized void stop()
    {
        if( connectThread != null )
        {
            connectThread.cancel();
            connectThread = null;
        }
        if( connectedThread != null )
        {
            connectedThread.cancel();
            connectedThread = null;
        }
        cancelmAcceptThread();
        count = 0;
        failCount = 0;
        state = STATE_NONE ;
        updateUserInterfaceTitle();
    }

    public void write(byte[] out )
    {
        // Create temporary object
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this)
        {
            if( state != STATE_CONNECTED )
                return;
            r = connectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    public void connectionFailed()
    {
        Log.e(TAG,":::>>>connectionFailed");
        write(new byte[]{});
        try{
            Thread.sleep(100);
        }catch (Exception ex){ }
        state = STATE_LISTEN;
        CommonClass.DeviceAddress = "";
        count = 0;
        failCount = 0;
        Message msg = handler.obtainMessage(Constants.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.TOAST, "Unable to connect device");
        msg.setData(bundle);
        handler.sendMessage(msg);
        updateUserInterfaceTitle();
        BluetoothChatService.this.start();
    }
    public void connectionLost()
    {
        Log.e(TAG ,"::>>>connectionLost..." +OnlineModeFragment.Connection_state);
        if(OnlineModeFragment.Connection_state == STATE_DISCONNECTED){
            return;
        }
        write(new byte[]{});
        Message msg = handler.obtainMessage(Constants.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.TOAST, "Device disconnected");
        msg.setData(bundle);
        handler.sendMessage(msg);
        count = 0;
        failCount = 0;
        OnlineModeFragment.Connection_state = STATE_DISCONNECTED;
        state = STATE_NONE;
        updateUserInterfaceTitle();
        BluetoothChatService.this.start();
    }

    public void manuallyDisconnect() throws InterruptedException {
        Log.e(TAG,":::>>>manuallyDisconnect");
        write(new byte[]{});
        try{
            Thread.sleep(100);
        }catch (Exception ex){ }

        if(Constants.isLicenseError==false){
            Message msg = handler.obtainMessage(Constants.MESSAGE_TOAST);
            Bundle bundle = new Bundle();
            bundle.putString(Constants.TOAST, "Device disconnected");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }else {
            Constants.isLicenseError=false;

        }

        count = 0;
        failCount = 0;
        OnlineModeFragment.Connection_state = STATE_DISCONNECTED;
        state = STATE_NONE;
        updateUserInterfaceTitle();
        BluetoothChatService.this.start();
    }


    /*
     * Inner Classes
     */

    //AcceptThread class is implemented to accept incoming connections.
    class AcceptThread extends Thread
    {
        private final BluetoothServerSocket mmServerSocket;

        public AcceptThread()
        {
            BluetoothServerSocket tmp = null;
            try
            {
                tmp = btAdapter.listenUsingRfcommWithServiceRecord(DEVICENAME,
                        DEFAULT_UUID);
            }
            catch( IOException e )
            {
                // Bluetooth off, for one: no server socket, so run() does not listen.
                Log.e(TAG, "listen failed", e);
            }
            mmServerSocket = tmp;
        }

        public void run()
        {
            Log.e(TAG,"::>>>>AcceptThread run()....");
            setName("AcceptThread");
            BluetoothSocket socket = null;
            // Listen to the server socket if not connected
            while( mmServerSocket != null && state!= BluetoothChatService.STATE_CONNECTED)
            {
                try
                {
                    socket = mmServerSocket.accept();
                }
                catch( IOException e )
                {
                    break;
                }
                // If a connection was accepted
                if( socket != null )
                {
                    synchronized (BluetoothChatService.this)
                    {
                        switch (state)
                        {
                            case STATE_NONE:
                            case STATE_CONNECTED:
                                try
                                {
                                    socket.close();
                                }
                                catch( IOException e )
                                {
                                }
                                break;
                            case STATE_LISTEN:
                            case STATE_CONNECTING:
                                // Situation normal. Start the connected
                                //thread.
                                state = BluetoothChatService.STATE_CONNECTING;
                                updateUserInterfaceTitle();
                                connected(socket,socket.getRemoteDevice());
                                break;
                        }
                    }
                }
            }
        }
        public void cancel()
        {
            try
            {
                if( mmServerSocket != null )
                    mmServerSocket.close();
            }
            catch( IOException e )
            {
            }
        }
    }

}
