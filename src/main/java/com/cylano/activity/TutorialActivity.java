/*
 * Shows a tutorial menu of five buttons: three open TutorialOptionsActivity with a different
 * title, one closes the screen, and one opens an email draft that carries the device's OS and app
 * version. Start-up runs onCreate, then initView (finds views, colours the header, sizes fonts),
 * then prepareView (click listeners and input mode). When the system accessibility check reports
 * false and the "pref_is_self_voicing_enabled" preference is true, the activity runs its own
 * spoken navigation. Swipes move a cursor kept in selectedFocusedItem across the buttons, the
 * cursor's button is highlighted and its label is spoken, and a select gesture clicks it.
 * Otherwise every touch listener is set to one that does not consume events, so ordinary taps
 * work.
 */
package com.cylano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

public class TutorialActivity extends AppCompatActivity implements OnClickListener {

    /**
     * The five menu buttons, in the order the self-voicing cursor visits them: tour, quick start,
     * manual, go to app, feedback.
     */
    private Button btnTourOfTheApp, btnQuickStartGuide, btnManual, btnGoToApp, btnFeedback;
    private LinearLayout headerLayout, llRootLayout;
    private TextView txtTitle;
    private ScrollView scrollviewTutorials;
    /**
     * Self-voicing cursor holding one of "", "btnTour", "btnQuickStartGuide", "btnManual",
     * "btnGoToApp" or "btnFeedback"; "" means no button is selected yet. Read by
     * performFocusValueClick and moved by the next and previous methods.
     */
    private String selectedFocusedItem = "";
    /**
     * Email body text; getVersionInfo fills it and composeEmail reads it, so it must be built
     * before the intent is created.
     */
    private String bodyPart = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // initView must run before prepareView, because prepareView uses the button and layout
        // fields that initView assigns.
        initView();
        prepareView();
    }

    private void initView() {
        llRootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        txtTitle = (TextView) findViewById(R.id.txt_header_select_role);
        btnTourOfTheApp = (Button) findViewById(R.id.btn_tour_of_the_app);
        btnQuickStartGuide = (Button) findViewById(R.id.btn_quick_start_guide);
        btnManual = (Button) findViewById(R.id.btn_manual);
        btnGoToApp = (Button) findViewById(R.id.btn_go_to_app);
        btnFeedback = (Button) findViewById(R.id.btn_feedback);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header_layout);
        scrollviewTutorials = (ScrollView) findViewById(R.id.scrollview_tutorials);
        // The student action bar colour is applied only when "pref_remote_connection_mode" is
        // false; otherwise the header keeps the colour from the layout.
        if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode") == false)
            headerLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.student_actionbar_color));
        // Called after every button field has been assigned, since setFontSize resizes all five
        // buttons.
        setFontSize();
    }

    private void prepareView() {
        // The cursor is cleared first, so the self-voicing branch below always finds it empty and
        // starts on the first button.
        selectedFocusedItem = "";
        btnTourOfTheApp.setOnClickListener(this);
        btnQuickStartGuide.setOnClickListener(this);
        btnManual.setOnClickListener(this);
        btnGoToApp.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        // Self-voicing is switched off if the system accessibility check is true, or if the
        // preference is false. It is on only when the check is false and the preference is true.
        if (CommonClass.accessibilityEnable(getApplicationContext()) || (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled") == false)) {
            initializeSelfVoicing(false);
        } else {
            initializeSelfVoicing(true);
            if (selectedFocusedItem.equalsIgnoreCase("")) {
                // Same steps as the "" case of setNextSelfVoicingItem: clear the title background,
                // move the cursor to the tour button, highlight it and speak its label.
                txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                        android.R.color.transparent));
                selectedFocusedItem = "btnTour";
                btnTourOfTheApp.requestFocus();
                btnTourOfTheApp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
                // The spoken text comes from the format string button_control_selected, with the
                // button's current label as its argument.
                setSpeechValue(getString(R.string.button_control_selected, btnTourOfTheApp.getText().toString()));
            }
        }
    }

    /**
     * Dispatches on view id. The tour, quick start and manual buttons all open the same options
     * screen and differ only in the title extra. Go to app just finishes this activity, returning
     * to whatever is below it on the back stack.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tour_of_the_app) {
            redirctToTutorialOptions(getString(R.string.tour_of_the_application));
        } else if (v.getId() == R.id.btn_quick_start_guide) {
            redirctToTutorialOptions(getString(R.string.quick_start_guide));
        } else if (v.getId() == R.id.btn_manual) {
            redirctToTutorialOptions(getString(R.string.manual));
        } else if (v.getId() == R.id.btn_go_to_app) {
            finish();
        } else if (v.getId() == R.id.btn_feedback) {
            composeEmail(new String[]{"support@vendor.example"}, getString(R.string.email_subject));
        }
    }

    /**
     * Sends the localized title under the "title" extra key; TutorialOptionsActivity must read it
     * with that exact key.
     */
    private void redirctToTutorialOptions(String title) {
        Intent intent = new Intent();
        intent.setClass(TutorialActivity.this, TutorialOptionsActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    /**
     * Builds a mailto: SENDTO intent so that only email apps can handle it. Recipients, subject
     * and the version body go in as standard extras. If no app resolves the intent, nothing
     * happens and no error is shown.
     */
    public void composeEmail(String[] addresses, String subjectPart) {

        // Fills bodyPart before it is put into the intent. If the package lookup fails, bodyPart
        // keeps its earlier value, which is "" on first use.
        getVersionInfo();

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectPart);
        intent.putExtra(Intent.EXTRA_TEXT, bodyPart);

        // If the Gmail package is installed, the intent is pinned to it; otherwise the system
        // picks among the email apps that can handle the intent.
        if (isPackageInstalled("com.google.android.gm", getPackageManager()))
            intent.setPackage("com.google.android.gm");
        // resolveActivity returning null means no installed app can take the intent; checking
        // first avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Reports whether a package is installed by asking for its PackageInfo. NameNotFoundException
     * is the only failure treated as "not installed".
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any speech that setSpeechValue started, so it does not go on after the screen is
        // gone.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * The ClickableViewAccessibility lint warning is suppressed because custom touch listeners are
     * attached to buttons that also have click listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeSelfVoicing(boolean enable) {
        // Checks the accessibility state again here, so passing true has no effect while the
        // system accessibility check is true.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && enable) {
            //scroll view
            scrollviewTutorials.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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
            //root view
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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
            // tour of the app
            btnTourOfTheApp.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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
            // quick start guide
            btnQuickStartGuide.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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

            //Manual
            btnManual.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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
            //go to app
            btnGoToApp.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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
            // feedback
            btnFeedback.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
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
            // Replaces any earlier swipe listeners with ones that return false. Because the touch
            // is not consumed, scrolling and normal clicks are handled by the views as usual.
            scrollviewTutorials.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            llRootLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            btnTourOfTheApp.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            btnQuickStartGuide.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            btnManual.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            btnGoToApp.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            btnFeedback.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }


    /**
     * Moves the cursor one step forward along "" → tour → quick start → manual → go to app →
     * feedback. Each step resets the old button to the window-colour background, highlights the
     * new one and speaks its label. At feedback no branch matches, so a further right swipe does
     * nothing.
     */
    private void setNextSelfVoicingItem() {
        // First step from the empty cursor: the title's background is cleared and the tour button
        // becomes the selection.
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                    android.R.color.transparent));
            selectedFocusedItem = "btnTour";
            btnTourOfTheApp.requestFocus();
            btnTourOfTheApp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnTourOfTheApp.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnTour")) {
            btnTourOfTheApp.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnQuickStartGuide";
            btnQuickStartGuide.requestFocus();
            btnQuickStartGuide.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnQuickStartGuide.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnQuickStartGuide")) {
            btnQuickStartGuide.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnManual";
            btnManual.requestFocus();
            btnManual.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnManual.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnManual")) {
            btnManual.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnGoToApp";
            btnGoToApp.requestFocus();
            btnGoToApp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnGoToApp.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnGoToApp")) {
            btnGoToApp.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnFeedback";
            btnFeedback.requestFocus();
            btnFeedback.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnFeedback.getText().toString()));
        }
    }

    /**
     * Moves the cursor one step back, mirroring setNextSelfVoicingItem. From the tour button or
     * the empty cursor no branch matches, so the cursor stays where it is. For example, from
     * "btnManual" it goes to "btnQuickStartGuide", resets the manual button's background,
     * highlights quick start and speaks its label.
     */
    private void setPreviousSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("btnQuickStartGuide")) {
            btnQuickStartGuide.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnTour";
            btnTourOfTheApp.requestFocus();
            btnTourOfTheApp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnTourOfTheApp.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnManual")) {
            btnManual.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnQuickStartGuide";
            btnQuickStartGuide.requestFocus();
            btnQuickStartGuide.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnQuickStartGuide.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnGoToApp")) {
            btnGoToApp.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnManual";
            btnManual.requestFocus();
            btnManual.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnManual.getText().toString()));
        } else if (selectedFocusedItem.equalsIgnoreCase("btnFeedback")) {
            btnFeedback.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "btnGoToApp";
            btnGoToApp.requestFocus();
            btnGoToApp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, btnGoToApp.getText().toString()));
        }
    }

    /**
     * Acts on the button under the cursor. Most cases call performClick and so go through onClick.
     * Go to app calls finish directly, which has the same effect as its onClick branch. With an
     * empty cursor nothing happens.
     */
    private void performFocusValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("btnTour")) {
            btnTourOfTheApp.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnQuickStartGuide")) {
            btnQuickStartGuide.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnManual")) {
            btnManual.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnGoToApp")) {
            finish();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnFeedback")) {
            btnFeedback.performClick();
        }
    }

    /**
     * Every spoken announcement on this screen passes through here to the shared AccessibilityUtil
     * instance, with this activity as the context.
     */
    private void setSpeechValue(String mSpeechValue) {
        AccessibilityUtil.getInstance().sayMessage(mSpeechValue, TutorialActivity.this);
    }

    /**
     * Builds the email body from Build.VERSION.RELEASE and this app's versionName, each on its own
     * line, ending with a comments prompt for the user. The versionName comes from the package
     * manager lookup of this app's own package name.
     */
    private void getVersionInfo() {
        try {
            bodyPart = "My Android OS : "
                    + Build.VERSION.RELEASE
                    + "\n" + "My Orbit Teacher Remote Application Version : "
                    + getPackageManager().getPackageInfo
                    (this.getPackageName(), 0).versionName + "\n"
                    + "My Comments :";
        } catch (NameNotFoundException e) {
            // On failure the stack trace is printed and bodyPart is left unchanged, so the email
            // can still be sent.
            e.printStackTrace();
        }
    }

    // function to set font size
    void setFontSize() {
        try {
            // Picks one dimension resource for all five buttons based on Constants.FONT_SIZE. If
            // the value matches none of the three constants, the sizes set in the layout stay.
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                // getDimension returns pixels, so COMPLEX_UNIT_PX is needed to apply the value as
                // is; using SP here would scale it a second time.
                btnTourOfTheApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.small_font));
                btnQuickStartGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.small_font));
                btnManual.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.small_font));
                btnGoToApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.small_font));
                btnFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                btnTourOfTheApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.normal_font));
                btnQuickStartGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.normal_font));
                btnManual.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.normal_font));
                btnGoToApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.normal_font));
                btnFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                btnTourOfTheApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.huge_font));
                btnQuickStartGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.huge_font));
                btnManual.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.huge_font));
                btnGoToApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.huge_font));
                btnFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGoToAppOptions() {
    }
}
