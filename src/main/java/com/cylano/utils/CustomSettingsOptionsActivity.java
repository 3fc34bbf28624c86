/*
 * Shows a settings menu in a window sized to the visible screen area and anchored top-right. It
 * reports the user's choice by storing an action string in Constants.selectedActionOption and
 * finishing with RESULT_OK. onCreate sizes the window, reads the remote and teacher flags from the
 * intent and binds the views; prepareView then sets labels, visibility and click handling. When
 * CommonClass.accessibilityEnable reports false and the self-voicing preference is on, swipes walk
 * a fixed item order kept in selectedFocusedItem, and a select gesture acts on the highlighted
 * item. Otherwise ordinary taps go through onClick, and both paths end in setOurPutValue.
 */
package com.cylano.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;

/**
 * Registers itself as the click listener of every menu item, so onClick is the single tap
 * dispatcher and must know each item's id.
 */
public class CustomSettingsOptionsActivity extends Activity implements View.OnClickListener {

    public final int FONT_SIZE = 8;
    /**
     * Key of the item currently highlighted for self-voicing navigation; the empty string means no
     * item. setNextSelfVoicingItem, setPreviousSelfVoicingItem and performFocusValueClick all
     * branch on this key ignoring case, so a key spelled differently in one of them breaks the
     * chain at that item.
     */
    private String selectedFocusedItem = "";
    /**
     * Both come from intent extras in getBundleExtras and stay false when the caller sends none.
     * isRemoteConnected hides the role item and drops it from the swipe order, and the two flags
     * together decide whether the keyboard item appears.
     */
    private boolean isRemoteConnected = false, isTeacherModeSelected = false;
    /**
     * Menu entries bound in initView. Each one's id selects an action string in onClick, and most
     * of them also take part in swipe navigation.
     */
    private TextView txtChangeYourRole, txtChangeSelectTranslationTable, txtFontSetting, txtReadaFileFromPhone
            , txtVersion, txtEnableLogging, txtSelfVoicingSettings, txtBrailleSettings, txtReadScreenTextSettings, txtHideKeyBoard, txtGoToTutorial
            , txtGoToSettings, txtGoToAppDrawer, txtChangeYourMode, txtSendFile;

    /**
     * Root container of the menu. In self-voicing mode it gets a swipe listener, so gestures over
     * empty space still move the selection.
     */
    private LinearLayout llRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping outside the window closes the menu in every case except one: accessibilityEnable
        // reports false and the self-voicing preference is on. In that mode touches drive swipe
        // navigation, and an outside touch would otherwise finish the activity with no result set.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                setFinishOnTouchOutside(false);
            } else {
                setFinishOnTouchOutside(true);
            }
        } else {
            setFinishOnTouchOutside(true);
        }

        // The layout must be set before initView looks up its views. findViewById returns null for
        // an id missing from this layout, and prepareView would then fail on the first call
        // through that field.
        setContentView(R.layout.activity_settings_options);
        Rect rectangle = new Rect();
        Window window = getWindow();
        // Fills the rectangle with the part of the screen visible to this window, the area left
        // after the system bars; its size then sizes the window.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.activity_settings_options, null);
        popupView.setMinimumWidth((int) (rectangle.width() * 1f));
        popupView.setMinimumHeight((int) (rectangle.height() * 1f));
        // Sizes the window to the visible frame. Scaling by 1f leaves the size unchanged, so a
        // 1080 by 2200 frame gives a 1080 by 2200 window.
        getWindow().setLayout((int) (rectangle.width() * 1f), (int) (rectangle.height() * 1f));
        // The attributes are read, changed and then written back with setAttributes, because
        // editing the returned object alone does not update the window.
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the top-right corner of the screen.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // Clears only the dim-behind bit with a mask and leaves the other window flags as they
        // were, so the screen behind the menu is not darkened.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        // Starts with no item selected. prepareView may then set the first selection, so this
        // reset must come before it.
        selectedFocusedItem = "";

        // Order matters here. prepareView reads the flags that getBundleExtras sets and the views
        // that initView binds; running it earlier would use the default false flags or null views.
        getBundleExtras();
        initView();
        prepareView();
    }

    /**
     * With no extras, both flags keep their false defaults. With extras, a missing key also reads
     * as false, since Bundle.getBoolean defaults to false. For example, a caller that passes only
     * isRemoteConnected=true ends with the role item hidden, and the keyboard item hidden too
     * because isTeacherModeSelected stays false.
     */
    private void getBundleExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRemoteConnected = extras.getBoolean("isRemoteConnected");
            isTeacherModeSelected = extras.getBoolean("isTeacherModeSelected");
        }
    }

    /**
     * Binds every menu view by id from activity_settings_options. The casts assume each id is a
     * TextView in that layout.
     */
    private void initView() {
        llRootLayout = findViewById(R.id.ll_root_layout);

        // The role item lives under id_change_remote_mode and the mode item under
        // id_change_your_mode, and onClick dispatches on these same ids.
        txtChangeYourRole = (TextView) findViewById(R.id.id_change_remote_mode);
        txtChangeSelectTranslationTable = (TextView) findViewById(R.id.id_Translation_Table);
        txtFontSetting = (TextView) findViewById(R.id.id_FontSetting_OnlineMode);
        txtReadaFileFromPhone = (TextView) findViewById(R.id.id_read_a_file);
        txtVersion = (TextView) findViewById(R.id.id_AppVersion);
        txtEnableLogging = (TextView) findViewById(R.id.id_LoggingMenu);
        txtSelfVoicingSettings = (TextView) findViewById(R.id.id_self_voicing);
        txtBrailleSettings = (TextView) findViewById(R.id.id_display_braille_font);
        txtReadScreenTextSettings = (TextView) findViewById(R.id.id_set_talkback_content);
        txtHideKeyBoard = (TextView) findViewById(R.id.id_set_teacher_virtual_keyboard);
        txtGoToTutorial = (TextView) findViewById(R.id.id_go_to_tutorials);
        txtGoToSettings = (TextView) findViewById(R.id.id_Settings);
        // txtGoToAppDrawer is bound to id_Close_Application, which is the id onClick checks for
        // this item.
        txtGoToAppDrawer = (TextView) findViewById(R.id.id_Close_Application);
        txtChangeYourMode = (TextView) findViewById(R.id.id_change_your_mode);
        txtSendFile = (TextView) findViewById(R.id.id_sendfile);
    }

    /**
     * Sets up the menu from the current state in one pass. It first picks the touch mode through
     * initializeSelfVoicing, then sets the toggle labels from preferences and visibility from the
     * intent flags. It then attaches the shared click listener, and last, in self-voicing mode,
     * sets the initial highlight and its spoken announcement.
     */
    private void prepareView() {

        // Swipe navigation is turned on only when accessibilityEnable reports false and the
        // self-voicing preference is on. Every other combination installs pass-through touch
        // listeners.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {

            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                initializeSelfVoicing(true);
            } else {
                initializeSelfVoicing(false);
            }
        } else {
            initializeSelfVoicing(false);
        }

        // Each label gets the same string as its text and its content description, so what is
        // shown and what an accessibility service speaks stay in step. The string chosen follows
        // the current preference value.
        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            txtSelfVoicingSettings.setText(getString(R.string.trun_off_self_voicing));
            txtSelfVoicingSettings.setContentDescription(getString(R.string.trun_off_self_voicing));
        } else {
            txtSelfVoicingSettings.setText(getString(R.string.trun_on_self_voicing));
            txtSelfVoicingSettings.setContentDescription(getString(R.string.trun_on_self_voicing));
        }

        // Same pattern for the braille item: one string when pref_is_braille_font_on is true, the
        // other otherwise.
        if (Preferences.getInstance().getPrefBoolean("pref_is_braille_font_on")) {
            txtBrailleSettings.setText(getString(R.string.trun_on_braille_font));
            txtBrailleSettings.setContentDescription(getString(R.string.trun_on_braille_font));
        } else {
            txtBrailleSettings.setText(getString(R.string.trun_off_braille_font));
            txtBrailleSettings.setContentDescription(getString(R.string.trun_off_braille_font));
        }

        // Same pattern for the screen-text item, driven by pref_read_screen_text_on.
        if (Preferences.getInstance().getPrefBoolean("pref_read_screen_text_on")) {
            txtReadScreenTextSettings.setText(getString(R.string.trun_on_talkback_content));
            txtReadScreenTextSettings.setContentDescription(getString(R.string.trun_on_talkback_content));
        } else {
            txtReadScreenTextSettings.setText(getString(R.string.trun_off_talkback_content));
            txtReadScreenTextSettings.setContentDescription(getString(R.string.trun_off_talkback_content));
        }

        // The condition holds only when both flags are true. For teacher true and remote false it
        // reads true && (false || false), which is false, so the item is hidden; for teacher false
        // the first term already fails. This matches the check the swipe order uses for
        // hideKeyBoard.
        if (isTeacherModeSelected && (!isTeacherModeSelected || isRemoteConnected)) {
            // While the keyboard item is shown, its label follows pref_show_virtual_keyboard.
            if (Preferences.getInstance().getPrefBoolean("pref_show_virtual_keyboard")) {
                txtHideKeyBoard.setText(getString(R.string.hide_keyboard));
                txtHideKeyBoard.setContentDescription(getString(R.string.hide_keyboard));
            } else {
                txtHideKeyBoard.setText(getString(R.string.show_keyboard));
                txtHideKeyBoard.setContentDescription(getString(R.string.show_keyboard));
            }
        } else {
            txtHideKeyBoard.setVisibility(View.GONE);
        }

        // The logging label comes from the static Constants.ConnectionLogEnable flag, not from a
        // stored preference.
        if (Constants.ConnectionLogEnable) {
            txtEnableLogging.setText(getString(R.string.disable_logging));
            txtEnableLogging.setContentDescription(getString(R.string.disable_logging));
        } else {
            txtEnableLogging.setText(getString(R.string.enable_logging));
            txtEnableLogging.setContentDescription(getString(R.string.enable_logging));
        }

        // The role item is gone while the remote is connected. The swipe order passes over
        // changeRole under the same flag, so both must change together.
        if (isRemoteConnected) {
            txtChangeYourRole.setVisibility(View.GONE);
        } else {
            txtChangeYourRole.setVisibility(View.VISIBLE);
        }

        // Every item shares this activity as its click listener, including ones that are currently
        // hidden; a GONE view receives no taps.
        txtChangeYourRole.setOnClickListener(this);
        txtChangeSelectTranslationTable.setOnClickListener(this);
        txtFontSetting.setOnClickListener(this);
        txtReadaFileFromPhone.setOnClickListener(this);
        txtVersion.setOnClickListener(this);
        txtEnableLogging.setOnClickListener(this);
        txtSelfVoicingSettings.setOnClickListener(this);
        txtBrailleSettings.setOnClickListener(this);
        txtReadScreenTextSettings.setOnClickListener(this);
        txtHideKeyBoard.setOnClickListener(this);
        txtGoToTutorial.setOnClickListener(this);
        txtGoToSettings.setOnClickListener(this);
        txtGoToAppDrawer.setOnClickListener(this);
        txtChangeYourMode.setOnClickListener(this);
        txtSendFile.setOnClickListener(this);

        // In self-voicing mode the menu opens with changeMode already selected, highlighted and
        // announced, so the first right swipe goes straight to the item after it.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {

            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                selectedFocusedItem = "changeMode";
                txtChangeYourMode.requestFocus();
                txtChangeYourMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                // The spoken text is the control_selected string with the item's visible label
                // filled in.
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeYourMode.getText().toString()), this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech when the menu closes, so an announcement queued by the last swipe does not
        // keep playing after the menu is gone.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Chooses the touch behaviour for the root and the menu items. In swipe mode each gets an
     * OnSwipeTouchListener: right goes to the next item, left to the previous one, up and down do
     * nothing, and the select gesture acts on the highlighted item through performFocusValueClick
     * rather than on the view touched. Otherwise each gets a listener that returns false, which
     * leaves taps to the click listeners.
     */
    private void initializeSelfVoicing(boolean isSelfVoicingOn) {

        // The accessibility check is repeated here, so even a call with true falls back to plain
        // taps when accessibilityEnable reports true.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isSelfVoicingOn) {

            // Each OnSwipeTouchListener gets the self-voicing preference as a boolean read when it
            // is built. A later change to that preference reaches these listeners only when they
            // are built again.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                // Vertical swipes are left empty, so only horizontal swipes move the selection.
                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                // The select gesture ignores which view was touched and acts on
                // selectedFocusedItem. With nothing selected, performFocusValueClick does nothing.
                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            // Menu items get the same swipe listener as the root, so a gesture that starts on an
            // item is handled by the same navigation instead of only as a tap on that item.
            txtChangeYourRole.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtChangeSelectTranslationTable.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtFontSetting.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtReadaFileFromPhone.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtVersion.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtEnableLogging.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtSelfVoicingSettings.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtBrailleSettings.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtReadScreenTextSettings.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            // The keyboard item gets a listener even when it is hidden; a GONE view receives no
            // touches, so the listener only matters while the item is shown.
            txtHideKeyBoard.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtGoToTutorial.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            txtGoToAppDrawer.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });

            // goToSettings is attached last here, though it comes before goToAppDrawer in the
            // swipe order. The order of these setOnTouchListener calls has no effect on
            // navigation, which follows only the key branches.
            txtGoToSettings.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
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

            // Returning false leaves each touch unconsumed, so the view's normal click handling
            // and the onClick dispatch still run. Setting this listener also replaces any swipe
            // listener attached earlier.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtChangeYourRole.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtChangeSelectTranslationTable.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtFontSetting.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtReadaFileFromPhone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtVersion.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtEnableLogging.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtSelfVoicingSettings.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtBrailleSettings.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtSelfVoicingSettings.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtHideKeyBoard.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtGoToTutorial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtGoToAppDrawer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            txtGoToSettings.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Moves the self-voicing selection one step forward in this fixed order: changeMode,
     * changeRole (only when the remote is not connected), translationTable, fontSetting, sendFile,
     * readFileFromPhone, selfVoicing, brailleDisplay, readScreenText, hideKeyBoard (only for a
     * teacher with the remote connected),
     * goToTutorial, goToSettings, goToAppDrawer, logging, version. Each step clears the old
     * highlight, then focuses, highlights and announces the new item. The keys here must match
     * those in setPreviousSelfVoicingItem and performFocusValueClick, because all three compare
     * the same strings.
     */
    private void setNextSelfVoicingItem() {
        // With nothing selected, a forward swipe selects changeMode as the first item.
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "changeMode"; txtChangeYourMode.requestFocus(); txtChangeYourMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeYourRole.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("changeMode")) {
            txtChangeYourMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // The role item is hidden while the remote is connected, so it is passed over.
            if (isRemoteConnected) {
                selectedFocusedItem = "translationTable"; txtChangeSelectTranslationTable.requestFocus(); txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeSelectTranslationTable.getText().toString()), this);
            } else {
                selectedFocusedItem = "changeRole"; txtChangeYourRole.requestFocus(); txtChangeYourRole.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeYourRole.getText().toString()), this);
            }
        } else if (selectedFocusedItem.equalsIgnoreCase("changeRole")) {
            // From changeRole the next item is always translationTable. This branch is reached
            // only when the remote is not connected, since only then can changeRole be selected.
            txtChangeYourRole.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "translationTable"; txtChangeSelectTranslationTable.requestFocus(); txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeSelectTranslationTable.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("translationTable")) {
            txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "fontSetting"; txtFontSetting.requestFocus(); txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtFontSetting.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("fontSetting")) {
            txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // sendFile sits between fontSetting and readFileFromPhone in the swipe order. That
            // order is set only by these branches.
            selectedFocusedItem = "sendFile"; txtSendFile.requestFocus(); txtSendFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtSendFile.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("sendFile")) {
            txtSendFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "readFileFromPhone"; txtReadaFileFromPhone.requestFocus(); txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtReadaFileFromPhone.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("readFileFromPhone")) {
            txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "selfVoicing"; txtSelfVoicingSettings.requestFocus(); txtSelfVoicingSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtSelfVoicingSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("selfVoicing")) {
            txtSelfVoicingSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "brailleDisplay"; txtBrailleSettings.requestFocus(); txtBrailleSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtBrailleSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("brailleDisplay")) {
            txtBrailleSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "readScreenText"; txtReadScreenTextSettings.requestFocus(); txtReadScreenTextSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtReadScreenTextSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("readScreenText")) {
            txtReadScreenTextSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // The keyboard item is shown only to a teacher with the remote connected; otherwise the
            // next item after readScreenText is goToTutorial.
            if (isRemoteConnected && isTeacherModeSelected) {
                selectedFocusedItem = "hideKeyBoard"; txtHideKeyBoard.requestFocus(); txtHideKeyBoard.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtHideKeyBoard.getText().toString()), this);
            } else {
                selectedFocusedItem = "goToTutorial"; txtGoToTutorial.requestFocus(); txtGoToTutorial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToTutorial.getText().toString()), this);
            }
        } else if (selectedFocusedItem.equalsIgnoreCase("hideKeyBoard")) {
            // hideKeyBoard is selected only while the keyboard item is shown, so the step from it
            // to goToTutorial needs no check.
            txtHideKeyBoard.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "goToTutorial"; txtGoToTutorial.requestFocus(); txtGoToTutorial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToTutorial.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("goToTutorial")) {
            txtGoToTutorial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "goToSettings"; txtGoToSettings.requestFocus(); txtGoToSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("goToSettings")) {
            txtGoToSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "goToAppDrawer"; txtGoToAppDrawer.requestFocus(); txtGoToAppDrawer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToAppDrawer.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("goToAppDrawer")) {
            txtGoToAppDrawer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "logging"; txtEnableLogging.requestFocus(); txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtEnableLogging.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("logging")) {
            // version is the last item. When it is selected no branch matches, so a further
            // forward swipe changes nothing and the selection does not wrap to changeMode.
            txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "version"; txtVersion.requestFocus(); txtVersion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtVersion.getText().toString()), this);
        }

    }

    /**
     * Walks the order of setNextSelfVoicingItem backwards, one step per left swipe, clearing the
     * old highlight and then focusing, highlighting and announcing the previous item. Every
     * forward step has its mirror here, including the two forks on isRemoteConnected and
     * isTeacherModeSelected, so any change to the order must be made in both methods. Example:
     * with the remote not connected and no teacher mode, goToTutorial goes back to readScreenText
     * and translationTable goes back to changeRole.
     */
    private void setPreviousSelfVoicingItem() {
        // version is where forward navigation stops, so the backward chain starts here.
        if (selectedFocusedItem.equalsIgnoreCase("version")) {
            txtVersion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "logging"; txtEnableLogging.requestFocus(); txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtEnableLogging.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("logging")) {
            txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "goToAppDrawer"; txtGoToAppDrawer.requestFocus(); txtGoToAppDrawer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToAppDrawer.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("goToAppDrawer")) {
            txtGoToAppDrawer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "goToSettings"; txtGoToSettings.requestFocus(); txtGoToSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("goToSettings")) {
            txtGoToSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "goToTutorial"; txtGoToTutorial.requestFocus(); txtGoToTutorial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtGoToTutorial.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("goToTutorial")) {
            txtGoToTutorial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // Mirrors the forward fork: going back from goToTutorial lands on hideKeyBoard only
            // when it is shown, and otherwise on readScreenText.
            if (isRemoteConnected && isTeacherModeSelected) {
                selectedFocusedItem = "hideKeyBoard";
                txtHideKeyBoard.requestFocus();
                txtHideKeyBoard.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtHideKeyBoard.getText().toString()), this);
            } else {
                selectedFocusedItem = "readScreenText";
                txtReadScreenTextSettings.requestFocus();
                txtReadScreenTextSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtReadScreenTextSettings.getText().toString()), this);
            }
        } else if (selectedFocusedItem.equalsIgnoreCase("hideKeyBoard")) {
            // Going back from hideKeyBoard needs no check, since that item is selected only while
            // it is shown.
            txtHideKeyBoard.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "readScreenText"; txtReadScreenTextSettings.requestFocus(); txtReadScreenTextSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtReadScreenTextSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("readScreenText")) {
            txtReadScreenTextSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "brailleDisplay"; txtBrailleSettings.requestFocus(); txtBrailleSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtBrailleSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("brailleDisplay")) {
            txtBrailleSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "selfVoicing"; txtSelfVoicingSettings.requestFocus(); txtSelfVoicingSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtSelfVoicingSettings.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("selfVoicing")) {
            txtSelfVoicingSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "readFileFromPhone"; txtReadaFileFromPhone.requestFocus(); txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtReadaFileFromPhone.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("readFileFromPhone")) {
            txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "sendFile"; txtSendFile.requestFocus(); txtSendFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtSendFile.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("sendFile")) {
            txtSendFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "fontSetting"; txtFontSetting.requestFocus(); txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtFontSetting.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("fontSetting")) {
            txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "translationTable"; txtChangeSelectTranslationTable.requestFocus(); txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeSelectTranslationTable.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("translationTable")) {
            txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // Mirrors the forward order: the hidden role item is passed over.
            if (isRemoteConnected) {
                selectedFocusedItem = "changeMode"; txtChangeYourMode.requestFocus(); txtChangeYourMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeYourMode.getText().toString()), this);
            } else {
                selectedFocusedItem = "changeRole"; txtChangeYourRole.requestFocus(); txtChangeYourRole.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeYourRole.getText().toString()), this);
            }
        } else if (selectedFocusedItem.equalsIgnoreCase("changeRole")) {
            txtChangeYourRole.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // After this step changeMode is selected. changeMode has no branch of its own here, so
            // a further left swipe matches nothing and changes nothing; the same holds for a left
            // swipe with nothing selected.
            selectedFocusedItem = "changeMode"; txtChangeYourMode.requestFocus(); txtChangeYourMode.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,txtChangeYourMode.getText().toString()), this);
        }
    }

    /**
     * Turns the highlighted item's key into the action string that is read elsewhere through
     * Constants.selectedActionOption, then closes the menu with setOurPutValue. Some keys and
     * action strings differ: readScreenText becomes readScreenContent, fontSetting becomes
     * fontSettings and goToTutorial becomes tutorial. An empty or unknown key matches no branch,
     * so nothing is stored and the menu stays open.
     */
    private void performFocusValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("changeMode")) {
            // The action string must be stored before setOurPutValue finishes the activity,
            // because the result itself carries no data.
            Constants.selectedActionOption = "changeMode";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("changeRole")) {
            Constants.selectedActionOption = "changeRole";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("translationTable")) {
            Constants.selectedActionOption = "translationTable";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("fontSetting")) {
            Constants.selectedActionOption = "fontSettings";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("sendFile")) {
            Constants.selectedActionOption = "sendFile";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("readFileFromPhone")) {
            Constants.selectedActionOption = "readFileFromPhone";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("selfVoicing")) {
            Constants.selectedActionOption = "selfVoicing";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("brailleDisplay")) {
            Constants.selectedActionOption = "brailleDisplay";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("readScreenText")) {
            Constants.selectedActionOption = "readScreenContent";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("hideKeyBoard")) {
            Constants.selectedActionOption = "hideKeyBoard";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("goToTutorial")) {
            Constants.selectedActionOption = "tutorial";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("goToSettings")) {
            Constants.selectedActionOption = "goToSettings";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("goToAppDrawer")) {
            Constants.selectedActionOption = "goToAppDrawer";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("version")) {
            Constants.selectedActionOption = "version";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("logging")) {
            Constants.selectedActionOption = "logging";
            setOurPutValue();
        }
    }

    /**
     * Maps the tapped view's id to an action string, stores it in Constants.selectedActionOption
     * and closes the menu. The branches are checked in order and the first matching id wins. A
     * view whose id is not listed leaves both the field and the menu unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_change_your_mode) {
            Constants.selectedActionOption = "changeMode";
            setOurPutValue();
        } else if (v.getId() == R.id.id_change_remote_mode) {
            Constants.selectedActionOption = "changeRole";
            setOurPutValue();
        } else if (v.getId() == R.id.id_Translation_Table) {
            Constants.selectedActionOption = "translationTable";
            setOurPutValue();
        } else if (v.getId() == R.id.id_FontSetting_OnlineMode) {
            Constants.selectedActionOption = "fontSettings";
            setOurPutValue();
        } else if (v.getId() == R.id.id_read_a_file) {
            Constants.selectedActionOption = "readFileFromPhone";
            setOurPutValue();
        } else if (v.getId() == R.id.id_LoggingMenu) {
            Constants.selectedActionOption = "logging";
            setOurPutValue();
        } else if (v.getId() == R.id.id_self_voicing) {
            Constants.selectedActionOption = "selfVoicing";
            setOurPutValue();
        } else if (v.getId() == R.id.id_display_braille_font) {
            Constants.selectedActionOption = "brailleDisplay";
            setOurPutValue();
        } else if (v.getId() == R.id.id_set_talkback_content) {
            // The screen-text item stores readScreenContent, the same string the swipe path stores
            // for readScreenText.
            Constants.selectedActionOption = "readScreenContent";
            setOurPutValue();
        } else if (v.getId() == R.id.id_set_teacher_virtual_keyboard) {
            Constants.selectedActionOption = "hideKeyBoard";
            setOurPutValue();
        } else if (v.getId() == R.id.id_go_to_tutorials) {
            Constants.selectedActionOption = "tutorial";
            setOurPutValue();
        } else if (v.getId() == R.id.id_Settings) {
            Constants.selectedActionOption = "settings";
            setOurPutValue();
        } else if (v.getId() == R.id.id_Close_Application) {
            Constants.selectedActionOption = "closeApplication";
            setOurPutValue();
        } else if (v.getId() == R.id.id_change_your_mode) {
            Constants.selectedActionOption = "changeMode";
            setOurPutValue();
        } else if (v.getId() == R.id.id_sendfile) {
            Constants.selectedActionOption = "sendFile";
            setOurPutValue();
        } else if (v.getId() == R.id.id_AppVersion) {
            // Tapping the version item also closes the menu, with version stored as the action.
            Constants.selectedActionOption = "version";
            setOurPutValue();
        }
    }

    /**
     * Ends the menu with RESULT_OK and no result intent, so the chosen action travels only through
     * Constants.selectedActionOption. setResult comes before finish so the code is set when the
     * activity closes. A caller that did not start this activity for a result receives nothing.
     */
    private void setOurPutValue() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
