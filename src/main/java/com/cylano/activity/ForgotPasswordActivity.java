/*
 * A two-step password recovery screen. The email typed by the user is posted to the
 * forgot-password web service, and a reply containing "OTP sent to your mail" swaps the email
 * panel for the OTP panel. The OTP, together with the remembered email, then goes to a second
 * call, and a reply containing "true" opens ResetPasswordActivity with both values and closes this
 * screen. While a request runs, its panel is dimmed and its input and button are disabled, and
 * setMailRootLayout or setOtpRootLayout undo that when the reply does not advance the flow. When
 * system accessibility is off but the self-voicing preference is on, swipes move a string-tagged
 * focus (selectedFocusedItem) through fields and buttons and speak each one, and a tap acts on the
 * focused item.
 */
package com.cylano.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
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
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;
import com.cylano.webservices.WebService;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity  extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private TextInputEditText etForgetEmail,etOtp;
    private LinearLayout llEmail,llOtp;
    private ProgressBar progressBar;
    private Button btnSubmit,btnOtpSubmit;
    /**
     * Captured when the email request is sent, then reused as the "email" value of the OTP request
     * and as the extra handed to ResetPasswordActivity, so both later steps use the address that
     * was actually submitted.
     */
    private String emailId;
    /**
     * Focus tag for self-voicing navigation: "" (nothing focused yet), "enterEmail",
     * "submitButton", "otp" or "submitButtonotp", always compared case-insensitively; loadData
     * sets it to "otp" when the OTP panel appears.
     */
    private String selectedFocusedItem="";

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark,getTheme()));
        } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        context = this;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Overrides the colour set just above: with remote connection mode off the status bar
        // takes the student colour, otherwise colorPrimaryDark; API 23+ uses the themed getColor
        // overload, API 21-22 the older one, and below API 21 the colour is left alone.
        if(!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color,getTheme()));
            } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark,getTheme()));
            } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }
       // Calls the private no-argument findViewById below (an overload of the Activity lookup),
       // which must run after setContentView so the view lookups find the inflated layout.
       findViewById();
    }

    /**
     * Binds every view field, wires both submit buttons to this activity's onClick, sets up the
     * toolbar, then applies font size and self-voicing, which both rely on the fields assigned
     * first.
     */
    private void findViewById() {
        progressBar = findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner with colorPrimaryDark; SRC_IN keeps the drawable's shape
        // and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        llEmail = findViewById(R.id.ll_mail);
        llOtp = findViewById(R.id.ll_otp);
        etForgetEmail = findViewById(R.id.et_forget_email);
        etOtp = findViewById(R.id.et_otp);
        btnSubmit = findViewById(R.id.btn_submit);
        btnOtpSubmit = findViewById(R.id.btn_otp_submit);
        btnOtpSubmit.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if(!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.forgot_password));
        }

        // The toolbar's up arrow goes through onBackPressed, so it closes the screen the same way
        // as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setFontSize();
        setSelfVoicing();
        // Self-voicing only applies when the platform accessibility service is off, so the app's
        // own speech does not talk over it; the 500 ms delay gives the screen time to appear
        // before the welcome line is spoken.
        if(!CommonClass.accessibilityEnable(getApplicationContext()) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
            Handler handler =new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSpeechValue("Forgot Password Screen swipe to navigate in to screen");
                }
            },500);

        }

    }


    /**
     * Locks the email panel (alpha 0.40, field disabled, button unclickable) and shows the spinner
     * before the request is queued, so a second tap cannot send a duplicate request; every branch
     * of the callback except the success one calls setMailRootLayout to unlock.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        llEmail.setAlpha((float) 0.40);
        etForgetEmail.setEnabled(false);
        btnSubmit.setClickable(false);
        // requireNonNull throws if the field returns null text; onClick has already rejected an
        // empty string.
        emailId = Objects.requireNonNull(etForgetEmail.getText()).toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", Objects.requireNonNull(etForgetEmail.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built with org.json, then reparsed by Gson into the JsonObject type that the
        // WebService call takes; a JSONException above is only printed, which would leave the
        // object without the email key.
        JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonElement.class).getAsJsonObject();
        Call<String> call = WebService.getInstance().forgetPasswordCall(obj);
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // Success is recognised only by this substring in the reply text; any
                        // other non-null 2xx body is treated as an unknown account and the email
                        // panel is unlocked.
                        if(response.body().toString().contains("OTP sent to your mail")){
                            progressBar.setVisibility(View.GONE);
                            Log.e(Constants.TAG, Objects.requireNonNull(response.body()));
                            Toast.makeText(context, R.string.email_sent, Toast.LENGTH_SHORT).show();
                            if(!CommonClass.accessibilityEnable(ForgotPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                                AccessibilityUtil.getInstance().sayMessage(getString(R.string.email_sent),ForgotPasswordActivity.this);
                            }
                            // On success the email panel is hidden instead of unlocked, the OTP
                            // panel is shown, and the focus tag moves to "otp" so the next right
                            // swipe lands on the OTP submit button.
                            llEmail.setVisibility(View.GONE);
                            llOtp.setVisibility(View.VISIBLE);
                            selectedFocusedItem ="otp";
                            etOtp.requestFocus();
                            if(!CommonClass.accessibilityEnable(ForgotPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                                setSpeechValue(getString(R.string.hint_otp));
                            }
                        } else {
                            setMailRootLayout();
                            Toast.makeText(context,getString(R.string.account_not_found),Toast.LENGTH_SHORT).show();
                            if(!CommonClass.accessibilityEnable(ForgotPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                                AccessibilityUtil.getInstance().sayMessage(getString(R.string.account_not_found),ForgotPasswordActivity.this);
                            }
                        }
                    } else {
                        setMailRootLayout();
                        Log.e(Constants.TAG, "forget password response null"+ response.body());
                    }
                } else {
                    // For a non-2xx reply, Constants.getErrorList parses the error body and the
                    // first entry's message is shown and, with self-voicing, spoken.
                    if (response.errorBody()!= null) {
                        List<ErrorMessageList.Error> errorList = Constants.getErrorList(response.errorBody().charStream());
                        Toast.makeText(context, errorList.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                        if(!CommonClass.accessibilityEnable(ForgotPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                            AccessibilityUtil.getInstance().sayMessage(errorList.get(0).getMsg(),ForgotPasswordActivity.this);
                        }
                    }
                    Log.e(Constants.TAG, "response unSuccessful");
                    setMailRootLayout();
                }

            }

            // Called when no HTTP reply arrives at all (for example no connectivity); the user
            // sees the network warning and can resubmit.
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Toast.makeText(context, R.string.network_warning,Toast.LENGTH_SHORT).show();
                if(!CommonClass.accessibilityEnable(ForgotPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.network_warning),ForgotPasswordActivity.this);
                }
                Log.e(Constants.TAG, "forget password response fail"+ t.getMessage());
                setMailRootLayout();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Exact reverse of the locking in loadData: spinner hidden, email panel back to full opacity,
     * field enabled, button clickable again.
     */
    void setMailRootLayout(){
        progressBar.setVisibility(View.GONE);
        llEmail.setAlpha((float)1.0);
        etForgetEmail.setEnabled(true);
        btnSubmit.setClickable(true);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // equalsIgnoreCase("") is just an emptiness test; only a non-empty email starts the
        // request, and the address format is not checked here.
        if (id == R.id.btn_submit) {
                if (etForgetEmail.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(this, getString(R.string.enter_email_id),    Toast.LENGTH_LONG).show();
                    if(!CommonClass.accessibilityEnable(ForgotPasswordActivity.this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.enter_email_id),ForgotPasswordActivity.this);
                    }
                }else
                    loadData();
        } else if (id == R.id.btn_otp_submit) {
                // The OTP button sends whatever is in the field, including an empty string,
                // without a local check.
                loadOtpData();
        }
    }
    /**
     * Locks the OTP panel the same way loadData locks the email panel, and sends the stored
     * emailId rather than rereading the now-hidden email field.
     */
    private void loadOtpData() {
        progressBar.setVisibility(View.VISIBLE);
        llOtp.setAlpha((float) 0.40);
        etOtp.setEnabled(false);
        btnOtpSubmit.setClickable(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", emailId);
            jsonObject.put("otp", Objects.requireNonNull(etOtp.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonElement.class).getAsJsonObject();
        Call<String> call = WebService.getInstance().otpResponseCall(obj);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // The spinner is hidden before branching because the success path leaves
                        // the screen and the other path unlocks through setOtpRootLayout.
                        progressBar.setVisibility(View.GONE);
                        // The OTP counts as valid only if the reply text contains "true"; any
                        // other 2xx body shows the invalid-OTP message.
                        if(response.body().toString().contains("true")){
                            Log.e(Constants.TAG, Objects.requireNonNull(response.body()));
                            // Passes the email and the typed OTP to the reset screen, then
                            // finishes this one so back navigation does not return to the OTP
                            // step.
                            startActivity(new Intent(context,ResetPasswordActivity.class).putExtra("email",emailId).putExtra("otp",Objects.requireNonNull(etOtp.getText()).toString()));
                            finish();
                        } else {
                            Toast.makeText(context,getString(R.string.invalid_otp),Toast.LENGTH_SHORT).show();
                            setOtpRootLayout();
                        }
                    } else {
                        setOtpRootLayout();
                        Log.e(Constants.TAG, "forget otp response null"+ response.body());
                    }
                } else {
                    // Same first-message error handling as the email request, but nothing is
                    // spoken on this path or on the network-failure path below.
                    if (response.errorBody()!= null) {
                        List<ErrorMessageList.Error> errorList = Constants.getErrorList(response.errorBody().charStream());
                        Toast.makeText(context, errorList.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e(Constants.TAG, "otp unSuccessful");
                    setOtpRootLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Toast.makeText(context, R.string.network_warning,Toast.LENGTH_SHORT).show();
                Log.e(Constants.TAG, "forget otp response fail"+ t.getMessage());
                setOtpRootLayout();

            }
        });
    }
    /**
     * Reverse of the locking in loadOtpData, used on every outcome that keeps the user on the OTP
     * step.
     */
    void setOtpRootLayout(){
        progressBar.setVisibility(View.GONE);
        llOtp.setAlpha((float)1.0);
        etOtp.setEnabled(true);
        btnOtpSubmit.setClickable(true);
    }
    /*
        On Touch Screen  Swipe left, right, Top and Bottom gesture Event
     */

    @SuppressLint("ClickableViewAccessibility")
    private void setSelfVoicing() {
        // With self-voicing active, the root view and both input fields get swipe listeners: right
        // moves focus forward, left moves it back, and a tap acts on the focused item; top and
        // bottom swipes do nothing.
        RelativeLayout rlRootView = findViewById(R.id.rl_rootview);
        if(!CommonClass.accessibilityEnable(getApplicationContext()) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
            rlRootView.setOnTouchListener(new OnSwipeTouchListener(ForgotPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeRight() {
                    setNextSelectedFocusItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelectedFocusItem();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    setSelectedValueClick();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });

            // A tap on the email field sets the focus tag directly, so the user can jump there
            // without swiping, and then opens the keyboard.
            etForgetEmail.setOnTouchListener(new OnSwipeTouchListener(ForgotPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeRight() {
                    setNextSelectedFocusItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelectedFocusItem();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    selectedFocusedItem = "enterEmail";
                    etForgetEmail.requestFocus();
                    showKeyboard(ForgotPasswordActivity.this);
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });

            // Same handling as the email field, but for the OTP field and its "otp" tag.
            etOtp.setOnTouchListener(new OnSwipeTouchListener(ForgotPasswordActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                @Override
                public void onSwipeRight() {
                    setNextSelectedFocusItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelectedFocusItem();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    selectedFocusedItem = "otp";
                    etOtp.requestFocus();
                    showKeyboard(ForgotPasswordActivity.this);
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
        } else {
            // Without self-voicing the root listener returns false, leaving every touch to normal
            // view handling.
            rlRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }



    }

    /**
     * Moves focus one step forward and speaks the new item. Example: from a fresh screen, two
     * right swipes go "" to "enterEmail" (email hint spoken), then to "submitButton" (button
     * highlighted, "Submit" spoken). A further swipe from either submit button changes nothing.
     */
    private void setNextSelectedFocusItem() {

        if(selectedFocusedItem.equalsIgnoreCase("")){
            selectedFocusedItem ="enterEmail";
            etForgetEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_email_forgot));
        }else if(selectedFocusedItem.equalsIgnoreCase("enterEmail")) {
            selectedFocusedItem ="submitButton";
            btnSubmit.requestFocus();
            // The primary background marks the button as focused; setPreviousSelectedFocusItem
            // restores the window-colour background when focus leaves it.
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.submit));
        }else if(selectedFocusedItem.equalsIgnoreCase("otp")){
            selectedFocusedItem ="submitButtonotp";
            btnOtpSubmit.requestFocus();
            btnOtpSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.submit));
        }
    }

    /**
     * Moves back only from a submit button to its own field, clearing the highlight; from a field
     * or the empty tag a left swipe does nothing.
     */
    private void setPreviousSelectedFocusItem() {
         if(selectedFocusedItem.equalsIgnoreCase("submitButton")){
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem ="enterEmail";
            etForgetEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_email_forgot));
        } else if(selectedFocusedItem.equalsIgnoreCase("submitButtonotp")){
            btnOtpSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem ="otp";
            etOtp.requestFocus();
            setSpeechValue(getString(R.string.hint_otp));
        }
    }

    /**
     * A tap on a focused button goes through performClick, so it runs the same onClick checks and
     * requests as a real press; a tap on a focused field opens the keyboard.
     */
    private void setSelectedValueClick() {
        if(selectedFocusedItem.equalsIgnoreCase("submitButton")){
            btnSubmit.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("enterEmail"))
            showKeyboard(this);
        else if(selectedFocusedItem.equalsIgnoreCase("submitButtonotp")){
           btnOtpSubmit.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("otp")) {
            showKeyboard(this);
        }
    }

    /**
     * Speaks the message through the shared AccessibilityUtil instance.
     */
    private void setSpeechValue(String message){
       AccessibilityUtil.getInstance().sayMessage(message,ForgotPasswordActivity.this);
    }

    public void showKeyboard(Activity activity){
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard, so calling it while the keyboard is already up
        // hides it.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the speech started from this screen so it does not go on after the activity is
        // destroyed.
        AccessibilityUtil.getInstance().stopTTS();
    }
    /**
     * Sets all four text views to one of three dimension resources according to the global
     * Constants.FONT_SIZE; any other value leaves the layout sizes. COMPLEX_UNIT_PX is used
     * because getDimension already returns a density-scaled pixel value, and any exception is only
     * printed.
     */
    void setFontSize(){
        try {
            if(Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                etForgetEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etOtp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnOtpSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if(Constants.FONT_SIZE == Constants.NORMAL_FONT){
                etForgetEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etOtp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnOtpSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if(Constants.FONT_SIZE == Constants.LARGEST_FONT){
                etForgetEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etOtp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnOtpSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
