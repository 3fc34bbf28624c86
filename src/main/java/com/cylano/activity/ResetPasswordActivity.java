/*
 * Lets the user set a new password after a one-time code step, then sends it to the reset-password
 * web call along with the email and otp passed in the launching intent. The private findViewById()
 * wires the fields, toolbar and submit button. Submit runs valid() and then loadData(), which dims
 * the form with setBlurLayout() until the callback restores it with setRootLayout(). When system
 * accessibility is off but the self-voicing preference is on, swipes move a string cursor,
 * selectedFocusedItem, through the password field, the confirm field and submit, and each step is
 * spoken through AccessibilityUtil. Back navigation opens LogInActivity.
 */
package com.cylano.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.models.ErrorMessageList;
import com.cylano.models.UserDataList;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;
import com.cylano.webservices.WebService;

import java.io.Reader;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * Both fields have a watcher that strips spaces as the user types, so they never hold a ' '
     * character.
     */
    private TextInputEditText etPassword, etConfirmPassword;
    private Button btnSubmit;
    private LinearLayout llMail;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Read from the "email" and "otp" intent extras in findViewById() and sent unchanged in the
     * request body by loadData().
     */
    private String userEmailID, userOtp;
    /**
     * Cursor for swipe navigation; it is only ever "", "password", "confirmPassword" or "submit",
     * and the empty string means nothing has been selected yet.
     */
    private String selectedFocusedItem = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Clears fullscreen so the status bar shows, then colours it below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The getColor(int, Theme) overload needs API 23; older releases from Lollipop use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Must be set before findViewById(), which uses context for ContextCompat.getColor and for
        // later toasts.
        context = ResetPasswordActivity.this;
        // Must run before setSelfVoicing(), which attaches touch listeners to etPassword and
        // etConfirmPassword; those fields are still null until this call assigns them.
        findViewById();
        setSelfVoicing();

        // Same condition that setSelfVoicing() uses to enable swipe navigation: the announcement
        // is made only when system accessibility is off and the app's own self-voicing preference
        // is on.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                /**Set speech message to user*/
                AccessibilityUtil.getInstance().sayMessage("Reset password screen", ResetPasswordActivity.this);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait sets the gravity, so turning to landscape keeps whatever gravity was set
        // before.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            llMail.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Overloads Activity.findViewById(int); the calls inside that pass an id resolve to the
     * framework method, not to this one.
     */
    private void findViewById() {
        if (getIntent() != null) {
            userEmailID = getIntent().getStringExtra("email");
            userOtp = getIntent().getStringExtra("otp");
        }
        progressBar = findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        etPassword = findViewById(R.id.et_reset_password);
        etConfirmPassword = findViewById(R.id.et_reset_confirm_password);
        llMail = findViewById(R.id.ll_mail);

        /**remove white space*/
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Setting the text fires afterTextChanged again, but on that pass the text already
                // equals noSpaceText, so the recursion stops after one extra call. For example,
                // "ab c" becomes "abc" with the cursor at 3. Only the literal space is removed;
                // tabs and other whitespace are kept.
                String enteredText = editable.toString();
                String noSpaceText = enteredText.replaceAll(" ", "");
                if (!editable.toString().equals(noSpaceText)) {
                    etPassword.setText(noSpaceText);
                    etPassword.setSelection(noSpaceText.length());
                }
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same space stripping as the password field. It keeps the two fields comparable
                // in valid() and keeps the value sent by loadData() free of spaces.
                String enteredText = editable.toString();
                String noSpaceText = enteredText.replaceAll(" ", "");
                if (!editable.toString().equals(noSpaceText)) {
                    etConfirmPassword.setText(noSpaceText);
                    etConfirmPassword.setSelection(noSpaceText.length());
                }
            }
        });
        btnSubmit = findViewById(R.id.btn_submit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The up arrow shown here routes through the onBackPressed() override below, so it also
        // opens LogInActivity.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.reset_password));
        }
        // add back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A request is only sent when all three checks in valid() pass.
        btnSubmit.setOnClickListener(v -> {
            if (valid()) {
                // submit the new password
                loadData();
            }
        });

        /**check orientation*/
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            llMail.setGravity(Gravity.CENTER);
        }
    }

    private void loadData() {
        // Dims and disables the form first; every response and failure path below calls
        // setRootLayout() to undo this.
        setBlurLayout();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", userEmailID);
            jsonBody.put("otp", userOtp);
            // The password comes from the confirm field; valid() has already ensured it equals the
            // first field.
            jsonBody.put("password", Objects.requireNonNull(etConfirmPassword.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Round-trips through a string to turn the org.json object into the Gson JsonObject that
        // resetPasswordCall takes.
        JsonObject params = new Gson().fromJson(jsonBody.toString(), JsonElement.class).getAsJsonObject();
        Call<UserDataList> call = WebService.getInstance().resetPasswordCall(params);
        // enqueue runs the call asynchronously; on Android, Retrofit delivers these callbacks on
        // the main thread, so the views can be touched directly.
        call.enqueue(new Callback<UserDataList>() {
            @Override
            public void onResponse(@NonNull Call<UserDataList> call, @NonNull Response<UserDataList> response) {
                // Only a successful response with a body closes the screen. A null body restores
                // the form and logs, leaving the user on this screen.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setRootLayout();
                        finish();
                    } else {
                        setRootLayout();
                        Log.e(Constants.TAG, "get reset psw response data null");
                    }
                } else {
                    setRootLayout();
                    if (response.errorBody() != null) {
                        // The error body is parsed by Constants.getErrorList, and the first
                        // entry's message is shown as a toast.
                        Reader charStream = response.errorBody().charStream();
                        List<ErrorMessageList.Error> getError = Constants.getErrorList(charStream);
                        String err = getError.get(0).getMsg();
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    }
                    Log.e(Constants.TAG, "reset psw response unSuccessful");
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDataList> call, @NonNull Throwable t) {
                // A network failure only restores the form and logs; the user gets no toast.
                setRootLayout();
                Log.e(Constants.TAG, "on reset psw fail" + t.getMessage());
            }
        });
    }

    /**
     * Reverses setBlurLayout(). Only direct children of llMail are re-enabled; nested views are
     * not walked.
     */
    private void setRootLayout() {
        for (int i = 0; i < llMail.getChildCount(); i++) {
            View child = llMail.getChildAt(i);
            child.setEnabled(true);
        }
        llMail.setAlpha(1f);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Disables the direct children, including the submit button when it sits directly in llMail,
     * so the request cannot be sent twice while one is in flight. It also fades the form to 40%
     * and shows the spinner.
     */
    private void setBlurLayout() {
        for (int i = 0; i < llMail.getChildCount(); i++) {
            View child = llMail.getChildAt(i);
            child.setEnabled(false);
        }
        llMail.setAlpha(0.4f);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. For example,
     * password "abc" with an empty confirm gives the empty-confirm message, while "abc" against
     * "abd" gives the mismatch message.
     */
    private boolean valid() {
        if (TextUtils.isEmpty(Objects.requireNonNull(etPassword.getText()).toString())) {
            Toast.makeText(context, R.string.valid_empty_password, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(Objects.requireNonNull(etConfirmPassword.getText()).toString())) {
            Toast.makeText(context, R.string.valid_empty_confirm_password, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            Toast.makeText(context, R.string.valid_match_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity. The login screen is then started so
        // that back from here always leads to LogInActivity.
        super.onBackPressed();
        startActivity(new Intent(context, LogInActivity.class));
        finish();
    }

    /**
     * With system accessibility off and the preference on, the root view and both fields get swipe
     * listeners: right swipe moves to the next item, left swipe moves to the previous one, and a
     * select tap acts on the current item. Top and bottom swipes do nothing. In every other case
     * the root gets a listener that returns false.
     */
    private void setSelfVoicing(){
        RelativeLayout rl_rootview = findViewById(R.id.rl_rootview);
        if (!CommonClass.accessibilityEnable(getApplicationContext())){
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                rl_rootview.setOnTouchListener(new OnSwipeTouchListener(ResetPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    @Override
                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        setSelectedValueClick();
                    }

                });
                etPassword.setOnTouchListener(new OnSwipeTouchListener(ResetPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    @Override
                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        // A direct tap focuses this field and opens the keyboard without updating
                        // selectedFocusedItem, so the next swipe continues from the earlier cursor
                        // position.
                        etPassword.requestFocus();
                        showKeyboard(ResetPasswordActivity.this);
                    }
                });

                etConfirmPassword.setOnTouchListener(new OnSwipeTouchListener(ResetPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    @Override
                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        etConfirmPassword.requestFocus();
                        showKeyboard(ResetPasswordActivity.this);
                    }
                });
            }else{
                // Returning false leaves touches unconsumed, so they reach child views as normal.
                rl_rootview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        }else {
            rl_rootview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }
    /**
     * Steps "" to "password" to "confirmPassword" to "submit"; at "submit" a further swipe does
     * nothing. The button is not given focus, so it is highlighted by swapping its background
     * instead.
     */
    private void setNextSelectedFocusItem(){
        if(selectedFocusedItem.equalsIgnoreCase("")){
            selectedFocusedItem = "password";
            etPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_password));
        }else if(selectedFocusedItem.equalsIgnoreCase("password")){
            selectedFocusedItem = "confirmPassword";
            etConfirmPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_confirm_your_password));
        }else if(selectedFocusedItem.equalsIgnoreCase("confirmPassword")){
            selectedFocusedItem = "submit";
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.submit));
        }
    }

    /**
     * From "" or "password" nothing happens. Leaving "submit" restores the button's window-colour
     * background that setNextSelectedFocusItem replaced.
     */
    private void setPreviousSelectedFocusItem(){
        if(selectedFocusedItem.equalsIgnoreCase("confirmPassword")){
            selectedFocusedItem = "password";
            etPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_password));
        }else if(selectedFocusedItem.equalsIgnoreCase("submit")){
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "confirmPassword";
            etConfirmPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_confirm_your_password));
        }
    }

    /**
     * On "submit" this triggers the button's click handler, so validation and the request run as
     * for a normal tap. On either field it only opens the keyboard, and on "" it does nothing.
     */
    private void setSelectedValueClick(){
        if(selectedFocusedItem.equalsIgnoreCase("submit")){
            btnSubmit.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("password")){
            showKeyboard(ResetPasswordActivity.this);
        }else if(selectedFocusedItem.equalsIgnoreCase("confirmPassword")){
            showKeyboard(ResetPasswordActivity.this);
        }
    }

    private void setSpeechValue(String speechValue){
        //  Set speech message to user
        AccessibilityUtil.getInstance().sayMessage(speechValue, ResetPasswordActivity.this);
    }


    /**
     * toggleSoftInput toggles the keyboard, so calling this while the keyboard is already shown
     * may hide it.
     */
    public void showKeyboard(Activity activity)
    {
        InputMethodManager  inputMethodManager = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text-to-speech so an announcement does not keep playing after the screen is gone.
        AccessibilityUtil.getInstance().stopTTS();
    }
}
