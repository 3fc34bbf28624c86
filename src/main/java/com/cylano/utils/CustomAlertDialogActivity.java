/*
 * Confirmation dialog run as an Activity: the caller passes a title, button labels and a "from"
 * tag as intent extras and gets RESULT_OK or RESULT_CANCELED back. The window is sized to 90% of
 * the visible display frame, and the text size follows Constants.FONT_SIZE. When self voicing is
 * in use and system accessibility is off, the root and both buttons get swipe listeners instead of
 * plain touch handling. Swipes move a focus cursor kept in selectedFocusedItem through title, OK
 * and Cancel, speaking each one through AccessibilityUtil, and the select gesture clicks the
 * focused button. For the "self-voicing" tag, the buttons read Yes/No and the answer is saved as a
 * preference.
 */
package com.cylano.utils;

import android.app.Activity;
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

public class CustomAlertDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Root container; it gets a touch listener alongside the two buttons so that a swipe starting
     * anywhere in the dialog is handled.
     */
    private LinearLayout llRootLayout;
    private AppCompatButton btnOk, btnCancel;
    public final int FONT_SIZE = 8;
    /**
     * selectedFocusedItem takes "", "title", "btnOk" or "btnCancel"; "" means no item has been
     * focused yet.
     */
    private String selectedFocusedItem = "", txtTitleTxt = "", btnOkTxt = "", btnCancelText = "";
    private TextView txtTitle;
    /**
     * Tag from the "from" extra, compared case-insensitively with "self-voicing",
     * "disconnectRemote" and "connectRemote" to pick the behaviour.
     */
    private String fromScreen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Tapping outside does not dismiss the dialog; only the buttons or back end it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_alert_dialog);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.font_setting, null);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.9f));
        // Each window dimension is 90% of the visible frame, truncated by the int cast; for
        // example, a 1080×1920 frame gives 972×1728.
        getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));

        // The title container is tinted only outside remote-connection mode; the null and type
        // checks cover windows that have no title view.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            // Tint the background of the window title's container
            View titleView = getWindow().findViewById(android.R.id.title);
            if (titleView != null) {
                ViewParent parent = titleView.getParent();
                if (parent != null && parent instanceof View) {
                    ((View) parent).setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
                }
            }
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras, the text fields keep their empty defaults.
        if (bundle != null) {
            fromScreen = bundle.getString("from");
            txtTitleTxt = bundle.getString("title");
            btnOkTxt = bundle.getString("ok");
            btnCancelText = bundle.getString("cancel");
        }
        llRootLayout = findViewById(R.id.ll_root_layout);
        txtTitle = findViewById(R.id.txt_title);
        btnOk = findViewById(R.id.btnOk);
        btnCancel = findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        txtTitle.setText(txtTitleTxt);
        // The content description mirrors the visible text, so accessibility services read the
        // same label that is shown.
        txtTitle.setContentDescription(txtTitleTxt);
        btnOk.setText(btnOkTxt);
        btnOk.setContentDescription(btnOkTxt);
        btnCancel.setText(btnCancelText);
        btnCancel.setContentDescription(btnCancelText);

        // Font sizes are applied before the branch below, which may replace the button labels.
        setFontSize();

        // For "self-voicing", swipe mode is requested with the title pre-focused. Otherwise,
        // system accessibility or a disabled self-voicing preference gives plain touch handling.
        // Any remaining case uses swipe mode, pre-focusing the title only for remote
        // connect/disconnect dialogs.
        if (fromScreen.equalsIgnoreCase("self-voicing")) {
            initializeSelfVoicing(true);
            // The labels passed in the extras are overwritten here, so this dialog always shows
            // Yes/No.
            btnOk.setText("Yes");
            btnOk.setContentDescription("Yes");
            btnCancel.setText("No");
            btnCancel.setContentDescription("No");
            setDefaultTextSelected();
        } else if (CommonClass.accessibilityEnable(getApplicationContext()) || !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            initializeSelfVoicing(false);
        } else {
            initializeSelfVoicing(true);
            if (fromScreen.equalsIgnoreCase("disconnectRemote") || fromScreen.equalsIgnoreCase("connectRemote")) {
                setDefaultTextSelected();
            }
        }
    }

    /**
     * Places the cursor on the title, highlights it and speaks it; the exact self-voicing prompt
     * also gets a " Swipe to navigate" hint. A following right swipe moves to the OK button.
     */
    private void setDefaultTextSelected() {
        selectedFocusedItem = "title";
        txtTitle.requestFocus();
        txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        if (txtTitle.getText().toString().equalsIgnoreCase("Do you wish to turn on self voicing?")) {
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString() + " Swipe to navigate", CustomAlertDialogActivity.this);
        } else {
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any speech still in progress so it does not continue after the dialog closes.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * isFromDailog asks for swipe mode, but when system accessibility is on the plain listeners
     * are used anyway, leaving touches to the platform's own gesture handling.
     */
    private void initializeSelfVoicing(boolean isFromDailog) {
        if (CommonClass.accessibilityEnable(getApplicationContext()) || !isFromDailog) {
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the view's normal click
                    // handling still runs.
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
        } else {
            // The same swipe handlers are attached to the root and both buttons, so navigation
            // works wherever the gesture starts; vertical swipes do nothing.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeTop() {

                }

                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    // The select gesture clicks the button under the cursor; it does nothing when
                    // the cursor is on the title or unset.
                    performFocusValueClick();

                }
            });
            btnOk.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeTop() {

                }

                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();

                }
            });
            btnCancel.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeTop() {

                }

                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });
        }
    }

    /**
     * Moves forward through the order "" → title → btnOk → btnCancel, clearing the old highlight,
     * highlighting the new item and speaking its text. With Cancel already focused, no branch
     * matches, so the cursor stays put and nothing is spoken.
     */
    private void setNextSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("title")) {
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "btnCancel";
            btnCancel.requestFocus();
            btnCancel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnCancel.getText().toString(), this);
        }
    }

    /**
     * Moves backward from btnCancel to btnOk to title. On the title or with no selection, nothing
     * happens; the cursor never returns to "".
     */
    private void setPreviousSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("btnCancel")) {
            btnCancel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), this);
        }
    }

    /**
     * Only the two buttons can be activated; performClick goes through onClick, so the result and
     * preference logic stay in one place.
     */
    private void performFocusValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnCancel")) {
            btnCancel.performClick();
        }
    }

    /**
     * The self-voicing preference is written only when the dialog asks about self voicing
     * ("from" = "self-voicing"); the other callers just get the result.
     */
    @Override
    public void onClick(View v) {
        // OK writes the preference as true only for the self-voicing prompt; other callers just
        // receive RESULT_OK.
        if (v.getId() == R.id.btnOk) {
            if (fromScreen.equalsIgnoreCase("self-voicing"))
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.btnCancel) {
            // Cancel writes false only for the self-voicing prompt, so for other callers the
            // stored preference is left unchanged.
            if (fromScreen.equalsIgnoreCase("self-voicing"))
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a cancel, but unlike the Cancel button it writes no self-voicing
        // preference.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Picks the small, normal or huge dimen by comparing Constants.FONT_SIZE against three
     * constants; any other value keeps the sizes from the layout. getDimension returns pixels, so
     * COMPLEX_UNIT_PX keeps the size from being scaled a second time.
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
        } catch (Exception e) {
            // Exceptions are only logged, so a failure part-way can leave some views resized and
            // others not.
            e.printStackTrace();
        }
    }

}
