/*
 * Lets the user choose between classroom mode and remote mode, saves that choice in Preferences
 * and moves on to the next screen. onCreate reads the launch extras, binds the views and then
 * calls prepareView. If a choice is already saved and the screen was not opened from home,
 * prepareView jumps straight to callActivity; otherwise it wires listeners that each save two
 * flags and call callActivity. The ctr counter lets only the first of those calls navigate and
 * finish. When self-voicing is enabled and CommonClass.accessibilityEnable returns false, onResume
 * adds a swipe listener that moves a string-named focus cursor through the title, the two mode
 * rows and the back button, speaking each one.
 */
package com.cylano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.MainActivity;
import com.cylano.R;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

/**
 * Used both as the first-run mode picker and, with the "screen" extra set to true, as a screen the
 * caller opens to change the mode and get back RESULT_OK or RESULT_CANCELED.
 */
public class WelcomeScreenActivity extends AppCompatActivity {

    private
    Bundle extras;
    /**
     * Decides three things: whether a saved choice may skip this screen, whether the back button
     * is shown, and whether callActivity returns a result or starts MainActivity.
     */
    private boolean isFromHome=false;
    private TextView screenHeader, tvRemote, tvClassroom;
    private AppCompatButton btnBack;
    /**
     * Swipe-navigation cursor, compared ignoring case; the values used are "title", "rbClassroom",
     * "rbRemote" and "backButton", and empty means nothing has been focused yet.
     */
    private String selectedFocusedItem = "";
    private RadioButton rbClassroomMode, rbRemoteMode;
    private LinearLayout llTeacher, llStudent, llRadio, llSelectRole, llWelcomeScreen;
    /**
     * Filled by showDialog with the self-voicing prompt.
     */
    AlertDialog alert;
    private LinearLayout llRootLayout, llClassroom, llRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_remote_mode);
        // Extras must be read before prepareView, which branches on isFromHome, and the views must
        // be bound before prepareView sets their text and listeners.
        getExtrasValue();
        initView();
        prepareView();

    }

    /**
     * Bundle.getBoolean returns false for a missing key, so a launch without the extra behaves the
     * same as a launch with "screen" set to false.
     */
    private void getExtrasValue() {
        extras=getIntent().getExtras();
        if(extras!=null){
            isFromHome=extras.getBoolean("screen");
        }
    }

    private void initView() {
        llRootLayout = findViewById(R.id.ll_root_layout);
        btnBack = findViewById(R.id.btn_back);
        screenHeader = findViewById(R.id.txt_header_select_role);
        rbClassroomMode = findViewById(R.id.rb_teacher);
        rbRemoteMode = findViewById(R.id.rb_student);
        tvClassroom = findViewById(R.id.tvClassroom);
        tvRemote = findViewById(R.id.tvRemote);
        llTeacher = findViewById(R.id.llTeacher);
        llStudent = findViewById(R.id.llStudent);
        llRadio = findViewById(R.id.llRadio);
        llSelectRole = findViewById(R.id.llSelectRole);
        llWelcomeScreen = findViewById(R.id.llWelcomeScreen);
        llClassroom = findViewById(R.id.llClassroom);
        llRemote = findViewById(R.id.llRemote);

        // Starts with only the welcome panel visible; the radio and role-selection panels stay
        // hidden.
        llWelcomeScreen.setVisibility(View.VISIBLE);
        llRadio.setVisibility(View.GONE);
        llSelectRole.setVisibility(View.GONE);
    }

    private void prepareView() {
        // Resets the guard so the first callActivity after this setup is the one that navigates.
        ctr = 0;
        try {

            // A first-run launch whose mode was already chosen skips the screen entirely, and the
            // early return keeps any listeners from being attached.
            if (!isFromHome ) {
                if(Preferences.getInstance().getPrefBoolean("pref_show_welcome_screen")) {
                    callActivity();
                    return;
                }
            }

            setFontSize();

            // The tutorial offer opens on top while this activity keeps setting up underneath, so
            // the mode choice is still waiting when the user comes back.
            if(!Preferences.getInstance().getPrefBoolean("pref_show_tutorial_option")){
                Intent intent = new Intent();
                intent.setClass(this, ShowOptionForTutorialActivity.class);
                startActivity(intent);
            }

            screenHeader.setText(getString(R.string.select_your_mode));
            screenHeader.setContentDescription(getString(R.string.select_your_mode));
            rbClassroomMode.setText(getString(R.string.classroom_mode));
            rbRemoteMode.setText(getString(R.string.remote_mode));
            // On first run there is nothing to go back to. From home, the saved mode is
            // pre-checked; this happens before the listeners below are attached, so the pre-check
            // does not trigger navigation.
            if (!isFromHome) {
                btnBack.setVisibility(View.GONE);
            } else {
                if(Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")){
                    rbClassroomMode.setChecked(true);
                } else {
                    rbRemoteMode.setChecked(true);
                }
            }

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves both preference flags untouched, so the caller can tell a cancel from
                    // a new choice.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            // Tapping a whole row saves the choice and marks the welcome screen as done, so a
            // later first-run launch skips it.
            llRemote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
                    Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", false);
                    callActivity();
                }
            });

            llClassroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
                    Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
                    callActivity();
                }
            });

            // One tap on a radio can fire both this listener and the click listener below. For
            // example, tapping an unchecked rbRemoteMode runs onCheckedChanged first: ctr becomes
            // 1, so it navigates and finishes. The onClick that follows makes ctr 2 and does
            // nothing.
            rbRemoteMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
                        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", false);
                        callActivity();
                    }
                }
            });

            rbClassroomMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
                        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
                        callActivity();
                    }
                }
            });

            // Covers a tap on a radio that is already checked, as with the mode pre-checked from
            // home. Such a tap does not change the checked state, so onCheckedChanged never fires.
            rbRemoteMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rbRemoteMode.isChecked()) {
                        Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
                        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", false);
                        callActivity();
                    }
                }
            });

            rbClassroomMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rbClassroomMode.isChecked()) {
                        Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
                        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
                        callActivity();
                    }
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
            callActivity();
        }
    }

    /**
     * Counts callActivity calls; only the call that makes it 1 acts, so the several listeners that
     * can fire for one tap navigate only once.
     */
    int ctr = 0;
    /**
     * Goes forward when either the remote-connection flag or the classroom flag is set: from home
     * by returning RESULT_OK, otherwise by starting MainActivity. With neither flag set, as when
     * remote mode is picked before any remote connection mode exists, it opens
     * SelectRemoteModeActivity with the "welcome" extra.
     */
    private void callActivity() {
        ctr++;
        if (ctr == 1) {
            if(Preferences.getInstance().getPrefBoolean("pref_is_remote_connection_mode_selected") ||
                    Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")){
                Log.e("WelcomeScreen","::>>>else enter...");
                if(isFromHome){
                    Log.e("WelcomeScreen","::>>>else if enter...");
                    setResult(RESULT_OK);
                } else {
                    Log.e("WelcomeScreen","::>>>else else enter...");
                    Intent intent=new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
            } else {
                Log.e("WelcomeScreen","::>>>if enter...");
                Intent intent=new Intent();
                intent.putExtra("screen", "welcome");
                intent.setClass(this, SelectRemoteModeActivity.class);
                startActivity(intent);
            }
            // Finishing in every branch keeps this screen out of the back stack, and from home it
            // delivers the result that was set.
            finish();
        }
    }

    /**
     * Maps the global Constants.FONT_SIZE to a dimension for both radios; any other value keeps
     * the size from the layout. getDimension returns pixels, so COMPLEX_UNIT_PX applies them
     * without scaling them a second time.
     */
    void setFontSize(){
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT){
                rbRemoteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbClassroomMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT){
                rbRemoteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbClassroomMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT){
                rbRemoteMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbClassroomMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With system accessibility on or self-voicing off, passing false installs no swipe
        // listener and leaves the default touch handling alone.
        if(CommonClass.accessibilityEnable(getApplicationContext()) || !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
            initializeSelfVoicing(false);
        } else {
            initializeSelfVoicing(true);
            // The 500 ms delay gives the layout time to appear before the title is focused and
            // spoken. The empty check means that resuming after swiping away keeps the current
            // cursor instead of jumping back to the title.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedFocusedItem.equalsIgnoreCase("")) {
                        selectedFocusedItem = "title";
                        screenHeader.requestFocus();
                        screenHeader.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        AccessibilityUtil.getInstance().sayMessage(screenHeader.getText().toString() + " swipe to navigate", WelcomeScreenActivity.this);
                    }
                }
            }, 500);
        }
    }

    /**
     * Saves the "dialog shown" flag before building the dialog, so both buttons read true and call
     * initializeSelfVoicing with true; the listener is then installed, carrying whichever
     * self-voicing setting was just saved.
     */
    private void showDialog() {
        AccessibilityUtil.getInstance().sayMessage("Do you wish to turn on self voicing", this);
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_dialog_shown", true);
        if (!CommonClass.accessibilityEnable(this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            AccessibilityUtil.getInstance().sayMessage("", this);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user has to answer Yes or No and the flag is always saved one way
        // or the other.
        builder.setMessage("Do you wish to turn on self-voicing?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
                        AccessibilityUtil.getInstance().sayMessage("Self voicing turned on", WelcomeScreenActivity.this);
                        initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
                        AccessibilityUtil.getInstance().sayMessage("Self voicing turned off", WelcomeScreenActivity.this);
                        initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));
                    }
                });
        alert = builder.create();
        if (!(alert.isShowing())) {
            alert.show();
        }
    }

    /**
     * Installs the swipe handler on the root layout only when system accessibility is off and the
     * caller passes true. The handler gets the current self-voicing flag.
     */
    private void initializeSelfVoicing(boolean isSelfVoicingDialogShown) {
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isSelfVoicingDialogShown) {
                llRootLayout.setOnTouchListener(new OnSwipeTouchListener(WelcomeScreenActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    @Override
                    public void onSwipeRight() {
                        nextFocusValue();
                    }

                    @Override
                    public void onSwipeLeft() {
                        previousFocusValue();
                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        // Clears the highlight first, then clicks the radio; that click checks it
                        // and fires the listeners above, which save the mode and call
                        // callActivity.
                        if (selectedFocusedItem.equalsIgnoreCase("rbClassroom")) {
                            rbClassroomMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                            rbClassroomMode.performClick();
                            tvClassroom.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                            tvClassroom.performClick();
                        } else if (selectedFocusedItem.equalsIgnoreCase("rbRemote")) {
                            rbRemoteMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                            rbRemoteMode.performClick();
                            tvRemote.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                            tvRemote.performClick();
                        } else if (selectedFocusedItem.equalsIgnoreCase("backButton")) {
                            btnBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                            btnBack.performClick();
                        }
                    }

                    // Vertical swipes are ignored on this screen.
                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }
                });
        }

    }

    /**
     * Moves the cursor forward from empty or backButton to title, then to rbClassroom, then to
     * rbRemote; at rbRemote a further right swipe does nothing. The rows are highlighted through
     * their text views, and each step clears the previous highlight before setting the next one.
     */
    public void nextFocusValue() {
        if (selectedFocusedItem.equalsIgnoreCase("") || selectedFocusedItem.equalsIgnoreCase("backButton")) {
            Log.e("WelcomeScreenActivity","::>>if enter");
            btnBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "title";
            screenHeader.requestFocus();
            screenHeader.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(screenHeader.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("title")) {
            Log.e("WelcomeScreenActivity","::>>else if enter");
            screenHeader.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "rbClassroom";
            tvClassroom.requestFocus();
            tvClassroom.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.radio_control_selected, rbClassroomMode.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("rbClassroom")) {
            Log.e("WelcomeScreenActivity","::>>else if2 enter");
            tvClassroom.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "rbRemote";
            tvRemote.requestFocus();
            tvRemote.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.radio_control_selected, rbRemoteMode.getText().toString()), this);
        }

    }

    /**
     * Moves the cursor back from rbRemote to rbClassroom to title. Going from title to backButton
     * happens only when isFromHome, because the back button is hidden otherwise; at backButton or
     * with an empty cursor nothing happens.
     */
    private void previousFocusValue() {
        if (selectedFocusedItem.equalsIgnoreCase("title") && isFromHome) {
            screenHeader.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "backButton";
            // Focus stays on the header while the back button gets the highlight and the spoken
            // hint; a later selection click reaches btnBack through the cursor value.
            screenHeader.requestFocus();
            AccessibilityUtil.getInstance().sayMessage("Button back tap to click", WelcomeScreenActivity.this);
            btnBack.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else if (selectedFocusedItem.equalsIgnoreCase("rbClassroom")) {
            rbClassroomMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            tvClassroom.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "title";
            screenHeader.requestFocus();
            AccessibilityUtil.getInstance().sayMessage(screenHeader.getText().toString(), WelcomeScreenActivity.this);
            screenHeader.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else if (selectedFocusedItem.equalsIgnoreCase("rbRemote")) {
            // The cursor is updated first, so the highlight and the spoken hint below match the
            // classroom row that is now selected.
            selectedFocusedItem = "rbClassroom";
            rbRemoteMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            tvRemote.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            tvClassroom.requestFocus();
            tvClassroom.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.radio_control_selected, rbClassroomMode.getText().toString()), this);
        }

    }
}
