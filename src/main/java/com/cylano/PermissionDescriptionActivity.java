/*
 * Shows a dialog-style explanation of a permission with an OK button and reports its dismissal to
 * the caller. When system accessibility is off and the self-voicing preference is on, swipes on
 * the root layout move a highlight through title, description and OK in that order. Each
 * highlighted item is spoken through AccessibilityUtil, and a select gesture on OK clicks it. The
 * current item is kept in selectedFocusedItem, which the next, previous and click helpers read and
 * update. Pressing OK returns RESULT_OK with a "dialog" extra, and speech is stopped in onDestroy.
 */
package com.cylano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

public class PermissionDescriptionActivity extends Activity implements View.OnClickListener {

    public final int FONT_SIZE = 8;
    private LinearLayout llRootLayout;
    /**
     * Holds the current self-voicing item: empty before any selection, then "title", "txtDesc" or
     * "btnOk". It is always compared ignoring case.
     */
    private String selectedFocusedItem = "";
    private TextView txtTitle, txtDesc;
    private AppCompatButton btnOk;
    private String txtTitleTxt = "", btnOkTxt = "";
    private String btnCancelText = "";
    private String fromScreen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Touches outside the window do not close it, so the dialog has to be left another way.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_permission_description);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.font_setting, null);


        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.9f));
        // Example: a 1080 x 1920 visible frame gives a 972 x 1728 window.
        getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f)); //Controling width and height.

        // The title bar is recolored only when remote connection mode is off. The color goes on
        // the title view's parent, and that step is skipped if the parent is not a View.
        if (!Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_remote_connection_mode)) {
            View title = getWindow().findViewById(android.R.id.title);
            if (title != null) {
                ViewParent parent = title.getParent();
                if ((parent != null) && parent instanceof View) {
                    ((View) parent).setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
                }
            }
        }
        llRootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);

        txtTitle = (TextView) findViewById(R.id.txt_title_permission);
        txtDesc = (TextView) findViewById(R.id.txt_permission_desc);
        btnOk = (AppCompatButton) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        Log.e("PermissionDesc", "::>>" + Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled));
        // Self voicing starts with the title highlighted and spoken; otherwise plain touch
        // handling is kept.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
            Log.e("PermissionDesc", "::>>>if enter");
            initializeSelfVoicing(true);
            setDefaultTextSelected();
        } else {
            Log.e("PermissionDesc", "::>>>else enter");
            initializeSelfVoicing(false);
        }

    }

    /**
     * Does the same as the first step of setNextSelfVoicingItem, so the next right swipe moves to
     * the description.
     */
    private void setDefaultTextSelected() {
        selectedFocusedItem = "title";
        txtTitle.requestFocus();
        txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), PermissionDescriptionActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech so it does not go on after the dialog is gone.
        AccessibilityUtil.getInstance().stopTTS();
    }

    private void initializeSelfVoicing(boolean selfVoicing) {
        Log.e("PermissionDescription", "::>>>initializeSelfVoicing: " + selfVoicing);
        // The accessibility condition is checked again here, so passing true has no effect while
        // system accessibility is on.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && selfVoicing) {
            Log.e("PermissionDescription", "::>>>initializeSelfVoicing: if enter ");
            // Right swipe moves forward, left swipe moves back, vertical swipes are ignored, and
            // the listener's select event runs performFocusValueClick.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(this,
                    Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
                }

                @Override
                public void onSwipeBottom() {
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

        } else {
            Log.e("PermissionDescription", "::>>>initializeSelfVoicing: else enter ");
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so normal click handling still
                    // runs.
                    return false;
                }
            });
            btnOk.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

        }
    }

    /**
     * Moves forward one item: empty to title, title to description, description to OK; on OK
     * nothing changes. Each step clears the old highlight, focuses the new view, highlights it
     * with colorPrimary and speaks its text.
     */
    private void setNextSelfVoicingItem() {
        Log.e("PermissionDescription", "::>>>setNextSelfVoicing:");
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            Log.e("PermissionDescription", "::>>>setNextSelfVoicing: if enter ");
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), PermissionDescriptionActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("title")) {
            Log.e("PermissionDescription", "::>>>setNextSelfVoicing: else if enter ");
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "txtDesc";
            txtDesc.requestFocus();
            txtDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtDesc.getText().toString(), PermissionDescriptionActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("txtDesc")) {
            Log.e("PermissionDescription", "::>>>setNextSelfVoicing: else if2 enter");
            txtDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), PermissionDescriptionActivity.this);
        }
    }

    /**
     * Moves back one item: OK to description, description to title. On the title, or with nothing
     * selected, nothing happens.
     */
    private void setPreviousSelfVoicingItem() {
        Log.e("PermissionDescription", "::>>>setPreviousSelfVoicing:");
        if (selectedFocusedItem.equalsIgnoreCase("txtDesc")) {
            Log.e("PermissionDescription", "::>>>setPreviousSelfVoicing: if enter");
            txtDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), PermissionDescriptionActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            Log.e("PermissionDescription", "::>>>setPreviousSelfVoicing: else if enter");
            btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "txtDesc";
            txtDesc.requestFocus();
            txtDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtDesc.getText().toString(), PermissionDescriptionActivity.this);
        }
    }

    private void performFocusValueClick() {
        Log.e("PermissionDescription", "::>>>performFocusValueClick:");
        // Only the OK item has an action; a select on the title or description does nothing.
        if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.performClick();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            Log.e("Permission", "::>>>RESULT_OK finish");
            // The message is spoken before finish, and the "dialog" extra tells the caller the
            // dialog was dismissed.
            AccessibilityUtil.getInstance().sayMessage("Allow Obit Teacher Remote to access this device's location", PermissionDescriptionActivity.this);
            Intent result = new Intent();
            result.putExtra("dialog", "dismissed");
            setResult(RESULT_OK, result);
            finish();
        } else if (view.getId() == R.id.btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
