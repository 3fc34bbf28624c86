/*
 * Offers a choice between opening the tutorial and going straight into the app, and on first use
 * asks whether to turn on self-voicing, a mode where swipes move a highlighted focus between
 * controls and spoken prompts describe them. onResume reads stored preference flags to decide
 * whether to launch CustomAlertDialogActivity for that question, and the answer returns through
 * onActivityResult, which saves the flags and reinstalls touch handling. initializeSelfVoicing
 * either attaches swipe listeners that drive setNextSelfVoicingItem, setPreviousSelfVoicingItem
 * and performFocusValueClick, or replaces them with pass-through listeners. Those three methods
 * share selectedFocusedItem as the focus state, and a selection ends in onClick, which finishes
 * the screen.
 */
package com.cylano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.utils.CustomAlertDialogActivity;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

/**
 * Acts as the click listener for both buttons; onClick tells them apart by view id.
 */
public class ShowOptionForTutorialActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llRootLayout, llSubLayout;
    private RelativeLayout rl_root_layout;
    private TextView txtTitle;
    private AppCompatButton btnOrbitTeacherTutorial, btnTakeMeToApp;

    /**
     * Current self-voicing focus: "" until something is focused, then "title", "btnTutorial" or
     * "btnGoToApp". Every read uses equalsIgnoreCase, and any other value makes navigation and
     * selection do nothing.
     */
    private String selectedFocusedItem = "";
    /**
     * Request code passed to startActivityForResult in onResume and checked in onActivityResult;
     * results arriving with any other request code are ignored.
     */
    final int REQUEST_SELF_VOICING = 1;

    /**
     * Assigned only by showDialog, which checks isShowing on it before calling show.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved as true on every creation, before onResume reads this flag to decide whether to
        // ask the self-voicing question.
        Preferences.getInstance().SavePrefBoolean("pref_show_tutorial_option", true);
        setContentView(R.layout.activity_show_option_for_tutorial);

        // Views can only be looked up after setContentView, and the other methods use these fields
        // without null checks.
        initView();

    }

    private void initView() {

        llRootLayout = findViewById(R.id.ll_root_layout);
        llSubLayout = findViewById(R.id.llSubLayout);
        rl_root_layout = findViewById(R.id.rl_root_layout);
        txtTitle = findViewById(R.id.txt_header_select_role);

        // The tutorial button is first in the swipe order and the app button second.
        btnOrbitTeacherTutorial = findViewById(R.id.btn_redirect_to_tutorial);
        btnOrbitTeacherTutorial.setOnClickListener(this);

        btnTakeMeToApp = findViewById(R.id.btn_take_me_to_app);
        btnTakeMeToApp.setOnClickListener(this);

    }

    /**
     * Handles the answer from CustomAlertDialogActivity. RESULT_OK and RESULT_CANCELED both reveal
     * the two buttons and mark the question as answered so onResume will not ask again. They
     * differ only in the saved enabled flag and the spoken confirmation, and any other result code
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELF_VOICING) {

            if (RESULT_OK == resultCode) {
                btnTakeMeToApp.setVisibility(View.VISIBLE);
                btnOrbitTeacherTutorial.setVisibility(View.VISIBLE);
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_dialog_shown", true);
                AccessibilityUtil.getInstance().sayMessage("Self voicing turned on", this);
                // Reads back the flag just saved, so OK installs swipe listeners and Cancel
                // installs pass-through ones. Android delivers this result before onResume runs
                // again, and onResume then applies the touch setup once more from the same flags.
                initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));

            } else if (RESULT_CANCELED == resultCode) {
                btnTakeMeToApp.setVisibility(View.VISIBLE);
                btnOrbitTeacherTutorial.setVisibility(View.VISIBLE);
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_dialog_shown", true);
                AccessibilityUtil.getInstance().sayMessage("Self voicing turned off", this);
                initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text-to-speech through the shared AccessibilityUtil once the framework's destroy
        // handling has run.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Installs touch handling on the screen's views. Swipe listeners are used only when
     * CommonClass.accessibilityEnable reports false and isSelfVoicing is true. Otherwise each view
     * gets a listener that returns false, so the touch is not consumed and normal taps and
     * scrolling work. A view holds one touch listener, so each call replaces whatever the previous
     * call set on the views it touches.
     */
    private void initializeSelfVoicing(boolean isSelfVoicing) {
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (isSelfVoicing) {
                // rl_root_layout, llSubLayout and both buttons get the same mapping: right swipe
                // moves focus forward, left swipe moves it back, up and down swipes do nothing,
                // and onSelectedViewClickEvent activates the focused button. llRootLayout keeps
                // whatever listener it already had in this branch. Each listener receives the
                // enabled flag as read at the moment it is built.
                rl_root_layout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });
                llSubLayout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });
                // The buttons need their own swipe listeners because a touch that starts on a
                // clickable button is handled by the button itself and does not reach the parent
                // layouts' listeners.
                btnOrbitTeacherTutorial.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });

                btnTakeMeToApp.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });

            } else {
                // Returning false leaves every touch unconsumed, and also replaces any swipe
                // listener from an earlier call, which restores ordinary tapping.
                llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                llSubLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                rl_root_layout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                btnOrbitTeacherTutorial.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                btnTakeMeToApp.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }

        } else {
            // When accessibilityEnable reports true, pass-through listeners are installed whatever
            // isSelfVoicing says, so this screen's own swipe navigation is not active alongside
            // it.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            llSubLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            rl_root_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnOrbitTeacherTutorial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnTakeMeToApp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_redirect_to_tutorial) {
            Preferences.getInstance().SavePrefBoolean("pref_show_tutorial_option", true);
            Intent intent = new Intent();
            intent.setClass(ShowOptionForTutorialActivity.this, TutorialActivity.class);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.btn_take_me_to_app) {
            Preferences.getInstance().SavePrefBoolean("pref_show_tutorial_option", true);
            finish();
        }
    }

    /**
     * Builds an in-process AlertDialog with the self-voicing question, speaking it and marking it
     * shown before the dialog appears. Yes and No store the enabled flag and speak a confirmation
     * before reinstalling touch handling. setCancelable(false) on both the builder and the dialog,
     * together with setCanceledOnTouchOutside(false), leaves the two buttons as the only way to
     * close it.
     */
    private void showDialog() {
        AccessibilityUtil.getInstance().sayMessage("Do you wish to turn on self voicing", ShowOptionForTutorialActivity.this);
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_dialog_shown", true);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you wish to turn on self-voicing?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
                        AccessibilityUtil.getInstance().sayMessage("Self voicing turned on", ShowOptionForTutorialActivity.this);
                        initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
                AccessibilityUtil.getInstance().sayMessage("Self voicing turned off", ShowOptionForTutorialActivity.this);
                initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));

            }
        });
        alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    /**
     * Swipe right: "" or "title" goes to the tutorial button, and the tutorial button goes to the
     * app button. Any other value leaves focus unchanged.
     */
    private void setNextSelfVoicingItem() {
        Log.e("SOFTActivity", ":::>>>>>setNextSelfVoicingItem...");
        if (selectedFocusedItem.equalsIgnoreCase("") || selectedFocusedItem.equalsIgnoreCase("title")) {
            Log.e("SoftActivity", "::>>>nextselfvoicing if enter...");
            // Clears the title highlight set by onResume's delayed runnable. When the title was
            // never highlighted this has no visible effect.
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "btnTutorial";
            btnOrbitTeacherTutorial.requestFocus();
            // The newly focused control gets the primary background, and the one losing focus goes
            // back to the window-color background, so one control at a time looks selected. For
            // example, starting from "", a right swipe focuses the tutorial button, a second moves
            // to the app button, and a third does nothing because "btnGoToApp" matches neither
            // branch.
            btnOrbitTeacherTutorial.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.button_control_selected, btnOrbitTeacherTutorial.getText().toString()), this);

        } else if (selectedFocusedItem.equalsIgnoreCase("btnTutorial")) {
            Log.e("SoftActivity", "::>>>nextselfvoicing else if enter...");
            btnOrbitTeacherTutorial.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnGoToApp";
            btnTakeMeToApp.requestFocus();
            btnTakeMeToApp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.button_control_selected, btnTakeMeToApp.getText().toString()), this);
        }

    }

    /**
     * Swipe left only steps from the app button back to the tutorial button. From "btnTutorial",
     * "title" or "" nothing happens, so focus never returns to the title once it has moved onto
     * the buttons.
     */
    private void setPreviousSelfVoicingItem() {
        Log.e("SOFTActivity", ":::>>>>>setPreviousSelfVoicingItem...");

        if (selectedFocusedItem.equalsIgnoreCase("btnGoToApp")) {
            Log.e("SOFTActivity", ":::>>>>>setPreviousSelfVoicingItem if enter...");
            btnTakeMeToApp.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnTutorial";
            btnOrbitTeacherTutorial.requestFocus();
            btnOrbitTeacherTutorial.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.button_control_selected, btnOrbitTeacherTutorial.getText().toString()), this);
        }
    }

    /**
     * Activates the focused button through performClick, which runs onClick just as a tap would.
     * With the title or nothing focused, the selection gesture is ignored.
     */
    private void performFocusValueClick() {
        Log.e("SOFTActivity", ":::>>>>>performFocusValueClick...");
        if (selectedFocusedItem.equalsIgnoreCase("btnTutorial")) {
            Log.e("SOFTActivity", ":::>>>>>performFocusValueClick if enter...");
            btnOrbitTeacherTutorial.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnGoToApp")) {
            Log.e("SOFTActivity", ":::>>>>>performFocusValueClick else if enter...");
            btnTakeMeToApp.performClick();
        }
    }

    /**
     * Speaks the given text through the shared AccessibilityUtil.
     */
    private void setSpeechValue(String valueToSet) {
        AccessibilityUtil.getInstance().sayMessage(valueToSet, this);
    }

    /**
     * Maps the five Constants font levels onto three dimensions: the two smallest use small_font,
     * normal uses normal_font, and the two largest use huge_font. A FONT_SIZE matching none of
     * them leaves the button text sizes unchanged.
     */
    void setFontSize() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {

                btnOrbitTeacherTutorial.setTextSize(getResources().getDimension(R.dimen.small_font));
                btnTakeMeToApp.setTextSize(getResources().getDimension(R.dimen.small_font));

            } else if (Constants.FONT_SIZE == Constants.SMALLER_FONT) {
                btnOrbitTeacherTutorial.setTextSize(getResources().getDimension(R.dimen.small_font));
                btnTakeMeToApp.setTextSize(getResources().getDimension(R.dimen.small_font));

            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                btnOrbitTeacherTutorial.setTextSize(getResources().getDimension(R.dimen.normal_font));
                btnTakeMeToApp.setTextSize(getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == Constants.LARGER_FONT) {
                btnOrbitTeacherTutorial.setTextSize(getResources().getDimension(R.dimen.huge_font));
                btnTakeMeToApp.setTextSize(getResources().getDimension(R.dimen.huge_font));

            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                btnOrbitTeacherTutorial.setTextSize(getResources().getDimension(R.dimen.huge_font));
                btnTakeMeToApp.setTextSize(getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown")) {
            if (Preferences.getInstance().getPrefBoolean("pref_show_tutorial_option")) {
                initializeSelfVoicing(true);
                Intent dialogIntent = new Intent();
                dialogIntent.setClass(ShowOptionForTutorialActivity.this, CustomAlertDialogActivity.class);
                dialogIntent.putExtra("from", "self-voicing");
                dialogIntent.putExtra("title", "Do you wish to turn on self voicing?");
                dialogIntent.putExtra("ok", "Ok");
                dialogIntent.putExtra("cancel", "Cancel");
                // The extras supply the dialog screen's title, button labels and a "from" tag, and
                // its answer comes back to onActivityResult under REQUEST_SELF_VOICING.
                startActivityForResult(dialogIntent, REQUEST_SELF_VOICING);
            } else {
                initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));
            }
        } else {
            initializeSelfVoicing(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));

        }

        // Self-voicing is active only when accessibilityEnable reports false and the stored
        // enabled flag is true. For example, after the user picks OK the enabled flag is true, so
        // this branch reinstalls the swipe listeners and schedules the title announcement.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            initializeSelfVoicing(true);

            // Announce the title once the screen has settled, if nothing is focused yet
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The empty-string check stops the runnable from pulling focus back to the
                    // title when the user has already swiped during the half-second delay, or when
                    // an earlier resume already focused something.
                    if (selectedFocusedItem.equalsIgnoreCase("")) {
                        // This marks the title as focused; the next right swipe moves on to the
                        // tutorial button.
                        selectedFocusedItem = "title";
                        txtTitle.requestFocus();
                        txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString() + " swipe to navigate", ShowOptionForTutorialActivity.this);
                    }
                }
            }, 500);


        } else {
            // Pass-through listeners apply whenever accessibilityEnable reports true or
            // self-voicing is off, replacing any swipe listeners installed earlier in this method.
            initializeSelfVoicing(false);
        }
    }


}
