/*
 * Runs the app's main screen. On create it loads saved settings into the static Constants and
 * CommonClass fields, builds the toolbar for the saved mode, connects the shared socket with the
 * stored token and binds its room events, then shows the online fragment and checks the license.
 * Socket callbacks move to the UI thread, update the connection indicators and the two participant
 * names kept in fields, and pass the payload to whichever DataTransferFragment registered through
 * setConnectionData. The toolbar title and colors are rebuilt from the same mode preferences on
 * navigation, disconnect and room end. Settings are written back to SharedPreferences on pause,
 * stop and destroy.
 */
package com.cylano;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cylano.activity.SelectRemoteModeActivity;
import com.cylano.interfaces.DataTransferFragment;
import com.cylano.interfaces.OnSocketConnectionListener;
import com.cylano.utils.ConnectionReceiver;
import com.cylano.utils.CustomAlertDisplayDialogActivity;
import com.cylano.utils.Preferences;
import com.cylano.utils.SocketManager;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It hosts the online fragment and opens the offline screen from a bottom navigation, and forwards
 * socket room events to the DataTransferFragment. It also persists the static settings and shows
 * the license warnings.
 */
public class MainActivity extends AppCompatActivity implements OnSocketConnectionListener {

    /**
     * Every room event handler below calls this without a null check, so a fragment must register
     * through setConnectionData before the socket delivers room events.
     */
    private DataTransferFragment dataTransferFragment;
    private Context context;
    private AppCompatTextView tvConnected;
    private RelativeLayout mainRoot;
    private ImageView ivRemoteConnected, ivOR20Connected;
    private int tabPosition;
    /**
     * The fragment the bottom navigation loads. InditialFragment and setupViewPager each replace
     * it with a new instance, so a later navigation shows the newest one.
     */
    OnlineModeFragment online = null;
    /**
     * The SocketManager socket, fetched after connectSocket. removeRoomEventHandlers and onDestroy
     * act on this field, not on the parameter of connectScoketListner.
     */
    private Socket mSocket;
    private BroadcastReceiver mNetworkReceiver;

    /**
     * The two room participants: requestedUserFullName asked to join and requestToUserFullName was
     * asked. setToolbarTitle and the disconnect toast compare each with the saved
     * pref_user_full_name to pick out the other party. Both start null and are set to a single
     * space when a room ends.
     */
    private String requestedUserFullName = null, requestToUserFullName;
    /**
     * Last room id seen in a join request, acceptance or decline.
     */
    private String roomPublicId = null;

    /**
     * The fragment that should receive room events calls this. A later call replaces the earlier
     * receiver, so only one fragment gets the events at a time.
     */
    public void setConnectionData(DataTransferFragment fragment) {
        dataTransferFragment = fragment;
    }

    public static String UniqueId = "";
    /**
     * Filled by getVersionInfo from the package's versionName. It stays at its initial value if
     * the lookup throws.
     */
    public static String VersionName = "";
    public static boolean isConfigFileCreated;

    /**
     * Order matters here. The online fragment must exist before loadFragment, and saved settings
     * are loaded before the fragment reads Constants. The listener is set on SocketManager before
     * connectSocket, so this instance receives the connection callbacks. Constants.mainpage is
     * assigned before CheckLicense because the license dialogs use it as their context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        // Creates the fragment that loadFragment shows further down. Without it, online would be
        // null and loadFragment would change nothing.
        InditialFragment();

        // Clears fullscreen so the status bar is shown and the color set next can be seen.
        MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // API 23 and above resolve the color against the current theme, 21 and 22 use the older
        // one-argument lookup, and earlier versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        getVersionInfo();
        String title = getResources().getString(R.string.app_name) + " v" + VersionName;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Restores the static settings before the views and fragment are set up, so they start
        // from saved values rather than the defaults in Constants.
        retrieveset();
        mainRoot = findViewById(R.id.mainRoot);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvConnected = findViewById(R.id.tv_connected);
        ivRemoteConnected = findViewById(R.id.iv_remote_connect);
        ivOR20Connected = findViewById(R.id.iv_or_connect);
        setSupportActionBar(toolbar);

        // The title names the mode, and classroom is checked before the remote connection flag.
        // Only classroom and student get new toolbar colors here; teacher leaves the colors as
        // they are.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
                getSupportActionBar().setTitle("Classroom");
                setActionbarColorForClassRoom();
            } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                getSupportActionBar().setTitle("Teacher");
            } else {
                getSupportActionBar().setTitle("Student");
                setActionbarColor();
            }
        }

        // The listener is set first and the connection made second, so the connection callbacks
        // reach this instance.
        SocketManager.getInstance().setOnSocketConnectionListener(this);
        SocketManager.getInstance().connectSocket(Preferences.getInstance().getPrefString("pref_token"));
        mSocket = SocketManager.getInstance().getSocket();
        // Binds the room event handlers to the socket just fetched; the binding itself is posted
        // to the UI thread.
        connectScoketListner(mSocket);

        // Stored in Constants before use, since the room handlers and hideKeyboard read the bottom
        // navigation from there.
        Constants.bottomNavigation = findViewById(R.id.bottom_navigation);
        // Marks this as the live instance. onDestroy compares against it before removing socket
        // handlers, and createLog reads its context from it.
        Constants.mainActivity = this;
        loadFragment(online);
        Constants.bottomNavigation.setOnNavigationItemSelectedListener(BottomNavigation_NavigationItemSelected);
        Constants.mainpage = this;

        // When any permission is missing, the full request starts now and a spoken prompt follows
        // four seconds later through AccessibilityUtil.
        if (!PermissionUtils.hasAllPermissions(this)) {
            Log.e("MainActivity", "::>>>>permission called...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccessibilityUtil.getInstance().sayMessage("Allow Obit Teacher Remote to access this device's location", MainActivity.this);
                }
            }, 4000);
            PermissionUtils.requestPermissionsAll(this);
        }

        // Runs after Constants.mainpage is set, because the license dialogs are built on that
        // context. Its return value is not used here.
        CheckLicense();

        // The receiver is kept in a field so that unregisterNetworkChanges and setConnectSocket
        // remove this same instance.
        mNetworkReceiver = new ConnectionReceiver();
        registerNetworkBroadcastForNougat();
    }

    /**
     * Registers for connectivity changes on API 23 and above. Both branches register the same
     * filter. On older versions nothing is registered, and unregisterNetworkChanges then catches
     * the IllegalArgumentException that unregisterReceiver throws.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            registerReceiver(mNetworkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * below API 23 or on a second call. The catch lets onDestroy and setConnectSocket go on.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the soft keyboard for the content view's window and also hides the bottom navigation.
     * Both happen only when the content view is found.
     */
    private void hideKeyboard() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Constants.bottomNavigation.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both tabs. Offline opens a separate activity and returns false, so the item is not
     * marked selected; online reloads the online fragment and returns true. Both hide the
     * connection indicators.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener BottomNavigation_NavigationItemSelected = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_offline:
                    // Title and colors come from the mode preferences, with classroom checked
                    // before the remote connection flag, in the same order as onCreate.
                    if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
                        getSupportActionBar().setTitle("Classroom");
                        setActionbarColorForClassRoom();
                    } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Teacher");
                    } else {
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Student");
                        setActionbarColor();
                    }

                    // The offline screen is its own activity; it sizes its fonts in onCreate. The
                    // online tab stays selected beneath it, so back from it shows the online tab.
                    startActivity(new Intent(MainActivity.this, OfflineModeActivity.class));
                    tvConnected.setVisibility(View.GONE);
                    ivRemoteConnected.setVisibility(View.GONE);
                    ivOR20Connected.setVisibility(View.GONE);
                    return false;

                case R.id.menu_online:
                    // A known participant name means a room was joined, so the title shows the
                    // other party instead of the mode. After a room ends both names are a single
                    // space, which TextUtils.isEmpty does not count as empty. This branch still
                    // runs then, and setToolbarTitle keeps the current title unless a name
                    // matches.
                    if (!TextUtils.isEmpty(requestedUserFullName) || !TextUtils.isEmpty(requestToUserFullName)) {
                        setToolbarTitle();
                    } else {
                        if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
                            getSupportActionBar().setTitle("Classroom");
                            setActionbarColorForClassRoom();
                        } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                            Objects.requireNonNull(getSupportActionBar()).setTitle("Teacher");
                        } else {
                            Objects.requireNonNull(getSupportActionBar()).setTitle("Student");
                            setActionbarColor();
                        }
                    }
                    // Applies the current font size to the existing fragment instance before it is
                    // put back into content_frame.
                    online.setFontSize();
                    loadFragment(online);
                    tvConnected.setVisibility(View.GONE);
                    ivRemoteConnected.setVisibility(View.GONE);
                    ivOR20Connected.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    };

    /**
     * Creates a fresh online fragment, replacing the one the bottom navigation uses. The pager
     * shows it at position 0; the offline screen is an activity of its own.
     */
    public void setupViewPager(ViewPager viewPager) {
        // Replaces the field, so from now on the bottom navigation loads this new instance.
        InditialFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(online);
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves fragments in the order addFragment added them. getCount is the list size, so after
     * setupViewPager the pager has one page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to the fragment list only.
         */
        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Each call makes a new OnlineModeFragment. No state from the previous instance is carried
     * over.
     */
    private void InditialFragment() {
        online = new OnlineModeFragment();
    }

    /**
     * Replaces whatever sits in content_frame with the given fragment. commit schedules the
     * transaction rather than running it at once. A null fragment changes nothing and returns
     * false.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Saves settings and drops the network receiver. The socket's room handlers are removed only
     * when this instance is still Constants.mainActivity. The socket.io off(event) call drops
     * every listener for that event, so an older instance destroyed after a newer one has bound
     * its handlers must leave the socket alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveSettings();
        unregisterNetworkChanges();
        if (Constants.mainActivity == this && mSocket != null) {
            removeRoomEventHandlers();
        }
    }

    /**
     * Settings are written on pause, stop and destroy, so a process killed after pausing still
     * keeps the latest values.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveSettings();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Writes the static settings under fixed keys in the Orbit Teacher preferences file, and
     * retrieveset reads the same keys back. apply writes to disk in the background.
     */
    protected void saveSettings() {
        SharedPreferences settings = getSharedPreferences("Orbit Teacher", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();

        prefEditor.putBoolean("Wrapping", CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
        prefEditor.putBoolean("Filter Dot 7", CommonClass.SRAM_Preference_SAVE_StripCapital);
        prefEditor.putBoolean("Compress Space", CommonClass.SRAM_Preference_SAVE_CompressSpace);
        prefEditor.putBoolean("Split Word", CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
        prefEditor.putInt("Font Size", Constants.FONT_SIZE);
        prefEditor.putString("LicKey", Constants.LicKey);
        prefEditor.putBoolean("btautoconnectmodestatus", Constants.BTAutoConnectModeOn);
        prefEditor.putString("lastconnecteddevice", Constants.LastConnectedDevice);
        prefEditor.putString("currenttablename", Constants.CurrentTranslationTableName);
        prefEditor.putString("currenttablelang", Constants.CurrentTranslationTableLanguage);
        prefEditor.putInt("totaldeviceactivated", Constants.totalDeviceActivated);

        // Writes one key per device slot, suffixed with its index, up to
        // totalMaxDeviceCanBeActivated. With a maximum of 3, the keys run from
        // activatedOR20Device0 to activatedOR20Device2. A null slot removes its key, since
        // putString with null acts as a remove.
        for(int i=0;i < Constants.totalMaxDeviceCanBeActivated;i++){
            prefEditor.putString("activatedOR20Device"+String.valueOf(i), Constants.activatedOR20Device[i]);
        }
        prefEditor.apply();
    }

    /**
     * Loads the values saveSettings stores, each with a fallback when its key is absent. Most fall
     * back to the current static value. LicKey falls back to null, auto connect to true, the table
     * name to en-us-g1.ctb and the activated device count to 0.
     */
    protected void retrieveset() {
        SharedPreferences settings = getSharedPreferences("Orbit Teacher", MODE_PRIVATE);
        CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = settings.getBoolean("Wrapping", CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
        CommonClass.SRAM_Preference_SAVE_StripCapital = settings.getBoolean("Filter Dot 7", CommonClass.SRAM_Preference_SAVE_StripCapital);
        CommonClass.SRAM_Preference_SAVE_CompressSpace = settings.getBoolean("Compress Space", CommonClass.SRAM_Preference_SAVE_CompressSpace);
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = settings.getBoolean("Split Word", CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
        Constants.FONT_SIZE = settings.getInt("Font Size", Constants.FONT_SIZE);
        Constants.LicKey = settings.getString("LicKey", null);
        Constants.BTAutoConnectModeOn = settings.getBoolean("btautoconnectmodestatus", true);
        Constants.LastConnectedDevice = settings.getString("lastconnecteddevice", Constants.LastConnectedDevice);
        Constants.CurrentTranslationTableName = settings.getString("currenttablename", "en-us-g1.ctb");
        Constants.totalDeviceActivated = settings.getInt("totaldeviceactivated", 0);

        //To Retrive current Language for the Tranlation table saved.
        Constants.CurrentTranslationTableLanguage = FindTableNameLanguageString(Constants.CurrentTranslationTableName);

        // Reads each device slot back with null as the default, so a slot that was never saved
        // comes back null.
        for(int i=0;i < Constants.totalMaxDeviceCanBeActivated;i++){
            String deviceName="activatedOR20Device"+String.valueOf(i);
            Constants.activatedOR20Device[i] = settings.getString(deviceName, null);
        }
    }

    /**
     * Checks each entry of TranslationTablelNameList for tableName as a substring and stops at the
     * first hit. It returns the entry at the same index of TranslationTablelList, so the two
     * arrays are read as parallel. A hit at index 2 returns TranslationTablelList[2]. With no hit
     * the index stays 0 and the first entry is returned.
     */
    public String FindTableNameLanguageString(String tableName) {
        String[] arraytableName;
        String[] arrayLan;
        int currentindex = 0;
        arraytableName = getResources().getStringArray(R.array.TranslationTablelList);
        arrayLan = getResources().getStringArray(R.array.TranslationTablelNameList);

        for (int i = 0; i < arrayLan.length; i++) {
            if (arrayLan[i].contains(tableName)){
                currentindex = i;
                break;
            } else {
                continue;
            }
        }
        return arraytableName[currentindex];
    }

    /**
     * Handles the results of the storage and all-permissions requests. Any exception is written to
     * the log file through createLog instead of propagating.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            Log.e("MainActivity", "::>>>>onRequestPermissionsResult"+requestCode+"<>"+Arrays.toString(permissions));
            switch (requestCode) {
                case PermissionUtils.RC_STORAGE_PERMISSIONS:
                    if (grantResults.length <= 0) {
                        return;
                    }
                    // allPermissionGranted becomes true only when the loop reaches the last index
                    // without a refusal. GRANTED, GRANTED gives true, while GRANTED, DENIED breaks
                    // at index 1 and leaves it false.
                    boolean allPermissionGranted = false;
                    if (grantResults.length > 0) {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                break;
                            }
                            if (i == grantResults.length - 1) {
                                allPermissionGranted = true;
                            }
                        }
                    }
                    if (!allPermissionGranted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // shouldShowRequestPermissionRationale is false after a refusal with
                            // "don't ask again". If either storage permission is in that state,
                            // the user is told and sent to the app's system settings page, where
                            // the permission must be granted by hand.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // With CommonClass.accessibilityEnable false and self-voicing on,
                                // the message goes through CustomAlertDisplayDialogActivity.
                                // Otherwise the standard alert dialog is used.
                                if (!CommonClass.accessibilityEnable(this)) {
                                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                        final Intent intent = new Intent(this, CustomAlertDisplayDialogActivity.class);
                                        intent.putExtra("title", this.getString(R.string.permissions_error));
                                        intent.putExtra("ok", "Ok");
                                        intent.putExtra("cancel", "");
                                        this.startActivity(intent);
                                    } else {
                                        CommonClass.displayAlertDialog(this, this.getString(R.string.permissions_error), "", false, "Ok", "Cancel");
                                    }
                                } else {
                                    CommonClass.displayAlertDialog(this, this.getString(R.string.permissions_error), "", false, "Ok", "Cancel");
                                }
                                // Opens the app details screen for this package, addressed with
                                // the package: scheme plus the package name.
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName())));
                            }
                        }
                    }
                    break;

                case PermissionUtils.RC_ALL_PERMISSIONS:
                    if (grantResults.length > 0) {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            createLog("OnRequestPermissionsResult", " Exception: " + exception + " " + "\nExceptionMessage: " + exception.getMessage().toString());
        }
    }

    /**
     * Appends one timestamped entry per call to Orbit_Teacher_Error_Log.txt in the external
     * storage root. It returns without writing when storage permission is missing. It reads that
     * permission through Constants.mainActivity, so a MainActivity must already have been created.
     * Any failure goes to Logcat instead of being thrown.
     */
    public static void createLog(String MethodeName, String message) {
        try {
            if (!PermissionUtils.hasStoragePermissions(Constants.mainActivity.getBaseContext())) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Each entry is a newline, then Time: with the formatted local time, then Methode Name
            // and Details with the two arguments.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(currentTime);
            String DATE_FORMAT_NOW = "Time: " + simpleDateFormat.format(date);

            String errorMessage = "\n" + DATE_FORMAT_NOW + " Methode Name: " + MethodeName + " Details: " + message;

            byte[] writeData = null; // converting string into bytes for writing.
            writeData = errorMessage.getBytes();

            String rootPath;
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            File logFile = new File(rootPath, "Orbit_Teacher_Error_Log.txt");
            // Return an output stream to write into this file. If the mode parameter is true, the stream will start at the end of the file rather than the beginning.
            try (FileOutputStream outStream = new FileOutputStream(logFile, true)) {
                outStream.write(writeData);
            }
        } catch (Exception e) {
            Log.d("LogError", e.getMessage());
        }
    }

    /**
     * The parameter shadows the field of the same name. Both callers assign the field first and
     * pass it in, so removeRoomEventHandlers, which uses the field, and the on calls touch the
     * same socket.
     */
    private void connectScoketListner(Socket mSocket) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first stops a repeated binding, as in setConnectSocket, from adding a
                // second copy of each handler, which would make every event run twice.
                removeRoomEventHandlers();
                mSocket.on("join_room_request", onJoinRoomRequest);
                mSocket.on("join_room_request_accepted", onJoinRoomRequestAccepted);
                mSocket.on("join_room_request_rejected", onJoinRoomRequestDeclined);
                mSocket.on("text_streaming", onTextStreaming);
                mSocket.on("receive_file", onReceiveFile);
                mSocket.on("room_disconnected", onRoomDisconnect);
                mSocket.on("file_action", onFileAction);
            }
        });
    }

    /**
     * Only the live main screen handles room events: an earlier one's handlers go when a new one
     * binds its own, and the last one's when it is destroyed.
     */
    private void removeRoomEventHandlers() {
        // The list must match the events bound in connectScoketListner. An event left out here
        // would keep its old handler after a rebind.
        for (String event : new String[]{"join_room_request", "join_room_request_accepted", "join_room_request_rejected",
                "text_streaming", "receive_file", "room_disconnected", "file_action"}) {
            mSocket.off(event);
        }
    }

    /**
     * Each handler below is called on the socket's thread, so it posts its work to the UI thread
     * before touching views or the fragment. Each one treats args[0] as a JSONObject.
     */
    private Emitter.Listener onJoinRoomRequest = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.e(Constants.TAG, "join room request event " + data.toString());
                    // If room_public_id is missing, the JSONException skips the fragment call, but
                    // requestedUserFullName has already been replaced.
                    try {
                        requestedUserFullName = data.getString("requested_user_full_name");
                        roomPublicId = data.getString("room_public_id");
                        dataTransferFragment.dataTransferFragment(requestedUserFullName, roomPublicId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Marks the room as joined. It stores both names and the room id, switches the indicator to
     * connected, hides the bottom navigation and tells the fragment. Then it sets the title to the
     * other party and announces them.
     */
    private Emitter.Listener onJoinRoomRequestAccepted = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.e(Constants.TAG, " join room requested accepted event  " + data.toString());
                    try {
                        roomPublicId = data.getString("room_public_id");
                        requestedUserFullName = data.getString("requested_user_full_name");
                        requestToUserFullName = data.getString("request_to_user_full_name");

                        // The indicator shows the connected state both through its drawable and
                        // through the content description online read by screen readers.
                        tvConnected.setBackground(getResources().getDrawable(R.drawable.connected));
                        tvConnected.requestFocus();
                        tvConnected.setFocusable(true);
                        tvConnected.setContentDescription("online");
                        ivRemoteConnected.setVisibility(View.VISIBLE);

                        // In remote connection mode the other side is described as a student;
                        // otherwise it is described as the teacher.
                        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                            ivRemoteConnected.setContentDescription(getString(R.string.connected_to_teacher));
                        } else {
                            ivRemoteConnected.setContentDescription(getString(R.string.connected_to_student));
                        }

                        Constants.bottomNavigation.setVisibility(View.GONE);
                        dataTransferFragment.acceptedJoinRequest(roomPublicId, requestedUserFullName, requestToUserFullName);


                        if (!TextUtils.isEmpty(requestedUserFullName) || !TextUtils.isEmpty(requestToUserFullName)) {
                            setToolbarTitle();
                        }

                        // Which name belongs to the other party depends on the mode. With
                        // pref_remote_connection_mode on, the requester is announced; otherwise
                        // the one who was asked is. The name is spoken only when
                        // CommonClass.accessibilityEnable is false and self-voicing is on.
                        if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                            Toast.makeText(context, "Connected to " + requestedUserFullName, Toast.LENGTH_LONG).show();
                            if (!CommonClass.accessibilityEnable(MainActivity.this)) {
                                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                    AccessibilityUtil.getInstance().sayMessage("Connected to " + requestedUserFullName, MainActivity.this);
                                }
                            }
                        } else {
                            Toast.makeText(context, "Connected to " + requestToUserFullName, Toast.LENGTH_LONG).show();
                            if (!CommonClass.accessibilityEnable(MainActivity.this)) {
                                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                    AccessibilityUtil.getInstance().sayMessage("Connected to " + requestToUserFullName, MainActivity.this);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * A decline only records the room id and tells the fragment. Names and indicators are left
     * unchanged.
     */
    private Emitter.Listener onJoinRoomRequestDeclined = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.e(Constants.TAG, "join room request declined event " + data.toString());
                    try {
                        roomPublicId = data.getString("room_public_id");
                        dataTransferFragment.declineJoinRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Passes the streamed text on unchanged, and writes no log line for this event.
     */
    private Emitter.Listener onTextStreaming = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];

                    try {
                        dataTransferFragment.textTransferFragment(data.getString("text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Hands the file's url, name and public id to the fragment. A missing key skips the call
     * entirely.
     */
    private Emitter.Listener onReceiveFile = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.e(Constants.TAG, "on receive file event " + data.toString());
                    try {
                        dataTransferFragment.sendFileUrl(data.getString("url"), data.getString("file_name"), data.getString("file_public_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Ends a room. It restores the mode title and colors, shows the disconnected indicator,
     * announces the other party, tells the fragment and resets the names.
     */
    private Emitter.Listener onRoomDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    // The bottom navigation stays hidden after a room ends, as it was hidden when
                    // the request was accepted.
                    Constants.bottomNavigation.setVisibility(View.GONE);
                    Log.e(Constants.TAG, "on room disconnect event " + data.toString());

                    if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
                        getSupportActionBar().setTitle("Classroom");
                        setActionbarColorForClassRoom();
                    } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Teacher");
                    } else {
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Student");
                        setActionbarColor();
                    }

                    tvConnected.setContentDescription("offline");
                    tvConnected.setFocusable(true);
                    tvConnected.setBackground(getResources().getDrawable(R.drawable.disconnected));
                    ivRemoteConnected.setVisibility(View.GONE);

                    // Each check looks for the local user among the two names and announces the
                    // other one. If the local user asked to join, requestToUserFullName is
                    // announced; if the local user was asked, requestedUserFullName is. When
                    // neither name matches, no toast appears.
                    if (!TextUtils.isEmpty(requestedUserFullName)) {
                        if (Preferences.getInstance().getPrefString("pref_user_full_name").equals(requestedUserFullName)) {
                            Toast.makeText(context, requestToUserFullName + " Disconnected", Toast.LENGTH_LONG).show();
                            if (!CommonClass.accessibilityEnable(MainActivity.this)) {
                                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                    AccessibilityUtil.getInstance().sayMessage(requestToUserFullName + " Disconnected", MainActivity.this);
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(requestToUserFullName)) {
                        if (Preferences.getInstance().getPrefString("pref_user_full_name").equals(requestToUserFullName)) {
                            Toast.makeText(context, requestedUserFullName + " Disconnected", Toast.LENGTH_LONG).show();
                            if (!CommonClass.accessibilityEnable(MainActivity.this)) {
                                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                    AccessibilityUtil.getInstance().sayMessage(requestedUserFullName + " Disconnected", MainActivity.this);
                                }
                            }
                        }
                    }

                    // The names are reset only after the announcements above have read them.
                    dataTransferFragment.disConnectSocket();
                    requestedUserFullName = " ";
                    requestToUserFullName = " ";
                }
            });
        }
    };

    /**
     * Forwards the action and the one who performed it to the fragment.
     */
    private Emitter.Listener onFileAction = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.e(Constants.TAG, "on file action event " + data.toString());
                    try {
                        dataTransferFragment.fileActionOutput(data.getString("action"), data.getString("action_by"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public void socketConnect() {
        Log.e("SocketConnect", "SocketConnect");
    }

    /**
     * Socket loss is handled like a room end for the indicators, the title and the fragment. It
     * shows no toast and does not reset the participant names. Any exception in the posted work is
     * printed instead of propagating.
     */
    @Override
    public void socketDisconnect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(Constants.TAG, "socket disconnect");
                    dataTransferFragment.disConnectSocket();
                    tvConnected.setBackground(getResources().getDrawable(R.drawable.disconnected));
                    tvConnected.setContentDescription("offline");
                    tvConnected.setFocusable(true);
                    ivRemoteConnected.setVisibility(View.GONE);

                    if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
                        getSupportActionBar().setTitle("Classroom");
                        setActionbarColorForClassRoom();
                    } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Teacher");
                    } else {
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Student");
                        setActionbarColor();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void socketConnectError() {
        Log.e(Constants.TAG, "socket connect error");
    }

    /**
     * Joins the two parts with the platform separator through File, so combine("/sdcard",
     * "log.txt") gives /sdcard/log.txt.
     */
    public static String combine(String path1, String path2) {
        File file1 = new File(path1);
        File file2 = new File(file1, path2);
        return file2.getPath();
    }

    /**
     * Public counterpart of saveSettings that writes the same keys and values.
     */
    public void saveset() {
        SharedPreferences settings = getSharedPreferences("Orbit Teacher", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();

        prefEditor.putBoolean("Wrapping", CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
        prefEditor.putBoolean("Filter Dot 7", CommonClass.SRAM_Preference_SAVE_StripCapital);
        prefEditor.putBoolean("Compress Space", CommonClass.SRAM_Preference_SAVE_CompressSpace);
        prefEditor.putBoolean("Split Word", CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
        prefEditor.putInt("Font Size", Constants.FONT_SIZE);
        prefEditor.putString("LicKey", Constants.LicKey);
        prefEditor.putBoolean("btautoconnectmodestatus", Constants.BTAutoConnectModeOn);
        prefEditor.putString("lastconnecteddevice", Constants.LastConnectedDevice);
        prefEditor.putString("currenttablename", Constants.CurrentTranslationTableName);
        prefEditor.putString("currenttablelang", Constants.CurrentTranslationTableLanguage);
        prefEditor.putInt("totaldeviceactivated", Constants.totalDeviceActivated);

        for(int i=0;i < Constants.totalMaxDeviceCanBeActivated;i++){
            prefEditor.putString("activatedOR20Device"+String.valueOf(i), Constants.activatedOR20Device[i]);
        }
        prefEditor.apply();
    }

    /**
     * Fills VersionName from the package manager. A missing package leaves it unchanged and prints
     * the stack trace.
     */
    private void getVersionInfo() {
        try {
            PackageInfo pInfo;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            VersionName = pInfo.versionName;
            int verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the license dialog's Yes button. The static field below holds it so the static
     * CheckLicense can reach it, and setInterface must have stored one before the button is
     * pressed.
     */
    public interface setLicenseError {
        void showLicenseError(boolean value);
    }
    public static setLicenseError callLicenseError;

    /**
     * Returns true at once when license checking is off. Otherwise it checks activation, then
     * expiry, and shows a warning dialog on Constants.mainpage for the first check that fails. It
     * returns the result of the last check made. If an exception occurs, it is logged through
     * createLog and the value reached so far is returned.
     */
    public static boolean CheckLicense() {
        if (!Constants.AllowLicenseChecking) {
            return true;
        }

        boolean LicenseCheck = false;
        try {
            LicenseCheck = CheckLicenseActivation();
            // Yes hands control to the registered callback with false, and No only dismisses the
            // dialog. setCancelable(false) means back cannot close it.
            if (!LicenseCheck) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Constants.mainpage);

                builder.setTitle("Warning")
                        .setMessage("The license is not activated.\nDo you want to activate license?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                callLicenseError.showLicenseError(false);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                LicenseCheck = CheckLicenseExpireDate();
                if (LicenseCheck == false) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Constants.mainpage);

                    builder.setTitle("Warning")
                            .setMessage("The license validity is expired.")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.create().show();

                    if(Constants.LicMessage != "")
                        Toast.makeText(Constants.mainpage, Constants.LicMessage, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception exception) {
            createLog("CheckLicense", " Exception: " + exception + " " + "\nExceptionMessage: " + exception.getMessage().toString());
        }
        return LicenseCheck;
    }

    /**
     * Returns true, so CheckLicense always goes on to the expiry check.
     */
    public static boolean CheckLicenseActivation() {
        boolean LicenseValidation = false;
        return  LicenseValidation = true;
    }

    /**
     * Returns true while the time since the parsed expiry date is at most zero whole days.
     * TimeUnit.convert truncates toward zero, so 12 hours past the date gives 0 days and true,
     * while 36 hours past gives 1 day and false. Any moment before the date gives a difference of
     * zero or less and true.
     */
    public static boolean CheckLicenseExpireDate() {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date ExpiryDate = null;
        Date currentDate = new Date();

        try {
            ExpiryDate = myFormat.parse("2023-01-31");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = (currentDate.getTime() - ExpiryDate.getTime());

        long exDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        if (exDays <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Back never finishes the activity here. The online fragment handles the press; the offline
     * screen is an activity of its own and handles its back itself.
     */
    @Override
    public void onBackPressed() {
        tellFragments();
    }

    /**
     * Forwards the press to every OnlineModeFragment attached to the support fragment manager and
     * ignores other fragments. With none attached, the press does nothing.
     */
    private void tellFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null && f instanceof OnlineModeFragment) {
                ((OnlineModeFragment) f).onBackPressed();
            }
        }
    }

    /**
     * Sets the title to the other party's name. Whichever of the two names equals the local user's
     * saved full name is skipped, and the other name becomes the title. A name not yet known (null)
     * matches nothing. If neither name matches, the title stays as it was.
     */
    private void setToolbarTitle() {
        if (Preferences.getInstance().getPrefString("pref_user_full_name").equals(requestedUserFullName)) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(requestToUserFullName);
        }
        if (Preferences.getInstance().getPrefString("pref_user_full_name").equals(requestToUserFullName)) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(requestedUserFullName);
        }
    }

    /**
     * Shows the connected-device icon, and displayOR20Disconnected hides it again. Both touch
     * views, so they must run on the UI thread.
     */
    public void displayOR20Connected() {
        ivOR20Connected.setVisibility(View.VISIBLE);
    }

    public void displayOR20Disconnected() {
        ivOR20Connected.setVisibility(View.GONE);
    }

    /**
     * A self-voicing user gets the online tab's settings panel, which swipes can walk, in place of
     * the overflow menu.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (tab instanceof OnlineModeFragment && !CommonClass.accessibilityEnable(this)
                && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            closeOptionsMenu();
            ((OnlineModeFragment) tab).openSettingsPanel();
            return false;
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Opens the mode selection screen and finishes this one. onDestroy then saves settings and, if
     * this is still Constants.mainActivity, unbinds the room handlers.
     */
    public void callActivity() {
        Intent intent=new Intent();
        intent.setClass(this, SelectRemoteModeActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Reconnects with the current token and rebinds the room handlers to whatever socket
     * SocketManager now returns. It then swaps the network receiver, unregistering the old one
     * before the field is replaced so it is not left registered.
     */
    public void setConnectSocket() {
        SocketManager.getInstance().setOnSocketConnectionListener(this);
        SocketManager.getInstance().connectSocket(Preferences.getInstance().getPrefString("pref_token"));
        mSocket = SocketManager.getInstance().getSocket();
        connectScoketListner(mSocket);

        unregisterNetworkChanges();
        mNetworkReceiver = new ConnectionReceiver();
        registerNetworkBroadcastForNougat();
    }

    /**
     * Sets the student colors: the student action bar color and, on API 21 and above, the student
     * status bar color. The status bar color needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take
     * effect.
     */
    private void setActionbarColor() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.student_actionbar_color)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color));
        }
    }

    /**
     * The classroom colors are the primary theme colors, applied the same way as the student ones.
     */
    private void setActionbarColorForClassRoom() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Public form of the mode title logic. Unlike onCreate and the handlers, its teacher branch
     * also sets the primary colors, the same ones as classroom.
     */
    public void setActionbar() {
        if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
            getSupportActionBar().setTitle("Classroom");
            setActionbarColorForClassRoom();
        } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            getSupportActionBar().setTitle("Teacher");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } else {
            getSupportActionBar().setTitle("Student");
            setActionbarColor();
        }
    }

    /**
     * Stores the callback in the static field, so it outlives this instance and is shared by every
     * MainActivity.
     */
    public void setInterface(setLicenseError callLicenseError) {
        MainActivity.callLicenseError = callLicenseError;
    }
}
