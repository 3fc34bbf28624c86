/*
 * Shows a small options menu pinned to the top-right corner of the screen, with eight text rows,
 * and reports which row was chosen back to the caller. A choice is reported by writing an action
 * key into the shared static Constants.selectedActionOption and then finishing with RESULT_OK, so
 * the caller reads that static rather than any result intent data. Rows can be chosen in two ways:
 * by an ordinary tap, through onClick, or by self-voicing gestures. In self-voicing,
 * selectedFocusedItem tracks the highlighted row, left and right swipes move it through a fixed
 * order with spoken announcements, and the select gesture maps it to the same action keys.
 * Self-voicing is used only when CommonClass.accessibilityEnable reports false and the
 * "pref_is_self_voicing_enabled" preference is true. onCreate must run getBundleExtras, initView
 * and prepareView in that order, because prepareView and initializeSelfVoicing use the views that
 * initView looks up.
 */
package com.cylano.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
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
import com.cylano.MainActivity;
import com.cylano.R;

public class CustomSettingsOptionsOfflineModeActivity extends Activity implements View.OnClickListener {

    public final int FONT_SIZE = 8;
    /**
     * The eight menu rows, looked up in initView. Each row gets a click listener, and a touch
     * listener whose kind depends on whether self-voicing is active.
     */
    private TextView txtBrowseFile, txtChangeSelectTranslationTable, txtFontSetting, txtReadaFileFromPhone, txtVersion, txtEnableLogging, txtSelfVoicingSettings, txtTextFormatting;
    /**
     * Key of the row highlighted in self-voicing mode, and the empty string when no row is
     * highlighted. The possible values are changeRole (the browse-file row), translationTable,
     * fontSetting, textFormatting, readFileFromPhone, version, logging and selfVoicing. Navigation
     * and selection compare it with equalsIgnoreCase.
     */
    private String selectedFocusedItem = "";
    private LinearLayout llRootLayout;
    /**
     * Both flags stay false unless the launching intent carries extras, since getBundleExtras is
     * the only place that sets them.
     */
    private boolean isRemoteConnected = false;
    private boolean isTeacherModeSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window closes the menu, except when self-voicing is active. In that
        // mode gestures drive the menu, so a stray touch outside it must not dismiss it. The same
        // two-level check is repeated in prepareView.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                setFinishOnTouchOutside(false);
            } else {
                setFinishOnTouchOutside(true);
            }
        } else {
            setFinishOnTouchOutside(true);
        }
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_settings_options_offline_mode);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the window at the top-right corner. Clearing FLAG_DIM_BEHIND leaves the screen
        // behind the menu at full brightness instead of dimming it.
        wlp.gravity = Gravity.RIGHT | Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Starts every launch with no highlighted row. In self-voicing mode prepareView then
        // selects the first row.
        selectedFocusedItem = "";
        getBundleExtras();
        initView();
        prepareView();
    }

    /**
     * Reads the caller's flags from the intent extras. Bundle.getBoolean returns false for a
     * missing key, so a partial bundle still leaves both flags at false.
     */
    private void getBundleExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            isRemoteConnected = bundle.getBoolean("isRemoteConnected");
            isTeacherModeSelected = bundle.getBoolean("isTeacherModeSelected");
        }
    }

    /**
     * Looks up each row by its layout id. onClick tests these same ids, so a renamed id must
     * change in both places.
     */
    private void initView() {
        llRootLayout = findViewById(R.id.ll_root_layout);
        txtBrowseFile = (TextView) findViewById(R.id.id_browse_file);
        txtChangeSelectTranslationTable = (TextView) findViewById(R.id.id_Translation_Table);
        txtFontSetting = (TextView) findViewById(R.id.id_FontSetting_OnlineMode);
        txtReadaFileFromPhone = (TextView) findViewById(R.id.id_read_a_file);
        txtVersion = (TextView) findViewById(R.id.id_AppVersion);
        txtEnableLogging = (TextView) findViewById(R.id.id_LoggingMenu);
        txtSelfVoicingSettings = (TextView) findViewById(R.id.id_self_voicing);
        txtTextFormatting = findViewById(R.id.id_TextFormatting);
    }

    /**
     * Sets up the touch mode, the row labels and the click listeners. In self-voicing mode it also
     * preselects the first row and speaks it.
     */
    private void prepareView() {
        // With true, swipe gesture listeners are installed; with false, pass-through listeners are
        // installed that leave plain taps to onClick.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                initializeSelfVoicing(true);
            } else {
                initializeSelfVoicing(false);
            }
        } else {
            initializeSelfVoicing(false);
        }

        // The version row shows the version_name string plus MainActivity.VersionName. Its content
        // description is set to the same text so it is announced as displayed.
        txtVersion.setText(getString(R.string.version_name) + " " + MainActivity.VersionName);
        txtVersion.setContentDescription(getString(R.string.version_name) + " " + MainActivity.VersionName);

        // The label describes the action a tap would take, not the current state. While
        // self-voicing is on, the row reads "turn off", and otherwise "turn on". This screen only
        // reports the "selfVoicing" key; it does not change the preference itself.
        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            txtSelfVoicingSettings.setText(getString(R.string.trun_off_self_voicing));
            txtSelfVoicingSettings.setContentDescription(getString(R.string.trun_off_self_voicing));
        } else {
            txtSelfVoicingSettings.setText(getString(R.string.trun_on_self_voicing));
            txtSelfVoicingSettings.setContentDescription(getString(R.string.trun_on_self_voicing));
        }
        // The label follows the current value of Constants.ConnectionLogEnable in the same way,
        // offering to disable logging when it is on. Any toggling is left to the caller, which
        // receives the "logging" key.
        if (Constants.ConnectionLogEnable) {
            txtEnableLogging.setText(getString(R.string.disable_logging));
            txtEnableLogging.setContentDescription(getString(R.string.disable_logging));
        } else {
            txtEnableLogging.setText(getString(R.string.enable_logging));
            txtEnableLogging.setContentDescription(getString(R.string.enable_logging));
        }
        // All eight rows share one click handler, which dispatches on the view id.
        txtBrowseFile.setOnClickListener(this);
        txtChangeSelectTranslationTable.setOnClickListener(this);
        txtFontSetting.setOnClickListener(this);
        txtReadaFileFromPhone.setOnClickListener(this);
        txtVersion.setOnClickListener(this);
        txtEnableLogging.setOnClickListener(this);
        txtSelfVoicingSettings.setOnClickListener(this);
        txtTextFormatting.setOnClickListener(this);
        // In self-voicing mode the browse-file row is highlighted and announced at once. The first
        // select gesture can then act on it without a swipe, and the first right swipe moves on to
        // the translation table.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                selectedFocusedItem = "changeRole";
                txtBrowseFile.requestFocus();
                txtBrowseFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtBrowseFile.getText().toString()), this);
            }
        }
    }


    /**
     * Stops speech when the menu closes, so a pending announcement does not keep playing over the
     * screen the user returns to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * With enableSelfVoicing true, and accessibility still reported off, this installs an
     * OnSwipeTouchListener on the root layout and on every row. Right swipes call
     * setNextSelfVoicingItem, left swipes call setPreviousSelfVoicingItem, and the select gesture
     * calls performFocusValueClick. Up and down swipes do nothing. Otherwise it installs listeners
     * that never consume touches, which also replaces any swipe listener set earlier. Each swipe
     * listener is given the current self-voicing preference value when it is created.
     */
    private void initializeSelfVoicing(boolean enableSelfVoicing) {
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && enableSelfVoicing) {
            // The root listener catches gestures that start in the menu area outside any row.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            // A touch that lands on a row is delivered to that row's own listener first. Each row
            // therefore repeats the same gesture handlers, so swipes work wherever they start.
            txtBrowseFile.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            txtChangeSelectTranslationTable.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            txtFontSetting.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            txtReadaFileFromPhone.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            txtVersion.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            txtEnableLogging.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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


            txtSelfVoicingSettings.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            txtTextFormatting.setOnTouchListener(new OnSwipeTouchListener(CustomSettingsOptionsOfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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
            // Returning false leaves every event unconsumed, so normal tap handling, and with it
            // onClick, works as usual.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            txtBrowseFile.setOnTouchListener(new View.OnTouchListener() {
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
            txtTextFormatting.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Moves the highlight one row forward in the fixed order changeRole (browse file),
     * translationTable, fontSetting, textFormatting, readFileFromPhone, version, logging,
     * selfVoicing. This order differs from the order of the fields. Each step sets the old row to
     * transparent, stores the new key, requests focus, colours the new row with colorPrimary, and
     * speaks control_selected with the row's text. For example, with the key at "fontSetting", a
     * right swipe clears the font row, stores "textFormatting", and announces the formatting row.
     * At "selfVoicing" no branch matches, so a right swipe on the last row does nothing and the
     * highlight does not wrap around.
     */
    private void setNextSelfVoicingItem() {
        // With no highlight yet, a right swipe selects the first row and does not skip to the
        // second. No earlier highlight needs to be cleared in this case.
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "changeRole";
            txtBrowseFile.requestFocus();
            txtBrowseFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtBrowseFile.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("changeRole")) {
            txtBrowseFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "translationTable";
            txtChangeSelectTranslationTable.requestFocus();
            txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtChangeSelectTranslationTable.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("translationTable")) {
            txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "fontSetting";
            txtFontSetting.requestFocus();
            txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtFontSetting.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("fontSetting")) {
            txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "textFormatting";
            txtTextFormatting.requestFocus();
            txtTextFormatting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtTextFormatting.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("textFormatting")) {
            txtTextFormatting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "readFileFromPhone";
            txtReadaFileFromPhone.requestFocus();
            txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtReadaFileFromPhone.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("readFileFromPhone")) {
            txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "version";
            txtVersion.requestFocus();
            txtVersion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtVersion.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("version")) {
            txtVersion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "logging";
            txtEnableLogging.requestFocus();
            txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtEnableLogging.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("logging")) {
            txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "selfVoicing";
            txtSelfVoicingSettings.requestFocus();
            txtSelfVoicingSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtSelfVoicingSettings.getText().toString()), this);
        }
    }

    /**
     * The mirror of setNextSelfVoicingItem: it moves one row back in the same order, using the
     * same clear, focus, highlight and speak steps. With the key at "changeRole" or empty, no
     * branch matches, so a left swipe on the first row leaves the highlight where it is.
     */
    private void setPreviousSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("translationTable")) {
            txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "changeRole";
            txtBrowseFile.requestFocus();
            txtBrowseFile.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtBrowseFile.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("fontSetting")) {
            txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "translationTable";
            txtChangeSelectTranslationTable.requestFocus();
            txtChangeSelectTranslationTable.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtChangeSelectTranslationTable.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("textFormatting")) {
            txtTextFormatting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "fontSetting";
            txtFontSetting.requestFocus();
            txtFontSetting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtFontSetting.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("readFileFromPhone")) {
            txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "textFormatting";
            txtTextFormatting.requestFocus();
            txtTextFormatting.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtTextFormatting.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("version")) {
            txtVersion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "readFileFromPhone";
            txtReadaFileFromPhone.requestFocus();
            txtReadaFileFromPhone.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtReadaFileFromPhone.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("logging")) {
            txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "version";
            txtVersion.requestFocus();
            txtVersion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtVersion.getText().toString()), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("selfVoicing")) {
            txtSelfVoicingSettings.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "logging";
            txtEnableLogging.requestFocus();
            txtEnableLogging.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, txtEnableLogging.getText().toString()), this);
        }
    }

    /**
     * Turns the highlighted row into the same action key that a tap on that row sends through
     * onClick, then closes the menu. Three keys are renamed on the way: changeRole becomes
     * browseFile, fontSetting becomes fontSettings, and readFileFromPhone becomes
     * openConnectionPage. With an empty key nothing is set, and the menu stays open.
     */
    private void performFocusValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("changeRole")) {
            Constants.selectedActionOption = "browseFile";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("translationTable")) {
            Constants.selectedActionOption = "translationTable";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("fontSetting")) {
            Constants.selectedActionOption = "fontSettings";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("readFileFromPhone")) {
            Constants.selectedActionOption = "openConnectionPage";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("version")) {
            Constants.selectedActionOption = "version";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("logging")) {
            Constants.selectedActionOption = "logging";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("selfVoicing")) {
            Constants.selectedActionOption = "selfVoicing";
            setOurPutValue();
        } else if (selectedFocusedItem.equalsIgnoreCase("textFormatting")) {
            Constants.selectedActionOption = "textFormatting";
            setOurPutValue();
        }
    }

    /**
     * Maps each row id to its action key. The keys match those from performFocusValueClick, so the
     * caller handles a tap and a self-voicing selection alike. An id that matches no branch leaves
     * the option unchanged and the menu open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_browse_file) {
            Constants.selectedActionOption = "browseFile";
            setOurPutValue();
        } else if (v.getId() == R.id.id_Translation_Table) {
            Constants.selectedActionOption = "translationTable";
            setOurPutValue();
        } else if (v.getId() == R.id.id_FontSetting_OnlineMode) {
            Constants.selectedActionOption = "fontSettings";
            setOurPutValue();
        } else if (v.getId() == R.id.id_read_a_file) {
            Constants.selectedActionOption = "openConnectionPage";
            setOurPutValue();
        } else if (v.getId() == R.id.id_LoggingMenu) {
            Constants.selectedActionOption = "logging";
            setOurPutValue();
        } else if (v.getId() == R.id.id_self_voicing) {
            Constants.selectedActionOption = "selfVoicing";
            setOurPutValue();
        } else if (v.getId() == R.id.id_TextFormatting) {
            Constants.selectedActionOption = "textFormatting";
            setOurPutValue();
        } else if (v.getId() == R.id.id_AppVersion) {
            Constants.selectedActionOption = "version";
            setOurPutValue();
        }
    }

    /**
     * The result carries only RESULT_OK, with no intent data. Every caller assigns
     * Constants.selectedActionOption before calling this, because the static is the only place the
     * choice is passed back.
     */
    private void setOurPutValue() {
        setResult(RESULT_OK);
        finish();
    }
}
