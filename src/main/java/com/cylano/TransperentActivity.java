/*
 * Shows R.layout.activity_transperent in a window that outside touches do not close. It chooses
 * between the two self-voicing setups with the same accessibility and preference test as the
 * translation table screens, and stops speech when destroyed.
 */
package com.cylano;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.cylano.utils.Preferences;

public class TransperentActivity extends Activity {
    private LinearLayout llRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_transperent);

        if((CommonClass.accessibilityEnable(getApplicationContext())) || (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled") == false)) {
            initializeSelfVoicing(false);
        }else {
            initializeSelfVoicing(true);
            setDefaultTextSelected();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccessibilityUtil.getInstance().stopTTS();
    }

    private void initializeSelfVoicing(boolean isFragmentAccessMode){

    }

    private void setDefaultTextSelected() {

    }
}
