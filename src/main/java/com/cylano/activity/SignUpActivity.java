/*
 * Runs the account sign-up screen: it collects full name, username, email, password and a
 * confirmation, checks them locally, and posts the first four to the registration web service. On
 * success it stores the returned token and credentials in Preferences and finishes with RESULT_OK;
 * otherwise it re-enables the form and shows the error in a dialog. A self-voicing mode is on only
 * when CommonClass.accessibilityEnable is false and the "pref_is_self_voicing_enabled" preference
 * is set. In that mode, swipe listeners move a spoken selection through the fields and buttons,
 * tracked by the selectedFocusedItem key. Two mic buttons can fill the password fields from a
 * speech recognizer through onActivityResult.
 */
package com.cylano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.textfield.TextInputLayout;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the shared click listener for the sign-up button and the return-to-login text; onClick
 * tells them apart by view id.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Only the first four fields are sent to the server; etConfirmPassword is read only by isValid
     * for the match check.
     */
    private EditText etFullName, etUserName, etPassword, etEmail, etConfirmPassword;
    private Button btnSignUp;
    private TextView txtLogIn;
    private Context context;
    private Toolbar toolbar;
    private RelativeLayout rlSignUp;

    private ProgressBar progressBar;
    private ScrollView scrollView;
    /**
     * Key of the item the swipe navigation currently points at: "" before the first swipe, then
     * one of "etFullName", "etUserName", "etEmailAddress", "etPassword", "etConfirmPassword",
     * "signUpButton" or "returnLogin". Next, previous and tap handling all read and write this
     * string, so a new key must be added to all three.
     */
    private String selectedFocusedItem = "";

    /**
     * Tells onActivityResult which field gets the recognized text: code 1 fills etPassword and
     * code 2 fills etConfirmPassword.
     */
    private static final int REQUEST_CODE_SPEECH_INPUT = 1;
    private static final int REQUEST_CODE_SPEECH_INPUT2 = 2;
    /**
     * Mic buttons that start speech recognition for the password and confirm-password fields;
     * findViewById hides both when no recognizer activity exists.
     */
    private ImageView ivMic, ivMic2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Keeps the display awake while the screen is shown, and clears fullscreen so the status
        // bar colour set below is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The status bar colour depends on the connection mode: student navigation colour when
        // "pref_remote_connection_mode" is false, colorPrimaryDark when it is true.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            // On API 23+ the theme-aware getColor overload is used; API 21–22 use the older
            // one-argument form; below 21 setStatusBarColor does not exist, so the bar is left as
            // it is.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color, getTheme()));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, getTheme()));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }


        // context must be assigned before findViewById runs, because the progress bar tint there
        // calls ContextCompat.getColor(context, ...).
        context = SignUpActivity.this;
        findViewById();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the portrait case changes gravity; a switch to landscape leaves whatever gravity
        // rlSignUp already has.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlSignUp.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Looks up every view, then attaches watchers, focus and click listeners, toolbar settings and
     * self-voicing touch handling. It must run after setContentView, and setSelfVoicing near its
     * end needs every field here already assigned.
     */
    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        btnSignUp = findViewById(R.id.btn_signup);
        rlSignUp = findViewById(R.id.rl_signup);
        progressBar = findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner with colorPrimaryDark through SRC_IN, so the tint
        // replaces the drawable's own colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        etFullName = findViewById(R.id.et_fullname);
        etUserName = findViewById(R.id.et_username);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        txtLogIn = findViewById(R.id.txt_login);
        scrollView = findViewById(R.id.scrollview_signup);
        ivMic = findViewById(R.id.ivMic);
        ivMic2 = findViewById(R.id.ivMic2);

        // Hide the mic buttons when no speech recognizer is installed
        Intent intent
                = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // queryIntentActivities lists the activities able to handle ACTION_RECOGNIZE_SPEECH; an
        // empty list means the mic clicks could only fail.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                intent, 0);
        if (activities.size() == 0) {
            ivMic.setVisibility(View.GONE);
            ivMic2.setVisibility(View.GONE);
        }

        // The button background follows the connection mode: green in remote mode, yellow
        // otherwise. Padding is set after the background because a new background drawable can
        // replace the view's padding with its own.
        if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            btnSignUp.setPadding(getResources().getDimensionPixelSize(R.dimen.size_35_40_50), 0, getResources().getDimensionPixelSize(R.dimen.size_35_40_50), 0);
        } else {
            btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            btnSignUp.setPadding(getResources().getDimensionPixelSize(R.dimen.size_35_40_50), 0, getResources().getDimensionPixelSize(R.dimen.size_35_40_50), 0);
        }

        // Text sizes are applied before the listeners are attached; setFontSize only changes sizes
        // when Constants.FONT_SIZE matches one of its three levels.
        setFontSize();

        // The full-name, username and email watchers speak the whole current field text after
        // every edit in self-voicing mode, so typing "Ann" speaks "A", then "An", then "Ann".
        etFullName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!CommonClass.accessibilityEnable(getApplicationContext())) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(str, SignUpActivity.this);
                    }
                }


            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!CommonClass.accessibilityEnable(getApplicationContext())) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(str, SignUpActivity.this);
                    }
                }


            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!CommonClass.accessibilityEnable(getApplicationContext())) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(str, SignUpActivity.this);
                    }
                }


            }
        });

        // Password watcher: it queues a delayed spoken note on long input and keeps spaces out of
        // the field.
        etPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("SignUpActivity", "::>>>>>etPassword onTextChanged...<>" + s.length());
                // Every change that leaves 6 or more characters queues another announcement 5000
                // ms later. For example, typing an 8-character password queues three of them, at
                // lengths 6, 7 and 8; none of them checks the self-voicing settings.
                if (s.length() >= 6) {
                    // The Handler is created on the UI thread, where text callbacks run, so the
                    // delayed speech also runs on the main looper.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessibilityUtil.getInstance().sayMessage("Only first 6 characters are considered for password", SignUpActivity.this);
                        }
                    }, 5000);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Removes every space character. Calling setText re-enters this watcher, but the
                // second pass finds no spaces and the equality check stops the loop. For example,
                // "ab c" becomes "abc", and the cursor is then moved to the end because setText
                // resets the selection.
                str = str.replaceAll(" ", "");
                if (!s.toString().equals(str)) {
                    etPassword.setText(str);
                    etPassword.setSelection(etPassword.getText().length());
                }


            }
        });

        // Losing focus clears the hint whether or not text was entered; gaining focus announces
        // the minimum length through the view's accessibility event.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etPassword.getText().toString().length() > 0) {
                        etPassword.setHint("");
                    } else {
                        etPassword.setHint("");
                    }
                } else {
                    etPassword.announceForAccessibility("Password should minimum 5 characters long");
                }
            }
        });
        // Same rules as the password watcher: delayed note at 6 or more characters and spaces
        // stripped with the cursor moved to the end.
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("SignUpActivity", "::>>>>>etPassword onTextChanged...<>" + s.length());
                if (s.length() >= 6) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessibilityUtil.getInstance().sayMessage("Only first 6 characters are considered for password", SignUpActivity.this);
                        }
                    }, 5000);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                str = str.replaceAll(" ", "");
                if (!s.toString().equals(str)) {
                    etConfirmPassword.setText(str);
                    etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                }


            }
        });

        // Both a click and gaining focus scroll by the ScrollView's bottom coordinate. ScrollView
        // clamps scrollTo to its content height, so a large value lands at the end of the form.
        etConfirmPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });

        etConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.scrollTo(0, scrollView.getBottom());
                }
            }
        });


        // The toolbar colour is changed only in non-remote mode; in remote mode it keeps the
        // colour from the layout.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
        }

        // The toolbar becomes the action bar with an up arrow and the fixed title "Sign Up".
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Sign Up");
        }

        // The up arrow goes through onBackPressed, so it gets the same spoken, delayed exit as the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Both views are handled by this activity's onClick, which tells them apart by id.
        btnSignUp.setOnClickListener(this);
        txtLogIn.setOnClickListener(this);

        // Sets the portrait centring at start-up; onConfigurationChanged applies the same rule on
        // later orientation changes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlSignUp.setGravity(Gravity.CENTER);
        }

        // Installs either swipe-navigation or plain touch listeners, depending on the
        // accessibility and self-voicing checks inside setSelfVoicing.
        setSelfVoicing();
        // In self-voicing mode the screen name and a swipe hint are spoken 500 ms after setup.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpeechValue("Sign Up Screen swipe to navigate in to screen");
                    }
                }, 500);
            }
        }


        // Starts free-form recognition in the device's default locale with a prompt; the result
        // comes back to onActivityResult under code 1. If launching throws, for example because no
        // recognizer resolves, the exception message is shown as a toast and a web page is opened
        // with ACTION_VIEW.
        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE,
                        Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to text");

                    startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT);
                }
                catch (Exception e)
                {
                    Toast
                            .makeText(SignUpActivity.this, " " + e.getMessage(),
                                    Toast.LENGTH_SHORT)
                            .show();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.cylano"));
                    startActivity(intent);
                }
            }
        });

        // Same recognizer launch for the confirm field, under code 2; on failure only the toast is
        // shown.
        ivMic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                Intent intent
                        = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE,
                        Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        "Speak to text");

                    startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT2);
                }
                catch (Exception e)
                {
                    Toast
                            .makeText(SignUpActivity.this, " " + e.getMessage(),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with data is used; cancelling the recognizer leaves the field unchanged.
        // The first entry of EXTRA_RESULTS, the top candidate, replaces the whole field.
        // requireNonNull throws if the extra is missing.
        if (requestCode == REQUEST_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {

                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // setText fires the password watcher, so a spoken "my pass" is stored as "mypass"
                // once spaces are stripped.
                etPassword.setText(Objects.requireNonNull(result).get(0));
            }
        } else if (requestCode == REQUEST_CODE_SPEECH_INPUT2) {

            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                etConfirmPassword.setText(Objects.requireNonNull(result).get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sign up speaks its selection when self-voicing applies, then sends the request only if
        // isValid returns true; isValid shows its own error dialog.
        switch (v.getId()) {
            case R.id.btn_signup:
                if (!CommonClass.accessibilityEnable(getApplicationContext())) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage("Sign up button selected", SignUpActivity.this);
                    }
                }
                if (isValid())
                    loadData();
                break;

            case R.id.txt_login:
                if (!CommonClass.accessibilityEnable(getApplicationContext())) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage("Return to login selected", SignUpActivity.this);
                    }
                }

                // Return to login exits at once with RESULT_CANCELED, unlike the 3-second delayed
                // back path. It also sets the static Constants.callScreenValue to "signin" for
                // other screens to read.
                Constants.callScreenValue = "signin";
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Locks the form, builds the request body from the four input fields and posts it
     * asynchronously; the callbacks decide whether the screen closes or unlocks.
     */
    private void loadData() {
        // The form is disabled before the request is queued, so a second tap on sign up cannot
        // send a duplicate request while the first is pending.
        changeRootLayout();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("full_name", Objects.requireNonNull(etFullName.getText()).toString());
            jsonObject.put("username", Objects.requireNonNull(etUserName.getText()).toString());
            jsonObject.put("password", Objects.requireNonNull(etPassword.getText()).toString());
            jsonObject.put("email", Objects.requireNonNull(etEmail.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Converts the org.json object to a Gson JsonObject by serializing it to a string and
        // parsing it back, because registerUserCall takes the Gson type.
        JsonObject gsonObject = new Gson().fromJson(jsonObject.toString(), JsonElement.class).getAsJsonObject();
        Call<UserDataList> call = WebService.getInstance().registerUserCall(gsonObject);
        // Retrofit on Android delivers onResponse and onFailure on the main thread, so these
        // callbacks can touch views directly.
        call.enqueue(new Callback<UserDataList>() {
            @Override
            public void onResponse(Call<UserDataList> call, Response<UserDataList> response) {

                // A 2xx response with a parsed body counts as a successful registration.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Stores the logged-in flag, token, connect id, connect password and full
                        // name. The activity then finishes with RESULT_OK, so the disabled form is
                        // never re-enabled on this path.
                        Preferences.getInstance().SavePrefBoolean("pref_is_log_in", true);
                        Preferences.getInstance().SavePrefString("pref_token", response.body().getToken());
                        Preferences.getInstance().SavePrefString("pref_connect_id", response.body().getConnectId());
                        Preferences.getInstance().SavePrefString("pref_connect_password", response.body().getConneetPass());
                        Preferences.getInstance().SavePrefString("pref_user_full_name", response.body().getFullName());

                        Log.e(Constants.TAG, "token saved");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A 2xx response with an empty body re-enables the form and shows a
                        // generic retry message.
                        Log.e(Constants.TAG, "get response data null");
                        setRootLayout();
                        displayErrorMessage("There is an error occurred while sign up, please try again");
                    }

                } else {
                    // The form is re-enabled for every non-2xx response. If errorBody is null,
                    // nothing else happens apart from the log line.
                    setRootLayout();
                    if (response.errorBody() != null) {
                        progressBar.setVisibility(View.GONE);
                        // Only the first parsed server error is used. It is compared
                        // case-insensitively against two spellings of each known message: the
                        // phone-number and username messages both become "Username already taken",
                        // so "EMAIL ALREADY USED." becomes "Email already taken". Any other
                        // message is shown as the server sent it.
                        List<ErrorMessageList.Error> errorMessage = Constants.getErrorList(response.errorBody().charStream());
                        if (errorMessage.get(0).getMsg().equalsIgnoreCase("Phone number already used.") || errorMessage.get(0).getMsg().equalsIgnoreCase("Phone number alreay used."))
                            displayErrorMessage("Username already taken");
                        else if (errorMessage.get(0).getMsg().equalsIgnoreCase("Username already used.") || errorMessage.get(0).getMsg().equalsIgnoreCase("Username alreay used."))
                            displayErrorMessage("Username already taken");
                        else if (errorMessage.get(0).getMsg().equalsIgnoreCase("Email already used.") || errorMessage.get(0).getMsg().equalsIgnoreCase("Email alreay used."))
                            displayErrorMessage("Email already taken");
                        else
                            displayErrorMessage(errorMessage.get(0).getMsg());
                    }

                    Log.e(Constants.TAG, "response unSuccessful");
                }
            }

            @Override
            public void onFailure(Call<UserDataList> call, Throwable t) {
                setRootLayout();
                displayErrorMessage(getString(R.string.network_warning));
                Log.e(Constants.TAG, "on fail" + t.getMessage());
            }
        });
    }


    /**
     * Reverses changeRootLayout: it re-enables the direct children of rl_rootview and rl_signup,
     * restores full opacity and hides the spinner. Only direct children are toggled, so views
     * nested deeper are never changed by either method.
     */
    private void setRootLayout() {
        RelativeLayout rlRoot = findViewById(R.id.rl_rootview);
        for (int i = 0; i < rlRoot.getChildCount(); i++) {
            View view = rlRoot.getChildAt(i);
            view.setEnabled(true);
        }

        // This local shadows the rlSignUp field, which is why the alpha line below uses
        // this.rlSignUp.
        RelativeLayout rlSignUp = findViewById(R.id.rl_signup);
        for (int i = 0; i < rlSignUp.getChildCount(); i++) {
            View view = rlSignUp.getChildAt(i);
            view.setEnabled(true);
        }
        txtLogIn.setAlpha(1.0f);
        this.rlSignUp.setAlpha(1.0f);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Locks the form while a request is pending: direct children of both layouts are disabled, the
     * login text and form are dimmed to 40% opacity, and the spinner is shown.
     */
    private void changeRootLayout() {
        RelativeLayout rlRoot = findViewById(R.id.rl_rootview);
        for (int i = 0; i < rlRoot.getChildCount(); i++) {
            View view = rlRoot.getChildAt(i);
            view.setEnabled(false);
        }

        RelativeLayout rlSignUp = findViewById(R.id.rl_signup);
        for (int i = 0; i < rlSignUp.getChildCount(); i++) {
            View view = rlSignUp.getChildAt(i);
            view.setEnabled(false);
        }
        txtLogIn.setAlpha(0.4f);
        this.rlSignUp.setAlpha(0.4f);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the fields in a fixed order: full name, username, email present, email format,
     * password present, confirmation present, password length, and whether the two passwords
     * match. The first failing check shows its dialog, speaks it when self-voicing applies, and
     * returns false, so at most one error appears per tap.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(Objects.requireNonNull(etFullName.getText()).toString())) {
            displayErrorMessage(getString(R.string.valid_full_name));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_full_name), SignUpActivity.this);
                }
            }
            return false;
        } else if (TextUtils.isEmpty(Objects.requireNonNull(etUserName.getText()).toString())) {
            displayErrorMessage(getString(R.string.valid_username));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_username), SignUpActivity.this);
                }
            }
            return false;
        } else if (TextUtils.isEmpty(Objects.requireNonNull(etEmail.getText()).toString())) {
            displayErrorMessage(getString(R.string.valid_empty_email));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_empty_email), SignUpActivity.this);
                }
            }
            return false;
        } else if (!Constants.isValidEmail(etEmail.getText().toString())) {
            displayErrorMessage(getString(R.string.valid_email));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_email), SignUpActivity.this);
                }
            }
            return false;
        } else if (TextUtils.isEmpty(Objects.requireNonNull(etPassword.getText()).toString())) {
            displayErrorMessage(getString(R.string.valid_empty_password));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_empty_password), SignUpActivity.this);
                }
            }
            return false;
        } else if (TextUtils.isEmpty(Objects.requireNonNull(etConfirmPassword.getText()).toString())) {
            displayErrorMessage(getString(R.string.valid_empty_confirm_password));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_empty_confirm_password), SignUpActivity.this);
                }
            }
            return false;
        } else if (etPassword.getText().toString().length() < 5 && !etPassword.getText().toString().trim().equalsIgnoreCase("")) {
            displayErrorMessage(getString(R.string.valid_connect_password_length));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_connect_password_length), SignUpActivity.this);
                }
            }
            return false;
        } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            displayErrorMessage(getString(R.string.valid_match_password));
            if (!CommonClass.accessibilityEnable(this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_match_password), SignUpActivity.this);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Speaks the back-button string, then finishes with RESULT_CANCELED after 3000 ms. super is
     * not called, so the default back handling never runs and the screen stays visible during the
     * delay.
     */
    @Override
    public void onBackPressed() {
        Constants.callScreenValue = "signin";
        setSpeechValue(getString(R.string.back_button));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, 3000);
    }

    /**
     * When system accessibility is off and self-voicing is on, swipe listeners are attached to the
     * root, every field, the button and the scroll view, and the method returns. Otherwise plain
     * listeners that consume nothing are attached.
     */
    private void setSelfVoicing() {
        RelativeLayout rootLayout = findViewById(R.id.rl_rootview);
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                // On the root, a right swipe moves to the next item, a left swipe to the previous
                // one, and a tap activates the selected item; vertical swipes do nothing.
                rootLayout.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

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

                // A tap on a field selects that field directly: it updates the key, requests
                // focus, speaks the field's hint and toggles the keyboard. Later swipes continue
                // from this field.
                etFullName.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    public void onSelectedViewClickEvent() {
                        selectedFocusedItem = "etFullName";
                        etFullName.requestFocus();
                        setSpeechValue(getString(R.string.hint_enter_your_full_name));
                        showKeyboard(SignUpActivity.this);
                    }

                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }
                });

                etUserName.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    public void onSelectedViewClickEvent() {
                        selectedFocusedItem = "etUserName";
                        etUserName.requestFocus();
                        setSpeechValue(getString(R.string.hint_enter_your_username));
                        showKeyboard(SignUpActivity.this);
                    }

                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }
                });

                etEmail.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    public void onSelectedViewClickEvent() {
                        selectedFocusedItem = "etEmailAddress";
                        etEmail.requestFocus();
                        setSpeechValue(getString(R.string.hint_enter_your_email_address));
                        showKeyboard(SignUpActivity.this);
                    }

                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }
                });

                // The password taps also move the cursor to the end, so new input appends to
                // existing text.
                etPassword.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    public void onSelectedViewClickEvent() {
                        selectedFocusedItem = "etPassword";
                        etPassword.requestFocus();
                        etPassword.setSelection(etPassword.getText().length());
                        setSpeechValue(getString(R.string.hint_enter_your_password));
                        showKeyboard(SignUpActivity.this);
                    }

                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }
                });

                etConfirmPassword.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

                    public void onSelectedViewClickEvent() {
                        selectedFocusedItem = "etConfirmPassword";
                        etConfirmPassword.requestFocus();
                        etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                        setSpeechValue(getString(R.string.hint_confirm_your_password));
                        showKeyboard(SignUpActivity.this);
                    }

                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }
                });

                // A tap on the button or the scroll view activates whatever item is selected,
                // which need not be the button itself.
                btnSignUp.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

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

                scrollView.setOnTouchListener(new OnSwipeTouchListener(SignUpActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }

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
                // Returning here keeps the plain listeners below from replacing the swipe
                // listeners just installed.
                return;
            }
        }
        // The plain listeners return false, so the touch is not consumed and normal focusing,
        // scrolling and clicking still happen.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        etFullName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        etUserName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        etEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the password field restores the minimum-length hint; the focus
                // listener clears it again when focus leaves.
                etPassword.setHint("Minimum 5 character long");
                return false;
            }
        });

        etConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        btnSignUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Moves forward through full name, username, email, password, confirmation, sign-up button and
     * return-to-login, focusing and speaking each one. From "" it starts at full name; at
     * "returnLogin" no branch matches, so a further right swipe does nothing.
     */
    private void setNextSelectedFocusItem() {
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "etFullName";
            etFullName.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_your_full_name));
        } else if (selectedFocusedItem.equalsIgnoreCase("etFullName")) {
            selectedFocusedItem = "etUserName";
            etUserName.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_your_username));
        } else if (selectedFocusedItem.equalsIgnoreCase("etUserName")) {
            selectedFocusedItem = "etEmailAddress";
            etEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_your_email_address));
        } else if (selectedFocusedItem.equalsIgnoreCase("etEmailAddress")) {
            selectedFocusedItem = "etPassword";
            etPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_password));

        } else if (selectedFocusedItem.equalsIgnoreCase("etPassword")) {
            selectedFocusedItem = "etConfirmPassword";
            etConfirmPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_confirm_your_password));
        } else if (selectedFocusedItem.equalsIgnoreCase("etConfirmPassword")) {
            selectedFocusedItem = "signUpButton";
            btnSignUp.requestFocus();
            // The button gets a highlight background while selected; the next branch, and the
            // matching branch of setPreviousSelectedFocusItem, restore the mode-specific
            // background.
            btnSignUp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.signup));
        } else if (selectedFocusedItem.equalsIgnoreCase("signUpButton")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }
            selectedFocusedItem = "returnLogin";
            txtLogIn.requestFocus();
            txtLogIn.setBackgroundColor(ContextCompat.getColor(SignUpActivity.this, R.color.colorPrimary));
            // The login text is highlighted with colorPrimary and announced with a tap instruction
            // appended.
            setSpeechValue(getString(R.string.retuen_to_login) + " selected tap to click");
        }
    }

    /**
     * Moves backward through the same chain. From "" or "etFullName" no branch matches, so nothing
     * happens. Leaving "returnLogin" clears its highlight and highlights the button again.
     */
    private void setPreviousSelectedFocusItem() {
        if (selectedFocusedItem.equalsIgnoreCase("etUserName")) {
            selectedFocusedItem = "etFullName";
            etFullName.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_your_full_name));
        } else if (selectedFocusedItem.equalsIgnoreCase("etEmailAddress")) {
            selectedFocusedItem = "etUserName";
            etUserName.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_your_username));
        } else if (selectedFocusedItem.equalsIgnoreCase("etPassword")) {
            selectedFocusedItem = "etEmailAddress";
            etEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_your_email_address));

        } else if (selectedFocusedItem.equalsIgnoreCase("etConfirmPassword")) {
            selectedFocusedItem = "etPassword";
            etPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_password));

        } else if (selectedFocusedItem.equalsIgnoreCase("signUpButton")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }
            selectedFocusedItem = "etConfirmPassword";
            etConfirmPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_confirm_your_password));
        } else if (selectedFocusedItem.equalsIgnoreCase("returnLogin")) {
            txtLogIn.setBackgroundColor(ContextCompat.getColor(SignUpActivity.this, android.R.color.transparent));
            selectedFocusedItem = "signUpButton";
            btnSignUp.requestFocus();
            btnSignUp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            // button_control_selected is a format string filled with the sign-up label, unlike the
            // plain label spoken when moving forward.
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.signup)));
        }

    }

    /**
     * Activates the selected item. The button and login text get performClick, which runs onClick
     * with its validation or exit. Fields get performClick plus a keyboard toggle; an empty key
     * does nothing.
     */
    private void setSelectedValueClick() {
        if (selectedFocusedItem.equalsIgnoreCase("signUpButton")) {
            btnSignUp.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("returnLogin")) {
            txtLogIn.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("etFullName")) {
            etFullName.performClick();
            showKeyboard(SignUpActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("etUserName")) {
            etUserName.performClick();
            showKeyboard(SignUpActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("etEmailAddress")) {
            etEmail.performClick();
            showKeyboard(SignUpActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("etPassword")) {
            etPassword.performClick();
            showKeyboard(SignUpActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("etConfirmPassword")) {
            etConfirmPassword.performClick();
            showKeyboard(SignUpActivity.this);
        }
    }

    /**
     * Speaks through the shared AccessibilityUtil instance and checks no settings itself. Callers
     * gate it, apart from onBackPressed, which speaks regardless.
     */
    private void setSpeechValue(String speechText) {
        AccessibilityUtil.getInstance().sayMessage(speechText, SignUpActivity.this);
    }

    /**
     * toggleSoftInput flips the keyboard's state, so the call shows the keyboard only when it is
     * currently hidden.
     */
    public void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Accessibility delegate for a TextInputLayout that puts the field's text in the node info and
     * blanks the hint text.
     */
    private class CustomTextInputLayoutAccessibilityDelegate extends TextInputLayout.AccessibilityDelegate {
        private final TextInputLayout layout;

        public CustomTextInputLayoutAccessibilityDelegate(
                final TextInputLayout layout) {
            super(layout);
            this.layout = layout;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(final View host,
                                                      final AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            final EditText editText = layout.getEditText();
            // The layout may have no EditText, in which case text stays null and counts as empty.
            final Editable text = editText != null ? editText.getText()
                    : null;
            final CharSequence hint = layout.getHint();
            layout.getError();

            final boolean textIsEmpty = TextUtils.isEmpty(text);
            final boolean textContainsDataset = !(textIsEmpty);
            final boolean hintIsEmpty = TextUtils.isEmpty(hint);

            // Non-empty text is reported as the node text. With empty text and a non-empty hint,
            // the node text is set to an empty string; with both empty, the default is left as it
            // was.
            if (textContainsDataset) {
                info.setText(text);
            } else if (!hintIsEmpty) {
                info.setText("");
            }

            // When a hint exists, the hint text is blanked. The node is marked as showing its hint
            // only when the field is empty; for example, an empty field with a hint reports
            // showingHintText true.
            if (!hintIsEmpty) {
                info.setHintText("");
                info.setShowingHintText(!textContainsDataset && !hintIsEmpty);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text-to-speech on the shared AccessibilityUtil instance when the activity is
        // destroyed.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Sets one pixel size from the small, normal or huge dimension on the five fields, the button
     * and the login text, chosen by Constants.FONT_SIZE. If FONT_SIZE matches none of the three
     * levels, the layout sizes are kept. COMPLEX_UNIT_PX is used because getDimension already
     * returns pixels.
     */
    void setFontSize() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                etFullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etConfirmPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnSignUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                txtLogIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));

            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                etFullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etConfirmPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnSignUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                txtLogIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                etFullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etConfirmPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnSignUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                txtLogIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog with a single "Ok" button that closes it. Each call builds a new
     * dialog, so repeated errors stack rather than replace each other.
     */
    private void displayErrorMessage(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });
        alertDialog.create().show();
    }
}
