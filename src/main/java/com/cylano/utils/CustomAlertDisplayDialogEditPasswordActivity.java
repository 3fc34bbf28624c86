/*
 * Shows a dialog-style activity where the user replaces the remote connection password kept in
 * preferences. onCreate sizes the window to 90% of the visible frame, fills the field with the
 * saved value and strips spaces as the user types. When system accessibility is off but the app's
 * self-voicing preference is on, swipe gestures step through label, title, field, OK and Cancel,
 * and each one is spoken. The string selectedFocusedItem holds the current step and is shared by
 * the swipe handlers, the activate helper and the field's click listener. OK either warns that the
 * value is unchanged or validates it and sends it to the web service; each path that closes the
 * activity sets a result and hides the keyboard first.
 */
package com.cylano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.models.UserDataList;
import com.cylano.webservices.WebService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both buttons; onClick tells them apart by view id.
 */
public class CustomAlertDisplayDialogEditPasswordActivity extends Activity implements View.OnClickListener {
    private TextView txtTitle;
    private AppCompatButton btnOk, btnCancel;
    private EditText edPassword;
    private LinearLayout llRootLayout;
    private TextView txtEditPasswordLbl;
    public final int FONT_SIZE = 8;
    /**
     * Self-voicing cursor: one of "", "label", "title", "password", "btnOk" or "btnCancel", always
     * compared ignoring case; the empty string is treated like "label" when moving forward.
     */
    private String selectedFocusedItem = "";
    /**
     * Start empty so the button texts and the empty-cancel check below have a value when the
     * launching intent has no extras at all.
     */
    private String txtTitleTxt = "", btnOkTxt = "", btnCancelText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Taps outside the dialog window do not close it, so the only exits are the buttons, back,
        // or a server reply.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_alert_dialog);
        Rect rect = new Rect();
        Window window = this.getWindow();
        // Fills rect with the part of the screen not covered by system decorations; the 90% sizing
        // below is based on it.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        View layout = ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.font_setting, null);
        // For example, a 1080 by 1920 visible frame gives 972 by 1728 after truncation to int.
        int width = (int) (rect.width() * 0.9f);
        int height = (int) (rect.height() * 0.9f);
        layout.setMinimumWidth(width);
        layout.setMinimumHeight(height);

        // Gives the dialog window itself the same 90% width and height.
        getWindow().setLayout((int) (rect.width() * 0.9f), (int) (rect.height() * 0.9f));

        // Outside remote connection mode, the parent of the platform title view gets the student
        // action bar colour; if no title view exists, nothing changes.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            View divider = getWindow().findViewById(android.R.id.title);
            if (divider != null) {
                ViewParent parent = divider.getParent();
                if (parent != null && parent instanceof View) {
                    ((View) parent).setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
                }
            }
        }
        // Title, OK and Cancel texts come from the launcher; the title extra is read but the title
        // view below shows a fixed string resource instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            txtTitleTxt = extras.getString("title");
            btnOkTxt = extras.getString("ok");
            btnCancelText = extras.getString("cancel");
        }

        llRootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        btnOk = (AppCompatButton) findViewById(R.id.btnOk);
        btnCancel = (AppCompatButton) findViewById(R.id.btnCancel);

        txtEditPasswordLbl = (TextView) findViewById(R.id.tv_edit_password_lbl);
        edPassword = (EditText) findViewById(R.id.ed_edit_password);

        txtEditPasswordLbl.setVisibility(View.VISIBLE);
        edPassword.setVisibility(View.VISIBLE);

        // Pre-fills the field with the currently stored password so the user edits it rather than
        // retyping it.
        edPassword.setText(Preferences.getInstance().getPrefString("pref_connect_password"));

        // Content description spaces out the characters, so "ab12" is described as "a b 1 2" and
        // read letter by letter.
        edPassword.setContentDescription(contentDescriptionOfUserId(Preferences.getInstance().getPrefString("pref_connect_password")));

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space, not just the ends: "ab 12" becomes "ab12".
                String trim = s.toString().replaceAll(" ", "");
                // Rewrites only when a space was actually removed. setText fires this watcher
                // again, but the second pass finds no spaces and stops, which prevents endless
                // recursion.
                if (!s.toString().equals(trim)) {
                    edPassword.setText(trim);
                    edPassword.setContentDescription(contentDescriptionOfUserId(trim));
                    // Speaks the cleaned value so self-voicing users hear what the field now
                    // holds.
                    AccessibilityUtil.getInstance().sayMessage(edPassword.getText().toString().trim(), CustomAlertDisplayDialogEditPasswordActivity.this);
                    // setText puts the cursor back at the start, so it is moved to the end for
                    // further typing.
                    edPassword.setSelection(trim.length());
                }
            }
        });

        edPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the self-voicing cursor to the field so the next swipe continues from here
                // rather than from the old step.
                selectedFocusedItem = "password";
                edPassword.setSelection(edPassword.getText().toString().trim().length());
            }
        });

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        txtTitle.setText(getString(R.string.edit_password_description));
        txtTitle.setContentDescription(getString(R.string.edit_password_description));
        btnOk.setText(btnOkTxt);
        btnOk.setContentDescription(btnOkTxt);
        btnCancel.setText(btnCancelText);
        btnCancel.setContentDescription(btnCancelText);
        // An empty cancel text hides the Cancel button; setNextSelfVoicingItem uses the same check
        // to skip it.
        if (btnCancelText.equalsIgnoreCase("")) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        setFontSize();
        // In-app voicing runs only when the platform accessibility service is off and the app
        // preference is on; it starts on the label, which is highlighted and spoken.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            initializeSelfVoicing(true);
            selectedFocusedItem = "label";
            txtEditPasswordLbl.requestFocus();
            txtEditPasswordLbl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtEditPasswordLbl.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else {
            initializeSelfVoicing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text-to-speech so no queued message keeps playing once the dialog is gone.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Puts the same gesture mapping on the root layout and on each interactive view, because a
     * child that receives the touch would otherwise keep swipes from reaching the root. Right
     * swipe moves forward, left moves back, a selected-view click activates the current item, and
     * vertical swipes do nothing. With false it installs listeners that return false, which
     * replaces any earlier swipe listener and leaves normal touch handling in place.
     */
    private void initializeSelfVoicing(final boolean isForEnable) {

        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isForEnable) {
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogEditPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }


                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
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
            });

            btnOk.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogEditPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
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

            btnCancel.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogEditPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });

            edPassword.setOnTouchListener(new OnSwipeTouchListener(CustomAlertDisplayDialogEditPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
        } else {
            // Returning false does not consume the event, so ordinary taps, focus and typing still
            // work.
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

            edPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Moves forward through label (or nothing), title, password, OK and, only if a cancel text
     * exists, Cancel. From Cancel, or from OK with Cancel hidden, it does nothing. Each step
     * clears the previous highlight, requests focus, highlights and speaks the new item.
     */
    private void setNextSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("") || selectedFocusedItem.equalsIgnoreCase("label")) {
            txtEditPasswordLbl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("title")) {
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "password";
            // The field gets focus but no highlight; the spoken text is its current trimmed
            // content.
            edPassword.requestFocus();
            AccessibilityUtil.getInstance().sayMessage(edPassword.getText().toString().trim(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("password")) {
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("btnOk") && !btnCancelText.equalsIgnoreCase("")) {
            btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "btnCancel";
            btnCancel.requestFocus();
            btnCancel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnCancel.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        }
    }

    /**
     * Mirror of setNextSelfVoicingItem going backward, from Cancel to OK, password, title and
     * label. On label or the empty start state it does nothing.
     */
    private void setPreviousSelfVoicingItem() {
        if (selectedFocusedItem.equalsIgnoreCase("title")) {
            txtTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "label";
            txtEditPasswordLbl.requestFocus();
            txtEditPasswordLbl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtEditPasswordLbl.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("password")) {
            selectedFocusedItem = "title";
            txtTitle.requestFocus();
            txtTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(txtTitle.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "password";
            edPassword.requestFocus();
            AccessibilityUtil.getInstance().sayMessage(edPassword.getText().toString().trim(), CustomAlertDisplayDialogEditPasswordActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("btnCancel")) {
            btnCancel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            btnOk.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(btnOk.getText().toString(), CustomAlertDisplayDialogEditPasswordActivity.this);
        }
    }

    /**
     * Activates the current step: the buttons get a programmatic click that goes through onClick,
     * and the field opens the soft keyboard. Label and title do nothing.
     */
    private void performFocusValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            btnOk.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("btnCancel")) {
            btnCancel.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("password")) {
            showKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
        }
    }

    /**
     * Click listener.
     */

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any branch, so the warning dialog or the network call does
        // not run with it still on screen.
        if (v.getId() == R.id.btnOk) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // If the entered value equals the stored one, ignoring case and surrounding spaces,
            // the user gets a warning and the activity closes without calling the server.
            if (Preferences.getInstance().getPrefString("pref_connect_password").equalsIgnoreCase(edPassword.getText().toString().trim())) {
                DisplayAlertMessageDialog(getString(R.string.remote_password_change_warning), "Ok", "");
            } else {
                if (Preferences.getInstance().getPrefString("pref_connect_password").equalsIgnoreCase(edPassword.getText().toString().trim())) {
                    DisplayAlertMessageDialog(getString(R.string.remote_password_change_warning), "Ok", "");
                } else {
                    // Only a value that passes isPasswordValid is sent. On failure the activity
                    // stays open, and isPasswordValid has already shown and spoken the reason.
                    if (isPasswordValid(edPassword.getText().toString().trim())) {
                        changeRemotePassword(edPassword.getText().toString().trim());
                    }
                }
            }
        } else if (v.getId() == R.id.btnCancel) {
            // Cancel reports RESULT_CANCELED to the caller and leaves the stored password as it
            // is.
            setResult(RESULT_CANCELED);
            hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_CANCELED and hides the keyboard, the same as the Cancel button.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);

        finish();
    }

    /**
     * Matches the global Constants.FONT_SIZE against the three known levels and applies the
     * matching dimension, in pixels, to both buttons and the title. Any other value keeps the
     * layout's sizes. The password label and field are not resized here. Exceptions are only
     * printed.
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
            e.printStackTrace();
        }
    }


    // Spaces out the characters so screen readers announce them one by one.
    private String contentDescriptionOfUserId(String userId) {
        // Empty input returns an empty description.
        StringBuilder contentDesc = new StringBuilder();
        for (int i = 0; i < userId.length(); i++) {
            contentDesc.append(userId.charAt(i));
            // Stops before the trailing separator, so "1234" gives "1 2 3 4" and not "1 2 3 4 ".
            if (i == (userId.length() - 1)) break;
            contentDesc.append(" ");
        }
        return contentDesc.toString();
    }

    /**
     * Sends the new value under the key "conneet_pass" with the token stored in "pref_token", as
     * an asynchronous Retrofit call. A successful reply with a body stores the password and
     * connect id returned by the server, not the typed text, and finishes with RESULT_OK. A
     * non-2xx reply, an empty body or a network failure finishes with RESULT_CANCELED and changes
     * nothing in preferences.
     */
    private void changeRemotePassword(String newPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conneet_pass", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds the payload with org.json, then turns its text into a Gson JsonObject, the type
        // changePasswordCall takes.
        JsonObject data = new Gson().fromJson(jsonObject.toString(), JsonElement.class).getAsJsonObject();

        WebService.getInstance().changePasswordCall(data, Preferences.getInstance().getPrefString("pref_token")).enqueue(new Callback<UserDataList>() {
            @Override
            public void onResponse(Call<UserDataList> call, Response<UserDataList> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Both values come from the server reply; a later onCreate pre-fills the
                        // field from this saved password.
                        Preferences.getInstance().SavePrefString("pref_connect_password", response.body().getConneetPass());
                        Preferences.getInstance().SavePrefString("pref_connect_id", response.body().getConnectId());
                        setResult(RESULT_OK);
                        hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
                        finish();
                    } else {
                        setResult(RESULT_CANCELED);
                        hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
                        finish();
                    }
                } else {
                    setResult(RESULT_CANCELED);
                    hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserDataList> call, Throwable t) {
                // Only the failure message is logged before the activity closes as cancelled.
                Log.e(Constants.TAG, "change psw data  on fail" + t.getMessage());
                setResult(RESULT_CANCELED);
                hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
                finish();
            }
        });
    }

    /**
     * Shows the message in one of two ways and then closes this activity as cancelled. With
     * self-voicing active, it starts CustomAlertDisplayDialogActivity with the same "title", "ok"
     * and "cancel" extra keys this activity reads. Otherwise it uses
     * CommonClass.displayAlertDialog. The button text arguments are used only in the self-voicing
     * branch; the other branch passes fixed "Ok" and "Cancel".
     */
    private void DisplayAlertMessageDialog(String message, String positiveBtnText, String negativeBtnText) {
        if (!CommonClass.accessibilityEnable(CustomAlertDisplayDialogEditPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            Intent intent = new Intent(CustomAlertDisplayDialogEditPasswordActivity.this, CustomAlertDisplayDialogActivity.class);
            intent.putExtra("title", message);
            intent.putExtra("ok", positiveBtnText);
            intent.putExtra("cancel", negativeBtnText);
            startActivity(intent);
            setResult(RESULT_CANCELED);
            hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
            finish();
        } else {
            CommonClass.displayAlertDialog(CustomAlertDisplayDialogEditPasswordActivity.this, message, "", false, "Ok", "Cancel");
            setResult(RESULT_CANCELED);
            hideKeyboard(CustomAlertDisplayDialogEditPasswordActivity.this);
            finish();
        }
    }

    /**
     * Rules: an empty value is rejected. A value made only of digits must be exactly 4 long. Any
     * other value must be exactly 6 long and pass isAlphaNumeric. Examples: "1234" passes, "12345"
     * fails the four-digit rule, "ab12" fails the six rule, "abcdef" fails the alphanumeric rule,
     * "abc123" passes. Each rejection shows a toast and speaks the same message.
     */
    private boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(CustomAlertDisplayDialogEditPasswordActivity.this, R.string.valid_empty_password, Toast.LENGTH_SHORT).show();
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_empty_password), CustomAlertDisplayDialogEditPasswordActivity.this);
            return false;
        } else if (TextUtils.isDigitsOnly(password)) {
            // The length check comes after isDigitsOnly, so a 6-digit value like "123456" is
            // rejected here and never reaches the six-character branch.
            if (password.length() != 4) {
                Toast.makeText(CustomAlertDisplayDialogEditPasswordActivity.this, getString(R.string.password_four_digit), Toast.LENGTH_SHORT).show();
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.password_four_digit), CustomAlertDisplayDialogEditPasswordActivity.this);
                return false;
            }
            return true;
        } else {
            if (password.length() != 6) {
                Toast.makeText(CustomAlertDisplayDialogEditPasswordActivity.this, getString(R.string.password_six_digit), Toast.LENGTH_SHORT).show();
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.password_six_digit), CustomAlertDisplayDialogEditPasswordActivity.this);
                return false;
            }
            if (isAlphaNumeric(password)) {
                return true;
            } else {
                Toast.makeText(CustomAlertDisplayDialogEditPasswordActivity.this, getString(R.string.password_alphanumeric), Toast.LENGTH_SHORT).show();
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.password_alphanumeric), CustomAlertDisplayDialogEditPasswordActivity.this);
                return false;
            }
        }
    }

    /**
     * True only when the string has at least one ASCII letter, at least one digit, and nothing
     * else. "abc123" is true, "abcdef" is false (no digit), and "abc12!" is false (the symbol
     * fails the full-match pattern).
     */
    private boolean isAlphaNumeric(String s) {
        String pattern = "[A-Za-z0-9]*";
        return (s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*")) && (s.matches(pattern));

    }

    public void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling it while the keyboard is already
        // open closes it instead.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the method returns without
        // doing anything.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
