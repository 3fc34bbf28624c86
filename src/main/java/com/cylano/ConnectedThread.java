/*
 * Reads bytes from a connected Bluetooth socket on its own thread and gathers them into packets
 * that end in the ASCII bytes for "END", optionally followed by a 0 byte. Each finished packet
 * goes to the service's handler as MESSAGE_READ. The constructor takes the socket's streams and
 * sets the shared service state to connected. run then loops while that state holds, and recVal
 * and recCtr carry a partial packet from one read to the next. write sends bytes out through the
 * same socket while the thread is alive and echoes them to the handler as MESSAGE_WRITE, and
 * cancel closes the socket.
 */
package com.cylano;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.cylano.utils.SocketManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

class ConnectedThread extends Thread
{
    private final BluetoothSocket socket;
    private InputStream inStream;
    private OutputStream outStream;
    private final String TAG = "BluetoothChatService";
    private BluetoothChatService service;
    /**
     * Number of bytes held in recVal for the packet being gathered. It returns to 0 when a packet
     * is sent or when the buffer fills without a terminator.
     */
    private int recCtr = 0;
    /**
     * Holds the same bytes as recVal, as ints, and is used only to print the packet so far.
     */
    private ArrayList<Integer> arrayList = new ArrayList<Integer>();
    /**
     * Overwritten by getTableNameString. It starts with the same table name as
     * Constants.CurrentTranslationTableName's default.
     */
    String strTableName = "en-us-g1.ctb";
    CharSequence braillCharSequence = "access";
    /**
     * Receive buffer of 1024 bytes. After each send it is replaced with a new array rather than
     * cleared, because the handler message keeps a reference to the old one.
     */
    byte[] recVal = new byte[1024];

    public ConnectedThread(BluetoothSocket socket,BluetoothChatService service)
    {
        Log.d(TAG, "create ConnectedThread:");
        this.socket = socket;
        this.service = service;
        InputStream tmpInput = null;
        OutputStream tmpOutput = null;

        // Get the BluetoothSocket input and output streams
        try
        {
            // If getInputStream succeeds and getOutputStream throws, inStream is set and outStream
            // stays null. If the first call throws, both stay null.
            tmpInput = socket.getInputStream();
            tmpOutput = socket.getOutputStream();
        }
        catch (IOException e)
        {
            Log.e(TAG, "temp sockets not created", e);
        }

        inStream = tmpInput;
        outStream = tmpOutput;
        // The state is set here, before the thread starts, so that run's loop condition already
        // holds on its first check.
        service.state = BluetoothChatService.STATE_CONNECTED;
    }

    public void run()
    {
        Log.e(TAG, "BEGIN mConnectedThread");
        Log.e(TAG,"::>>>service: "+service.getState());

        // The loop ends when the service state leaves STATE_CONNECTED, or through the break after
        // connectionFailed.
        while (service.getState() == BluetoothChatService.STATE_CONNECTED)
        {
            Log.e(TAG,"::>>>while run works.....");
            try
            {
                // A new chunk buffer is made for each read. Only the first bytes entries of it are
                // copied into recVal.
                byte[] buffer = new byte[1024];
                // Blocks until data arrives. The end of the stream means the display is gone, as
                // a device's Bluetooth socket reports it.
                int bytes = inStream.read(buffer, 0, buffer.length);
                if (bytes < 0) {
                    throw new IOException("stream ended");
                }
                Log.e(TAG,":::>>>>>bytes: "+bytes);
                System.out.println("Bytes int val ----->"+bytes);

                for(int i = 0; i < bytes ; i++) {
                    // This is checked before each byte is stored. With 1024 bytes already held and
                    // no terminator, the next byte starts a new packet at index 0.
                    if (recCtr >= recVal.length) {
                        // A packet that fills the receive buffer without ending in "END" is dropped
                        recVal = new byte[1024];
                        recCtr = 0;
                        arrayList.clear();
                    }
                    arrayList.add((int) buffer[i]);

                    recVal[recCtr] = buffer[i];
                    recCtr++;
                }

                System.out.println("-> "+ arrayList.toString());

                Log.e(TAG,"::>>>recCtr size: "+recCtr);
                // A packet is complete once it ends with "END", optionally followed by a 0 byte
                if(recCtr > 3){
                    Log.e(TAG,"::>>>if enter recCtr: ");

                    // Worked case: after reads that total ten bytes ending in E, N, D, recCtr is
                    // 10, so indices 7, 8 and 9 are tested against 69, 78 and 68.
                    if(recVal[recCtr-3] == 69 && recVal[recCtr-2] == 78 && recVal[recCtr-1] == 68 ) {
                        Log.e(TAG,"::>>>if if enter recCtr: 69-78 68 ");
                        // arg1 carries bytes, the size of the last read only. The whole 1024-byte
                        // array goes as obj, with the packet at its start and zeros after it.
                        service.handler.obtainMessage(Constants.MESSAGE_READ, bytes, -1, recVal).sendToTarget();
                        recVal = new byte[1024];
                        recCtr = 0; // Reset the receive buffer
                        arrayList.clear();
                    } else {
                        Log.e(TAG,"::>>>if else enter recCtr: 69-78 68 ");
                        // This handles a terminator followed by one 0 byte. The outer recCtr > 3
                        // check keeps index recCtr-4 at zero or above.
                        if(recVal[recCtr-4] == 69 && recVal[recCtr-3] == 78 && recVal[recCtr-2] == 68 && recVal[recCtr-1] == 0) {
                            Log.e(TAG,"::>>>if else if enter recCtr: 69-78 68 ");
                            service.handler.obtainMessage(Constants.MESSAGE_READ, bytes, -1, recVal).sendToTarget();
                            recVal = new byte[1024];
                            recCtr = 0; // Reset the receive buffer
                            arrayList.clear();
                        }
                    }
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                System.out.println("Exception -> ArrayIndexOutOfBound...");
                e.printStackTrace();
            }
            catch (Exception e)
            {
                try {
                    System.out.printf("Exception -> e connectionLost");

                    service.connectionLost();
                    e.printStackTrace();
                } catch (Exception e3) {
                    System.out.println("Exception -> e socket.close()");
                    try {
                        socket.close();
                    } catch (IOException e2) {
                        Log.e(TAG, "unable to close() socket during connection failure.", e2);
                    }
                    Log.e(TAG, "disconnected", e3);
                    service.connectionFailed();
                    break;
                }
            }
        }
    }

    /**
      Write to the connected OutStream.
      @param buffer  The bytes to write */
    public void write(byte[] buffer)
    {
        try
        {
            Log.e(TAG,"::>>>isAlive: "+isAlive());
            // Bytes passed in before start, or after run has returned, are dropped without writing
            // anything or notifying the handler.
            if(isAlive()) {
                String v = new String(buffer, StandardCharsets.US_ASCII);
                Log.e(TAG,"::::>>>write: "+buffer.length);
                outStream.write(buffer, 0, buffer.length);
                // The handler receives the caller's own array, not a copy.
                service.handler.obtainMessage(Constants.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            }
        }
        catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
            System.out.println("-> write buffer exception ");
            // The catch only logs, reading the connection status from the SocketManager singleton.
            Log.e(TAG,"::>>>catch: "+ SocketManager.getInstance().getSocket().connected());
        }
    }

    public void cancel()
    {
        try
        {
            // Closing the socket lets run's blocked read fail and pass into its exception path.
            socket.close();
        }
        catch (IOException e)
        {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }

    /**
     * With mode 1 it returns Constants.CurrentTranslationTableName ("en-us-g1.ctb" by default) and
     * stores it in strTableName. With 0 or any other value it returns "NonBrailleData" and stores
     * that.
     */
    public String getTableNameString(int mode){

        String table = "NonBrailleData";

        if(mode == 1){
            strTableName = Constants.CurrentTranslationTableName;
            table = Constants.CurrentTranslationTableName;
        }else{
            strTableName = "NonBrailleData";
        }
        return table;
    }

}
