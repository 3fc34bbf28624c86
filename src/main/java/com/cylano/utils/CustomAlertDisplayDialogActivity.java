/*
 * Shows a confirm-style dialog whose title, OK and Cancel labels come from intent extras, and
 * reports RESULT_OK or RESULT_CANCELED to the caller before finishing. onCreate sizes the window,
 * binds the labels, applies the font size and then decides whether to turn on self voicing. Self
 * voicing is used only when system accessibility is off and the self-voicing preference is on. In
 * that mode the string selectedFocusedItem holds the spoken focus. Swipe callbacks move it through
 * title, OK and Cancel and speak each label, and a tap clicks whichever button holds focus, which
 * reaches onClick.
 */
package com.cylano.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;

/**
 * Launched for a result; every exit path sets a result code before finish so the caller can tell
 * confirm from dismiss.
 */
public class CustomAlertDisplayDialogActivity extends Activity implements View.OnClickListener {
    public final int FONT_SIZE = 8;
    private TextView txtTitle;
    private LinearLayout llRootLayout;
    private AppCompatButton btnOk, btnCancel;
    /**
     * Focus state for self voicing: "" means nothing is focused yet, otherwise one of "title",
     * "btnOk" or "btnCancel". All transitions compare it case-insensitively.
     */
    private String selectedFocusedItem = "";

    /**
     * Default to empty strings so the labels and the Cancel visibility check have a value when the
     * activity starts without extras.
     */
    private String txtTitleTxt = "", btnOkTxt = "", btnCancelText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this precedes the
        // layout call.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Touches outside the window do not dismiss it, so the only exits are the two buttons and
        // back.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_alert_dialog);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The visible display frame excludes system bars, so the 90% sizing below is relative to
        // usable space.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =
                inflater.inflate(R.layout.font_setting, null);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.9f));

        // Sizes the activity window to 90% of the visible frame in each direction; for a 1080x1920
        // frame this gives 972x1728, with the int cast truncating any fraction.
        getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));

        // The title bar's parent is recoloured only when the remote connection preference is off;
        // in remote mode the default appearance is kept.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            View title = getWindow().findViewById(android.R.id.title);
            if (title != null) {
                ViewParent parent = title.getParent();
                if (parent != null && (parent instanceof View)) {
                    View parentView = (View) parent;
                    parentView.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
                }
            }
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            txtTitleTxt = bundle.getString("title");
            btnOkTxt = bundle.getString("ok");
            // Cancel defaults to "" when the key is missing, and an empty label hides the Cancel
            // button below and also stops forward swipes at OK.
            btnCancelText = bundle.getString("cancel", "");
        }

        llRootLayout = findViewById(R.id.ll_root_layout);
        txtTitle = findViewById(R.id.txt_title);
        btnOk = findViewById(R.id.btnOk);
        btnCancel = findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        txtTitle.setText(txtTitleTxt);
        // Content descriptions mirror the visible text so spoken feedback reads the same label
        // that is shown.
        txtTitle.setContentDescription(txtTitleTxt);
        btnOk.setText(btnOkTxt);
        btnOk.setContentDescription(btnOkTxt);
        btnCancel.setText(btnCancelText);
        btnCancel.setContentDescription(btnCancelText);

        if (btnCancelText.equalsIgnoreCase("")) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }

        // Runs after the views are bound, since it writes text sizes onto txtTitle and both
        // buttons.
        setFontSize();


        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                // Installs swipe handling first, then puts focus on the title and speaks it so the
                // user hears the question on open.
                initializeSelfVoicing(true);
                selectedFocusedItem = "title";
                txtTitle.requestFocus();
                txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), this);
            } else {
                // Either branch still calls initializeSelfVoicing so the touch listeners are set
                // explicitly for the chosen mode.
                initializeSelfVoicing(false);
            }
        } else {
            initializeSelfVoicing(false);
        }
    }

    /**
     * Same as the initial title focus in onCreate, except that the self-voicing prompt title gets
     * " Swipe to navigate" appended to the spoken text.
     */
    private void setDefaultTextSelected() {
        selectedFocusedItem = "title";
        txtTitle.requestFocus();
        txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        if (txtTitle.getText().toString().equalsIgnoreCase("Do you wish to turn on self voicing?")) {
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString() + " Swipe to navigate", this);
        } else {
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any speech still queued so it does not keep talking after the dialog closes.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Re-checks system accessibility here as well, so passing true while a system screen reader is
     * active still installs the pass-through listeners.
     */
    private void initializeSelfVoicing(boolean isSelfVoice) {
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isSelfVoice) {
            // Swipes move the spoken focus between title, OK and Cancel; a tap clicks the focused button
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            // The buttons get their own swipe listeners because they consume touches themselves,
            // so gestures starting on them would not reach the root layout's listener.
            btnOk.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            btnCancel.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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
            // Returning false leaves each touch unconsumed, so the normal click handling and
            // onClick still run in this mode.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            btnOk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            btnCancel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Moves focus forward: "" goes to title, title goes to OK, and OK goes to Cancel only when
     * Cancel has a label. On Cancel, or on OK with no Cancel, a right swipe does nothing. The
     * previously focused view's highlight is cleared to transparent before the next is highlighted
     * and spoken.
     */
    private void setNextSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(),CustomAlertDisplayDialogActivity.this);
        }else if (selectedFocusedItem.equalsIgnoreCase("title")) {
            {
                txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                selectedFocusedItem = "btnOk";
                btnOk.requestFocus();
                btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), CustomAlertDisplayDialogActivity.this);
            }
        } else if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            if (!btnCancelText.equalsIgnoreCase("")) {
                btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                selectedFocusedItem = "btnCancel";
                btnCancel.requestFocus();
                btnCancel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                AccessibilityUtil.getInstance().sayMessage(btnCancel.getText().toString(), CustomAlertDisplayDialogActivity.this);
            }
        }
    }

    /**
     * Moves focus backward: Cancel goes to OK and OK goes to title. Swiping left on the title or
     * with nothing focused leaves the state unchanged.
     */
    private void setPreviousSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), CustomAlertDisplayDialogActivity.this);
        }  else if (selectedFocusedItem.equalsIgnoreCase("btnCancel")) {
            btnCancel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), CustomAlertDisplayDialogActivity.this);
        }
    }

    /**
     * Only the two buttons react to a tap. With the title focused or nothing focused the tap is
     * ignored, so a tap can never confirm before the user has swiped to a button.
     */
    private void performFocusValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            // performClick routes through onClick, so self-voicing taps produce the same result
            // codes as ordinary clicks.
            btnOk.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnCancel")) {
            btnCancel.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Identified by view id rather than field reference; OK returns RESULT_OK and Cancel
        // returns RESULT_CANCELED, and both close the dialog.
        if (v.getId() == R.id.btnOk) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is reported as a cancel, matching the Cancel button.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Picks one dimension resource for all three views from the global Constants.FONT_SIZE.
     * getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX. If FONT_SIZE matches
     * none of the three constants, the layout's own sizes stay in place.
     */
    void setFontSize() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception ex) {
            // Failures here are only logged, so the dialog still opens with the layout's default
            // text sizes.
            ex.printStackTrace();
        }
    }
}
