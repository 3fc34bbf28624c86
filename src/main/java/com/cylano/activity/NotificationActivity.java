/*
 * A plain Activity that shows the notification layout and has no further behaviour.
 */
package com.cylano.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cylano.R;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notification);
	}
}
