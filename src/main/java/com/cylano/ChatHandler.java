/*
 * Turns messages posted by BluetoothChatService into updates of the OnlineModeFragment it was
 * built with. State changes carry the new state in arg1 and set the fragment's status text.
 * Received bytes go to the fragment's updateText, and sent bytes are only logged. Device name and
 * toast messages carry their text in the data bundle. Each branch that touches the fragment first
 * checks that it is still attached to an activity, and logs the miss otherwise; exceptions thrown
 * while handling are caught and appended to a log file on external storage instead of reaching the
 * looper.
 */
package com.cylano;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cylano.utils.CustomAlertDisplayDialogActivity;
import com.cylano.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

class ChatHandler extends Handler
{
    /**
     * The fragment that receives all UI updates; getActivity() returns null once it is detached,
     * which is why the branches check it.
     */
    private OnlineModeFragment chatFrag;
    private int recCtr = 0;
    public ChatHandler(OnlineModeFragment fragment){  chatFrag = fragment;   }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            switch( msg.what)
            {

                // States without a case here, such as STATE_DISCONNECTED, change nothing.
                case Constants.MESSAGE_STATE_CHANGE:
                    switch( msg.arg1)
                    {
                        case BluetoothChatService.STATE_CONNECTED:
                            if(Constants.ConnectionLogEnable)
                                MainActivity.createLog("CONFLW: ", "STATE_CONNECTED");
                            if(chatFrag.getActivity()!=null) {
                                // Uses connectedDeviceName stored by an earlier
                                // MESSAGE_DEVICE_NAME. The cast needs the host activity to be a
                                // MainActivity; a failed cast ends in the outer catch.
                                chatFrag.setStatus(chatFrag.getString(R.string.title_connected_to, chatFrag.connectedDeviceName));
                                ((MainActivity) chatFrag.getActivity()).displayOR20Connected();
                            }
                            break;
                        case BluetoothChatService.STATE_CONNECTING:
                            if(Constants.ConnectionLogEnable)
                                MainActivity.createLog("CONFLW: ", "STATE_CONNECTING");

                            if(chatFrag.getActivity()!=null) {
                                chatFrag.setStatus(chatFrag.getString(R.string.title_connecting));
                            }else{
                                if(Constants.ConnectionLogEnable)
                                    MainActivity.createLog("CONFLW: ", "STATE_CONNECTING activity null");

                            }

                            break;
                        case BluetoothChatService.STATE_LISTEN:
                            if(Constants.ConnectionLogEnable)
                                MainActivity.createLog("CONFLW: ", "STATE_LISTEN");

                            if(chatFrag.getActivity()!=null) {
                                chatFrag.setStatus(chatFrag.getString(R.string.title_not_connected));
                            }else{
                                if(Constants.ConnectionLogEnable)
                                    MainActivity.createLog("CONFLW: ", "STATE_LISTEN activity null");

                            }

                            break;
                        case BluetoothChatService.STATE_NONE:
                            if(Constants.ConnectionLogEnable)
                                MainActivity.createLog("CONFLW: ", "STATE_NONE");

                            if(chatFrag.getActivity()!=null) {
                                chatFrag.setStatus(chatFrag.getString(R.string.title_not_connected));
                                // Only the none state also sets the disconnection status; listen
                                // sets just the status line.
                                chatFrag.setDisconnectionStatus(chatFrag.getString(R.string.title_not_connected));
                            }else{
                                if(Constants.ConnectionLogEnable)
                                    MainActivity.createLog("CONFLW: ", "STATE_NONE activity null");

                            }

                            break;
                    }
                    break;
                case Constants.MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;


                    // Sent bytes are decoded with the default charset and passed through
                    // CommonClass.Encrypt before logging; nothing else is done with them here.
                    if(Constants.ConnectionLogEnable)
                        MainActivity.createLog("CONWR: ", CommonClass.Encrypt(new String(writeBuf,0, writeBuf.length), Constants.LogEnckey));

                    break;
                case Constants.MESSAGE_READ:

                    // A null or empty buffer is logged and skipped, so updateText always gets at
                    // least one byte.
                    byte[] readBuf = (byte[]) msg.obj;



                    // construct a string from the valid bytes in the buffer
                    if(readBuf!=null && readBuf.length > 0) {


                        if(Constants.ConnectionLogEnable)
                            MainActivity.createLog("CONRW: ", CommonClass.Encrypt(new String(readBuf,0, readBuf.length), Constants.LogEnckey));

                        chatFrag.updateText(readBuf);

                    }else{
                        if(Constants.ConnectionLogEnable)
                            MainActivity.createLog("CONFLW: ", "readBuffer null");
                    }
                    break;

                case Constants.MESSAGE_DEVICE_NAME:
                    if(Constants.ConnectionLogEnable)
                        MainActivity.createLog("CONFLW: ", "MESSAGE_DEVICE_NAME");

                    // The name is kept only while the fragment is attached; the last attempted
                    // device becomes the last connected one only when it is set.
                    if(chatFrag.getActivity()!=null) {
                        chatFrag.connectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
                        if (Constants.LastAttempt_ConnectedDevice != null) {
                            Constants.LastConnectedDevice = Constants.LastAttempt_ConnectedDevice;
                        }
                    }else{
                        if(Constants.ConnectionLogEnable)
                            MainActivity.createLog("CONFLW: ", "MESSAGE_DEVICE_NAME activity null");
                    }
                    break;

                case Constants.MESSAGE_TOAST:
                    // This case has its own catch, so its failures are printed as a stack trace
                    // rather than written to the log file.
                    try {
                       if(Constants.ConnectionLogEnable)
                           MainActivity.createLog("CONFLW: ", "MESSAGE_TOAST");

                    Log.e("ChatHandler","::>>>message: " + msg.getData().getString(Constants.TOAST));

                    // The text is saved under connection_status before the attachment check, so it
                    // is stored even when no dialog can be shown.
                    Preferences.getInstance().SavePrefString("connection_status",msg.getData().getString(Constants.TOAST) );
                Log.e("ChatHandler","::>>>message: " + Preferences.getInstance().getPrefString("connection_status") );

                    if(chatFrag.getActivity()!=null) {
                        String msgTxt = msg.getData().getString(Constants.TOAST);
                        if (msgTxt != null) {
                            // Closes a dialog still showing from before so two alerts do not
                            // stack.
                            if (CommonClass.alert11!=null && CommonClass.alert11.isShowing()){
                                CommonClass.alert11.dismiss();
                            }

                            // With system accessibility off but the app's self-voicing preference
                            // on, the text goes to the custom dialog activity with request code
                            // 20, an Ok button and an empty cancel label. Otherwise a plain alert
                            // dialog is used.
                            if(!CommonClass.accessibilityEnable(chatFrag.getActivity()) && Preferences.getInstance().
                                    getPrefBoolean("pref_is_self_voicing_enabled")){

                                Intent intent=new Intent(chatFrag.getActivity(), CustomAlertDisplayDialogActivity.class);
                                intent.putExtra("title",msgTxt);

                                intent.putExtra("ok","Ok");
                                intent.putExtra("cancel","");
                                chatFrag.getActivity().startActivityForResult(intent,20);


                            }else{

                                CommonClass.displayAlertDialog(
                                        chatFrag.getActivity(), msgTxt, "", false,"","Cancel");
                            }



                        }

                    }else{
                        if(Constants.ConnectionLogEnable)
                            MainActivity.createLog("CONFLW: ", "MESSAGE_TOAST activity null");

                    }
                    }
                    catch (Exception ex)
                    {
                        try {
                            ex.printStackTrace();
                        }catch (Exception e){
                            // Reached only if printing the stack trace itself throws.
                            createLog("HandleMessage", " Exception: " + e.toString() + " ExceptionMessage: " + e.getMessage());

                        }
                    }
                       break;

            }
        }
        catch (Exception e)
        {
            // Catches failures from the other cases, such as a failed cast, so the handler keeps
            // running.
            createLog("HandleMessage", " Exception: " + e.toString() + " ExceptionMessage: " + e.getMessage());
        }
    }

    /**
     * Appends one line, with a local 24-hour timestamp, the method name and the details, to
     * Orbit_Teacher_Error_Log.txt at the root of external storage. It returns without writing when
     * storage permission is missing, and any error while writing goes to logcat instead.
     */
    private void createLog(String MethodeName, String details) {
        try {
            if (PermissionUtils.hasStoragePermissions(Constants.mainActivity.getBaseContext()) == false) {
                return;
            }
            String dateend = "";
            long yourmilliseconds = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateend = sdf.format(yourmilliseconds);

            String text = "\nTime: " + dateend + " Methode Name: " + MethodeName + " Details: " + details;

            // Encoded with the platform's default charset.
            byte[] bytes = text.getBytes();

            String external = Environment.getExternalStorageDirectory().getAbsolutePath();

            File f = new File(external, "Orbit_Teacher_Error_Log.txt");

            // Opened in append mode so earlier entries are kept; the stream is closed even if
            // write throws.
            try (FileOutputStream fos = new FileOutputStream(f, true)) {
                fos.write(bytes);
            }
        } catch (Exception e) {
            Log.d("LogError", e.getMessage());
        }

    }
}
