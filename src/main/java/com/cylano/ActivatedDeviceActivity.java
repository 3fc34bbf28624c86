/*
 * Shows the names of the activated devices, held in shared Constants, as a list in a dialog-style
 * window, and closes when any row is tapped. The result is set to cancelled at start and is not
 * changed anywhere in this code.
 */
package com.cylano;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * This Activity appears as a dialog. It lists the activated devices.
 */
public class ActivatedDeviceActivity extends Activity {

    /**
     * The on-click listener for all devices in the ListView
     */
    private AdapterView.OnItemClickListener mActivatedDeviceClickListener
            = new AdapterView.OnItemClickListener() {
        // Any tap, the placeholder row included, just finishes the activity; the row's position is
        // not used.
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            ActivatedDeviceActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_activated_device_list);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);


        // Setup the array adapter for the list
        ArrayAdapter<String> activatedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.activated_device_name);

        // Find and set up the ListView
        ListView activatedDevicesListView = (ListView) findViewById(R.id.id_activated_device_list);
        activatedDevicesListView.setAdapter(activatedDevicesArrayAdapter);
        activatedDevicesListView.setOnItemClickListener(mActivatedDeviceClickListener);


        // Only the first totalDeviceActivated entries of the array are shown, in array order.
        for(int i=0;i<Constants.totalDeviceActivated;i++){
            activatedDevicesArrayAdapter.add(Constants.activatedOR20Device[i]);
        }

        // With no devices the list gets one placeholder row, so it is never empty.
        if(activatedDevicesArrayAdapter.getCount()<=0) {
            activatedDevicesArrayAdapter.add(getResources().getText(R.string.none_activated_device).toString());
        }

        // Past ten rows, the list height is capped at ten and a half rows, measured from the first
        // row with unspecified size. A 48-pixel row gives 504 pixels, and the half row shows there
        // is more to scroll.
        if(activatedDevicesArrayAdapter.getCount() > 10){
            View listItem = activatedDevicesArrayAdapter.getView(0, null, activatedDevicesListView);
            listItem.measure(0, 0);
            activatedDevicesListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(10.5 * listItem.getMeasuredHeight())));
            activatedDevicesListView.setSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void doDiscovery() {

    }
}
