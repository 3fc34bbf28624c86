/*
 * Shows a dialog-sized list of Bluetooth devices whose names contain one of three model names and
 * returns the chosen device's MAC address to the caller as a result intent. Bonded devices are
 * listed when the activity is created. A scan adds newly found ones through
 * DeviceDiscoveredReceiver, which is registered in onCreate and unregistered in onDestroy. Each
 * list is kept twice: as an ArrayAdapter behind a ListView, and as an ArrayList that is handed to
 * a RecyclerView adapter that is rebuilt after every change. Clicks from either view, including
 * the HistoryItemClickListener callback from the recycler adapters, go through
 * deviceListViewItemClick. That method is the only place that sets RESULT_OK; otherwise the result
 * stays RESULT_CANCELED.
 */
package com.cylano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylano.adapter.NewDeviceAdapter;
import com.cylano.adapter.PairedDeviceAdapter;
import com.cylano.interfaces.HistoryItemClickListener;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

import java.util.ArrayList;
import java.util.Set;

public class DeviceListActivity extends Activity implements HistoryItemClickListener {


	final String TAG = "DeviceListActivity";
	/**
	 * A single instance is registered for two actions in onCreate. The one unregisterReceiver call
	 * in onDestroy removes both registrations.
	 */
	DeviceDiscoveredReceiver receiver;
	private LinearLayout rootLayout;
	/**
	 * Return Intent extra
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
	RecyclerView rvPairedDevices,rvNewDevices;
	BluetoothAdapter btAdapter;
	// Array adapter for newly discovered devices
	static ArrayAdapter<String> newDevicesArrayAdapter;
	/**
	 * Both lists hold the same "name, newline, MAC address" strings as the matching ArrayAdapters,
	 * plus any placeholder row. They are passed to the RecyclerView adapters.
	 */
	ArrayList<String> pairedDevicesList = new ArrayList<String>();
	ArrayList<String> newScannedDevicesList = new ArrayList<String>();
	private String strSetSpeechItem="";
	/**
	 * Each starts at -1 and is passed unchanged to its recycler adapter whenever that adapter is
	 * rebuilt.
	 */
	int histrorySwipeItem=-1;
	int histrorySwipeItemNewDevices=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before the decor view is made (getDecorView below),
		// or they are not applied.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// The visible display frame sets the window size at 90 percent in each direction; for
		// example, a 1080 by 2000 frame gives a 972 by 1800 window.
		Rect displayRectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.activity_device_list, null);
		popupView.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
		popupView.setMinimumHeight((int)(displayRectangle.height() * 0.9f));
		getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));
		// The dialog-styled activity is not closed by touches outside it, so the user must pick a
		// device or back out.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_device_list);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
		// This must follow the findViewById for rootLayout, since setSelfVoicing attaches its
		// touch listener to that view.
		setSelfVoicing();
		rvPairedDevices = findViewById(R.id.rv_paired_devices);
		rvNewDevices = findViewById(R.id.rv_new_devices);
		// The parent of the system title view is recoloured only when remote connection mode is
		// off and that view exists.
		if(!Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_remote_connection_mode)) {
			final View titleView = getWindow().findViewById(android.R.id.title);
			if (titleView != null) {
				ViewParent parent = titleView.getParent();
				if (parent != null && (parent instanceof View)) {
					View parentView = (View) parent;
					parentView.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
				}
			}
		}
		// Set result CANCELED incase the user backs out
		setResult(Activity.RESULT_CANCELED);

		// Spoken prompts are made only when system accessibility is off and the self-voicing
		// preference is on. The scan and paired-item click handlers below follow the same rule.
		if(!CommonClass.accessibilityEnable(DeviceListActivity.this)){
			if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)){
				AccessibilityUtil.getInstance().sayMessage(getString(R.string.select_device),DeviceListActivity.this);
			}

		}
		// Initialize the button to perform device discovery
		Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!CommonClass.accessibilityEnable(DeviceListActivity.this)) {
					if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
						AccessibilityUtil.getInstance().sayMessage(getString(R.string.button_scan)+" clicked",DeviceListActivity.this);
					}
				}
				doDiscovery();
			}

		});


		final ArrayAdapter<CharSequence> pairedDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.device_name);
		newDevicesArrayAdapter = new ArrayAdapter<>(this, R.layout.device_name);

		// Find and set up the ListView for paired devices
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row text is the device name, a newline, then the MAC address, or a
				// placeholder phrase.
				String info = pairedListView.getItemAtPosition(position).toString();
				if(!CommonClass.accessibilityEnable(DeviceListActivity.this)) {
					if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
						AccessibilityUtil.getInstance().sayMessage(info + " selected",DeviceListActivity.this);
					}
				}
				deviceListViewItemClick(info);
			}
		});

		// Find and set up the ListView for newly discovered devices
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String info = newDevicesListView.getItemAtPosition(position).toString();
				deviceListViewItemClick(info);
			}
		});
		receiver = new DeviceDiscoveredReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The receiver is registered before discovery can start, so no found-device broadcast is
		// missed.
		registerReceiver(receiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
		btAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

		// If there are paired devices, add each one to the ArrayAdapter
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// Devices with a null name are skipped, and only names containing one of the three
				// model strings are listed.
				if (device.getName() != null && (device.getName().contains("Orbit Reader 20") || device.getName().contains("Refreshabraille")
				|| device.getName().contains("Orbit Reader 40"))) {
					pairedDevicesArrayAdapter.add(device.getName()
							+ "\n" + device.getAddress());
					pairedDevicesList.add(device.getName()
							+ "\n" + device.getAddress());
					// The recycler adapter is rebuilt after each matching device, so it always
					// reflects the full list so far.
					setAdapterPairedDevices();
				}
			}
			// Bonded devices exist, but none of them match, so the same placeholder row and scan
			// button text are used as when nothing is bonded.
			if (pairedDevicesArrayAdapter.getCount() <= 0) {
				findViewById(R.id.title_paired_devices).setVisibility(View.GONE);
				CharSequence noDevices = getText(R.string.none_paired);
				pairedDevicesList.add(noDevices.toString());
				setAdapterPairedDevices();
				pairedDevicesArrayAdapter.add(noDevices);
				scanButton.setText(getString(R.string.button_scan));
			} else {
				scanButton.setText(getString(R.string.button_scan_for_new_devices));
			}
		} else {
			findViewById(R.id.title_paired_devices).setVisibility(View.GONE);
			CharSequence noDevices = getText(R.string.none_paired);
			pairedDevicesList.add(noDevices.toString());
			setAdapterPairedDevices();
			pairedDevicesArrayAdapter.add(noDevices);
			scanButton.setText(getString(R.string.button_scan));
		}
	}


	/**
	 * Start device discover with the BluetoothAdapter
	 */
	void doDiscovery() {
		// The new-devices title is shown even when the method returns early because a scan is
		// already running.
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// Nothing to do if discovery is already running
		if (btAdapter.isDiscovering()) {
			return;
		}

		// Show indeterminate progress in the title bar
		setTitle(R.string.scanning);
		setProgressBarIndeterminateVisibility(true);

		// Remove items from the list if the device is previously scanned and shown in the list
		newDevicesArrayAdapter.clear();
		newScannedDevicesList.clear();
		setAdapterNewScannedDevices();
		// Request discover from BluetoothAdapter
		btAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if (btAdapter != null) {
			// Discovery runs at the adapter level, so it is cancelled here, or it would keep
			// running after this screen closes.
			btAdapter.cancelDiscovery();
		}
		// Unregister broadcast listeners
		unregisterReceiver(receiver);
	}

	/**
	 * Perform Paired Device item click from the listView
	 * @param info device name and MAC address, separated by a newline
	 */
	void deviceListViewItemClick(String info) {

		// Rows whose text contains either placeholder phrase are ignored, so tapping an empty-list
		// row neither sets a result nor closes the screen.
		if (!(info.contains("No devices found") || info.contains("No devices have been paired"))) {
			// Cancel discovery because it's costly and we're about to connect
			btAdapter.cancelDiscovery();
			Constants.LastAttempt_ConnectedDevice = info.toString();
			// Get the device MAC address, which is the last 17 chars in the View
			String address = info.substring(info.length() - 17);
			// Create the result Intent and include the MAC address
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			// Set result and finish this Activity
			setResult(Activity.RESULT_OK, intent);
			// Closing the activity delivers RESULT_OK together with the address extra to the
			// caller.
			finish();

		}
	}

	@Override
	public void historyItemClickListener(String  type, String  deviceInfo) {


		// Both branches make the same call, so the type string does not change the outcome.
		if (type.equalsIgnoreCase("Paired Devices")) {

			deviceListViewItemClick(deviceInfo);

		}else {

			deviceListViewItemClick(deviceInfo);
		}

	}


	@Override
	public void historyItemClickListenerForTranslation(String translatedText, String voiceCode) {

	}

	// The BroadcastReceiver that listens for discovered devices and
	// changes the title when discovery is finished
	public class DeviceDiscoveredReceiver extends BroadcastReceiver {

		Activity chatActivity;

		public DeviceDiscoveredReceiver(Activity activity) {
			this.chatActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (device != null) {
					// If it's already paired, skip it, because it's been listed already
					if (device.getBondState() != BluetoothDevice.BOND_BONDED && !isNullOrWhiteSpace(device.getName())) {
						// add the name and the MAC address of the object to the arrayAdapter

						if (device.getName().contains("Orbit Reader 20")
								|| device.getName().contains("Orbit Reader 40") || device.getName().contains("Refreshabraille")) {
							// getPosition matches equal strings, so a device reported more than
							// once in a scan is added only once. When the adapter is empty, the
							// else branch adds the device the same way.
							if(newDevicesArrayAdapter.getCount() > 0)
							{
								if(newDevicesArrayAdapter.getPosition(device.getName()
								+ "\n" + device.getAddress())<0) {
									newDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());

									newScannedDevicesList.add(device.getName() + "\n" + device.getAddress());
									setAdapterNewScannedDevices();
								}
							} else {
								newDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());

								newScannedDevicesList.add(device.getName() + "\n" + device.getAddress());
								setAdapterNewScannedDevices();
							}
						}
					}
				}
			} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
				chatActivity.setProgressBarIndeterminateVisibility(false);
				chatActivity.setTitle(R.string.select_device);
				// A placeholder row is added only if the scan found no matching device.
				// doDiscovery clears it again before the next scan.
				if (newDevicesArrayAdapter.getCount() == 0) {
					// DeviceDiscoveredReceiver is an inner class, so getText here resolves to the
					// enclosing activity's method.
					String noDevices = getText(R.string.none_found).toString();
					newScannedDevicesList.add(noDevices.toString());
					setAdapterNewScannedDevices();
					newDevicesArrayAdapter.add(noDevices);
				}
			}
		}

		/**
		 * Returns true for null, for the empty string, and for strings made only of whitespace;
		 * for example, "  " gives true and " a" gives false.
		 */
		private boolean isNullOrWhiteSpace(String str){
			if (str == null) {
				return true;
			}

			for (int i = 0; i < str.length(); i++) {
				if (!Character.isWhitespace(str.charAt(i))) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Set paired devices in the list
	 */
	private void setAdapterPairedDevices() {
		// Each call builds a new layout manager and adapter from the whole list rather than
		// updating the existing adapter. Any exception is printed and the old adapter stays.
		try {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceListActivity.this, LinearLayoutManager.VERTICAL, false);
			rvPairedDevices.setLayoutManager(linearLayoutManager);
			PairedDeviceAdapter adapter = new PairedDeviceAdapter(DeviceListActivity.this,pairedDevicesList,this,histrorySwipeItem);
			rvPairedDevices.setAdapter(adapter);
		}
		catch (Exception e){
			e.printStackTrace();
		}


	}
	/**
	 * Set new Scanned devices in the list
	 */
	private void setAdapterNewScannedDevices() {
		try {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceListActivity.this, LinearLayoutManager.VERTICAL, false);
			rvNewDevices.setLayoutManager(linearLayoutManager);
			NewDeviceAdapter adapter = new NewDeviceAdapter(DeviceListActivity.this,newScannedDevicesList,this,histrorySwipeItemNewDevices);
			rvNewDevices.setAdapter(adapter);
		}
		catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * Set up self-voicing swipe handling on the root layout
	 */
	private void setSelfVoicing(){
		// The swipe listener is installed only when system accessibility is off and self-voicing
		// is on. In every other case the listener returns false, so touches reach the child views
		// as usual.
		if (!CommonClass.accessibilityEnable(getApplicationContext())) {

			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

				rootLayout.setOnTouchListener(new OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

					public void onSwipeRight() {
						performNextSwipe();
					}

					public void onSwipeLeft() {
						performPreviousSwipe();
					}

					public void onSwipeBottom() {
					}

					public void onSwipeTop() {

					}

					@Override
					public void onSelectedViewClickEvent() {
						performClickAction();


					}

				});
			}else {
				rootLayout.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			}
		}else {
			rootLayout.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
	}
	private void performClickAction() {
	}

	private void performNextSwipe(){
		// This sets the speech item only the first time, while it is still empty and the
		// paired-devices title is visible. Later swipes leave it unchanged.
		if(strSetSpeechItem.equalsIgnoreCase("") && findViewById(R.id.title_paired_devices).getVisibility() == View.VISIBLE){
			strSetSpeechItem = "Paired Devices Title";
		}

	}


	private void performPreviousSwipe() {

	}


}
