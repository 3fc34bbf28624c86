/*
 * Presents an email and password login screen, sends the credentials to a web service, and on
 * success stores the returned token, connection id, connection password and full name in
 * Preferences before finishing with RESULT_OK. onCreate styles the window by the remote-connection
 * preference and then calls the no-argument findViewById, which binds views, sets fonts and wires
 * listeners. When the platform accessibility service is off and the self-voicing preference is on,
 * swipes move a spoken focus through the controls, tracked in the string field
 * selectedFocusedItem, and the forgot-password dialog reads and writes that same field. The login
 * and forgot-password requests run asynchronously, and their callbacks re-enable the controls that
 * were disabled while the request was in flight.
 */
package com.cylano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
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
 * Implements View.OnClickListener so that a single onClick serves the login button, both sign-up
 * controls and the forgot-password text, telling them apart by view id.
 */
public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout rlLogIn;
    private EditText etEmail, etPassword;
    private Button btnLogIn, btnSignUp;
    private TextView txtForgetPassword;
    private ProgressBar progressBar;
    private Dialog pDialog;
    private TextView txtSignUp, loginDesc;
    /**
     * Set by the two global-layout listeners on every layout pass and set to true by showKeyboard;
     * showKeyboard also writes it to the log.
     */
    private boolean isKeyBoardShown = false;
    /**
     * Name of the control that holds the spoken focus, where an empty string means nothing is
     * focused yet. The main screen uses loginDescription, enterEmail, enterPassword,
     * forgotPassword, loginButton and signUpButton, and the dialog uses enterEmail and
     * submitButton. Every comparison ignores case.
     */
    private String selectedFocusedItem = "";
    private ImageView ivMic;
    private EditText edtPassword;
    /**
     * Request code that the mic button passes to startActivityForResult and that onActivityResult
     * matches before it reads the recognizer results.
     */
    private final static int REQUEST_CODE_SPEECH_INPUT = 1;
    /**
     * These dialog views are assigned only when the forgot-password dialog is built in onClick, so
     * the ForForgotPassword and FP helpers must run after that point. Each new dialog replaces the
     * references held here.
     */
    private ImageView imgClose;
    private Button btnSubmit;
    private EditText edtEmail;
    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops a touch outside the window from finishing the activity when it is shown in a
        // dialog-style window.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_log_in);
        // Keeps the screen awake for as long as this window is visible, which matters while the
        // user is listening to spoken prompts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The status bar uses the student color outside remote-connection mode and
        // colorPrimaryDark inside it. The two-argument getColor exists only from API 23, so older
        // releases fall back to the one-argument form. Below Lollipop setStatusBarColor does not
        // exist, so the bar is left as it is.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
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

        // context has to be set before findViewById runs, because the progress-bar tint there
        // reads it.
        context = LogInActivity.this;
        // Calls the private no-argument method below, not the framework findViewById(int). It
        // depends on setContentView having already inflated the layout.
        findViewById();


    }

    /**
     * Binds the views and then wires everything that depends on them: the keyboard detectors,
     * hiding the mic, button colors, font sizes, self-voicing touch handlers, text watchers, the
     * toolbar and the click listeners. The calls that come later in this method assume that the
     * fields bound at its start are not null.
     */
    private void findViewById() {

        progressBar = findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner with colorPrimaryDark using SRC_IN, so only the shape of
        // the drawable keeps its alpha.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
        }

        rlLogIn = findViewById(R.id.rl_login);

        txtSignUp = findViewById(R.id.txt_signup);
        btnLogIn = findViewById(R.id.btn_login);
        btnSignUp = findViewById(R.id.btn_signup);

        edtPassword = findViewById(R.id.edtPassword);
        etPassword = findViewById(R.id.et_login_password);
        etEmail = findViewById(R.id.et_login_email);
        loginDesc = findViewById(R.id.txt_login_desc);
        txtForgetPassword = findViewById(R.id.txt_forgot_password);
        ivMic = findViewById(R.id.ivMic);

        // Runs on every global layout pass and turns the result of keyboardShown into the
        // isKeyBoardShown flag, writing each state to the log.
        etEmail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOpen = keyboardShown(etEmail.getRootView());
                if (isOpen) {
                    Log.e("keyboard", "keyboard UP");
                    isKeyBoardShown = false;
                } else {
                    isKeyBoardShown = true;
                    Log.e("keyboard", "keyboard Down");
                }
            }
        });


        // This listener sits on the password field but measures etEmail's root view. Both fields
        // share one root view, so it computes the same result as the listener above.
        etPassword.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOpen = keyboardShown(etEmail.getRootView());
                if (isOpen) {
                    Log.e("keyboard", "keyboard UP");
                    isKeyBoardShown = false;
                } else {
                    isKeyBoardShown = true;
                    Log.e("keyboard", "keyboard Down");
                }
            }
        });


        // Asks the package manager which activities handle speech recognition. When none does, the
        // mic is hidden, so the ACTION_RECOGNIZE_SPEECH intent is never started without a handler.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            ivMic.setVisibility(View.GONE);
        }
        // Remote-connection mode gives both buttons green rounded backgrounds and the other mode
        // gives them yellow ones. The focus helpers restore these same drawables when a button
        // loses spoken focus.
        if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            btnLogIn.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_green);
        } else {
            btnLogIn.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
        }

        // Both calls read fields bound above, so they must stay below the binding lines.
        setFontSize();
        setSelfVoicing();

        // This pair of checks, with the system accessibility service off and self-voicing on,
        // comes before most of the spoken messages in this class. Here it delays the welcome
        // prompt by 500 ms.
        if (!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpeechValue("Login Screen swipe to navigate in to screen");
                    }
                }, 500);
        }

        // A tap on either field only moves focus to it; the password tap also puts the cursor
        // after the last character.
        etEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etEmail.requestFocus();
            }
        });

        etPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.requestFocus();
                etPassword.setSelection(etPassword.getText().length());


            }
        });

        // After each edit the whole current email text is spoken, provided self-voicing is active.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String regEx = editable.toString();
                if (!CommonClass.accessibilityEnable(getApplicationContext()))
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(regEx, LogInActivity.this);
                    }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("LoginActivity", "::>>>>>etPassword beforeTextChanged..." + s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("LoginActivity", "::>>>>>etPassword onTextChanged..." + s.length());
                // Every change that leaves six or more characters schedules its own announcement
                // 5000 ms later. Typing the sixth, seventh and eighth characters, for example,
                // queues three announcements.
                if (s.length() >= 6) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessibilityUtil.getInstance().sayMessage("Only first 6 characters are considered for password", LogInActivity.this);
                        }
                    }, 5000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("LoginActivity", "::>>>>>etPassword textlistener..." + s.length());
                // spaces are stripped from the password as it is typed
                String regEx = s.toString().replaceAll(" ", "");
                // The text spoken here is the value with its spaces removed, not the raw field
                // text.
                if (!CommonClass.accessibilityEnable(getApplicationContext()))
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(regEx, LogInActivity.this);
                    }
                // The field is rewritten only when stripping changed it. setText fires this
                // watcher again, and on that second pass the text already equals regEx, so the
                // recursion stops. For example, "ab c" becomes "abc", the watcher runs again with
                // "abc", finds nothing to change and returns. setSelection then puts the cursor
                // back at the end.
                if (!s.toString().equals(regEx)) {
                    etPassword.setText(regEx);
                    etPassword.setSelection(regEx.length());
                }

            }


        });


        // Shows the home, title and custom areas with an up arrow and the title "Log In". The
        // arrow is routed to onBackPressed through the navigation listener set just below.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Log In");
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnLogIn.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);
        // Only portrait orientation sets centered gravity, so a later return to landscape keeps
        // whatever gravity the layout has at that time.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlLogIn.setGravity(Gravity.CENTER);
        }


        // Starts the system speech recognizer with the free-form model, the default locale and a
        // prompt. Any exception thrown while starting it, such as a missing handler, is shown as a
        // toast.
        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to text");

                    startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT);
                } catch (Exception e) {
                    Toast
                            .makeText(LogInActivity.this, " " + e.getMessage(),
                                    Toast.LENGTH_SHORT)
                            .show();
                }


            }
        });
    }

    // the keyboard counts as shown when the visible frame is more than 100dp above the view's bottom
    private boolean keyboardShown(View rootView) {

        // The threshold is 100 dp and is converted to pixels by the display density. With a
        // density of 2.75 it is 275 px.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The difference is the part of the root view that lies below the visible frame. For
        // example, a root bottom of 2000 px and a visible bottom of 1200 px give 800, which is
        // above 275, so the method returns true.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The first recognized phrase is written into the password field. If the extra is missing,
        // requireNonNull throws, and if the list is empty, get(0) throws.
        if (requestCode == REQUEST_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                etPassword.setText(Objects.requireNonNull(result).get(0));
            }
        }
    }

    /**
     * Repeats the portrait centering from findViewById when the orientation changes and this
     * instance receives the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlLogIn.setGravity(Gravity.CENTER);
        }


    }

    /**
     * Dispatches on the view id. Login validates the fields and then sends the request, the two
     * sign-up controls finish the screen, and forgot-password builds a new dialog on each click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            if (!CommonClass.accessibilityEnable(getApplicationContext()))
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                    AccessibilityUtil.getInstance().sayMessage("Login button selected", this);

            // loadData runs only when both fields are non-empty. When one is empty, isValid has
            // already shown an alert.
            if (isValid())
                loadData();

        } else if (id == R.id.btn_signup || id == R.id.txt_signup) {
            if (!CommonClass.accessibilityEnable(getApplicationContext()))
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                    AccessibilityUtil.getInstance().sayMessage("Sign up button selected", this);

            // Sign-up is reported through the static Constants.callScreenValue, because the result
            // code is RESULT_CANCELED, the same code that back produces.
            Constants.callScreenValue = "signup";
            setResult(RESULT_CANCELED);
            finish();

        } else if (id == R.id.txt_forgot_password) {
            if (!CommonClass.accessibilityEnable(getApplicationContext()))
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                    AccessibilityUtil.getInstance().sayMessage("Forgot password selected", this);

            // The dialog is 90 percent of the screen width in pixels. For example, a screen 1080
            // px wide gives a dialog 972 px wide.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            pDialog = new Dialog(this);
            // Keeps the soft keyboard hidden when the dialog window first gains focus.
            pDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature must come before setContentView, because the platform rejects
            // window features once content has been added.
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pDialog.setContentView(R.layout.dialog_forgot_password);
            pDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dialog views are looked up after show(), from the layout that was set on the
            // dialog.
            pDialog.show();


            imgClose = pDialog.findViewById(R.id.imgClose);
            btnSubmit = pDialog.findViewById(R.id.btnSubmit);
            tvTitle = pDialog.findViewById(R.id.tvTitle);
            edtEmail = pDialog.findViewById(R.id.edtEmail);
            edtEmail.requestFocus();
            btnSubmit.setAllCaps(false);

            // Matches the title, close icon and submit button to the mode colors.
            // setSelfVoicingForForgotPassword and setPreviousSelectedFocusItemForFP restore the
            // same submit drawables.
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                imgClose.setImageResource(R.drawable.ic_close_green);
                btnSubmit.setBackgroundResource(R.drawable.shape_rounded_corner_green);
                btnSubmit.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.student_actionbar_color));
                imgClose.setImageResource(R.drawable.ic_close_yellow);
                btnSubmit.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
                btnSubmit.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);
            }

            // Both helpers read the dialog fields assigned just above, so they have to run after
            // those lookups.
            setFontSizeForForgotPassword();
            setSelfVoicingForForgotPassword();
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty email is rejected, with a toast and a spoken message. Any
                    // other text, including text that is not an address, goes to
                    // loadDataForForgotPassword.
                    if (edtEmail.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(LogInActivity.this, getString(R.string.enter_email_id), Toast.LENGTH_LONG).show();
                        if (!CommonClass.accessibilityEnable(LogInActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage(getString(R.string.enter_email_id), LogInActivity.this);
                            }
                        }
                    } else {
                        loadDataForForgotPassword();


                    }
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the dismissal first, then closes the dialog. The dialog fields keep
                    // pointing at the dismissed views until a new dialog is built.
                    setSpeechValue(getString(R.string.dialog_dimissed));
                    pDialog.dismiss();
                }
            });


        }
    }

    /**
     * Shows the progress bar and disables the email field and submit button while the request is
     * in flight. Every path other than success ends in setMailRootLayout, which re-enables them.
     * Success dismisses the dialog instead, so its controls stay disabled.
     */
    private void loadDataForForgotPassword() {
        progressBar.setVisibility(View.VISIBLE);
        edtEmail.setEnabled(false);
        btnSubmit.setClickable(false);
        Objects.requireNonNull(edtEmail.getText()).toString();
        // The email is first put into an org.json object, which escapes it, and that object is
        // then parsed by Gson into the JsonObject that forgetPasswordCall accepts.
        JSONObject signupDetail = new JSONObject();
        try {
            signupDetail.put("email", Objects.requireNonNull(edtEmail.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonElement jsonElement = new Gson().fromJson(signupDetail.toString(), JsonElement.class);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Call<String> userDataCall = WebService.getInstance().forgetPasswordCall(jsonObject);
        userDataCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        // Success is detected by searching the body text for a fixed phrase. Any
                        // other 2xx body is reported as account-not-found and leaves the dialog
                        // open for another try.
                        if (response.body().toString().contains("OTP sent to your mail")) {
                            progressBar.setVisibility(View.GONE);
                            Log.e(Constants.TAG, Objects.requireNonNull(response.body()));
                            Toast.makeText(context, R.string.email_sent, Toast.LENGTH_SHORT).show();
                            if (!CommonClass.accessibilityEnable(LogInActivity.this)) {
                                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.email_sent), LogInActivity.this);
                                }
                            }
                            pDialog.dismiss();
                        } else {
                            setMailRootLayout();
                            Toast.makeText(context, getString(R.string.account_not_found), Toast.LENGTH_SHORT).show();
                            if (!CommonClass.accessibilityEnable(LogInActivity.this)) {
                                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.account_not_found), LogInActivity.this);
                                }
                            }
                        }

                    } else {
                        setMailRootLayout();
                        Log.e(Constants.TAG, "forget password response null" + response.body());
                    }

                } else {
                    // An error body is parsed by Constants.getErrorList, and its first message is
                    // shown and spoken. If that list is empty, get(0) throws.
                    if (response.errorBody() != null) {
                        List<ErrorMessageList.Error> list = Constants.getErrorList(response.errorBody().charStream());
                        Toast.makeText(context, list.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                        if (!CommonClass.accessibilityEnable(LogInActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage(list.get(0).getMsg(), LogInActivity.this);
                            }
                        }
                    }
                    Log.e(Constants.TAG, "response unSuccessful");
                    setMailRootLayout();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures, such as having no network, re-enable the dialog and report a
                // network warning in a toast and, when self-voicing is active, in speech.
                setMailRootLayout();
                Toast.makeText(context, R.string.network_warning, Toast.LENGTH_SHORT).show();
                if (!CommonClass.accessibilityEnable(LogInActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.network_warning), LogInActivity.this);
                    }
                }
                Log.e(Constants.TAG, "forget password response fail" + t.getMessage());
            }
        });
    }

    /**
     * Undoes the lock set in loadDataForForgotPassword. It must be called only after a dialog has
     * been built, because it uses the dialog fields.
     */
    void setMailRootLayout() {
        progressBar.setVisibility(View.GONE);
        edtEmail.setEnabled(true);
        btnSubmit.setClickable(true);

    }

    /**
     * When self-voicing is active, swipes right and left on the dialog root or the email field
     * move the spoken focus forward and back. A tap on the root activates the focused item, while
     * a tap on the email field always focuses the email and opens the keyboard. Otherwise the root
     * gets a listener that returns false, so touches go through normal handling.
     */
    private void setSelfVoicingForForgotPassword() {

        RelativeLayout rl_dialog = pDialog.findViewById(R.id.rl_rootview);
        if (!CommonClass.accessibilityEnable(getApplicationContext()))
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {


                rl_dialog.setOnTouchListener(new OnSwipeTouchListener(LogInActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItemForFP();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItemForFP();
                    }


                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        setSelectedValueClickForFP();

                    }
                });
                edtEmail.setOnTouchListener(new OnSwipeTouchListener(LogInActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItemForFP();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItemForFP();
                    }


                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {

                        // Tapping the email field moves the spoken focus straight to it, whatever
                        // item held it before.
                        selectedFocusedItem = "enterEmail";
                        edtEmail.requestFocus();

                        showKeyboard(LogInActivity.this);
                    }
                });

            } else {
                rl_dialog.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return false;
                    }
                });
            }
        else {
            rl_dialog.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
        }
    }

    /**
     * Steps forward from nothing to the email field and from the email field to submit. Submit has
     * no next item. Any other value, such as one left over from the main screen, does nothing.
     */
    private void setNextSelectedFocusItemForFP() {

        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "enterEmail";
            edtEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_email_forgot));
        } else if (selectedFocusedItem.equalsIgnoreCase("enterEmail")) {
            selectedFocusedItem = "submitButton";
            btnSubmit.requestFocus();
            // The primary background marks submit as focused until a backward swipe restores the
            // mode drawable.
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.submit));

        }
    }

    /**
     * The only backward step is from submit to the email field, which also gives submit back its
     * mode-colored background.
     */
    private void setPreviousSelectedFocusItemForFP() {
        if (selectedFocusedItem.equalsIgnoreCase("submitButton")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnSubmit.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnSubmit.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }

            selectedFocusedItem = "enterEmail";
            edtEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_email_forgot));
        }
    }

    /**
     * Activating submit calls performClick, which runs the same empty-email check and request as a
     * normal tap. Activating the email field opens the keyboard.
     */
    private void setSelectedValueClickForFP() {
        if (selectedFocusedItem.equalsIgnoreCase("submitButton")) {
            btnSubmit.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("enterEmail")) {
            showKeyboard(LogInActivity.this);

        }
    }

    /**
     * Speaks the value through the shared AccessibilityUtil instance without any accessibility or
     * preference check, the same way setSpeechValue does.
     */
    private void setSpeechValueForFP(String value) {

        AccessibilityUtil.getInstance().sayMessage(value, LogInActivity.this);

    }

    /**
     * Unlike showKeyboard, this toggles the keyboard without speaking and without touching
     * isKeyBoardShown.
     */
    public void showKeyboardForFP(Activity activity) {


        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling it while the keyboard is
        // visible hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    /**
     * getDimension already returns pixels, so the sizes are applied with COMPLEX_UNIT_PX to avoid
     * scaling them twice. A FONT_SIZE that matches none of the three constants leaves the sizes
     * from the layout.
     */
    private void setFontSizeForForgotPassword() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));

            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {

                edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables and dims the form, then sends the email and password. By this point the watcher has
     * already removed spaces from the password. The same org.json to Gson round trip as the
     * forgot-password request builds the JsonObject for logInUserCall.
     */
    private void loadData() {
        setBlurLayout();
        JSONObject signupDetail = new JSONObject();
        try {
            signupDetail.put("email", Objects.requireNonNull(etEmail.getText()).toString());
            signupDetail.put("password", Objects.requireNonNull(etPassword.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonElement jsonElement = new Gson().fromJson(signupDetail.toString(), JsonElement.class);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Call<UserDataList> userDataCall = WebService.getInstance().logInUserCall(jsonObject);
        userDataCall.enqueue(new Callback<UserDataList>() {
            @Override
            public void onResponse(Call<UserDataList> call, Response<UserDataList> response) {
                // A 2xx response with a body counts as a successful login, and no other field of
                // the body is checked first.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        Log.e("LoginActivity", "::>>>>response: " + response.body() + "<>\nresponse: " + response.toString());
                        if (!CommonClass.accessibilityEnable(getApplicationContext()))
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                                AccessibilityUtil.getInstance().sayMessage("Login successful", LogInActivity.this);

                        progressBar.setVisibility(View.GONE);
                        Log.e(Constants.TAG, "success");
                        // Every session value is saved before finish(). The strings are whatever
                        // the body's getters return.
                        Preferences.getInstance().SavePrefBoolean("pref_is_log_in", true);
                        Preferences.getInstance().SavePrefString("pref_token", response.body().getToken());
                        Preferences.getInstance().SavePrefString("pref_connect_id", response.body().getConnectId());
                        Preferences.getInstance().SavePrefString("pref_connect_password", response.body().getConneetPass());
                        Preferences.getInstance().SavePrefString("pref_user_full_name", response.body().getFullName());
                        // RESULT_OK is the only result that marks a successful login. Back,
                        // sign-up and the self-voiced forgot-password path all return
                        // RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A 2xx response with no body re-enables the form and shows a generic
                        // toast.
                        setRootLayout();
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        Log.e(Constants.TAG, "get response data null");

                    }

                } else {
                    // An HTTP error re-enables the form and, when there is an error body, shows
                    // its first parsed message. If that list is empty, get(0) throws.
                    setRootLayout();
                    if (response.errorBody() != null) {
                        List<ErrorMessageList.Error> list = Constants.getErrorList(response.errorBody().charStream());
                        Toast.makeText(context, list.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    Log.e(Constants.TAG, "response unSuccessful");
                }
            }

            @Override
            public void onFailure(Call<UserDataList> call, Throwable t) {
                // A transport failure restores the form and shows the network warning.
                setRootLayout();
                Toast.makeText(context, R.string.network_warning, Toast.LENGTH_SHORT).show();
                Log.e(Constants.TAG, "on fail" + t.getMessage());
            }
        });
    }

    /**
     * Mirrors setBlurLayout: it re-enables the direct children of both layouts, restores full
     * alpha and hides the spinner. Changes to one of the two methods should be made to the other
     * as well.
     */
    private void setRootLayout() {
        RelativeLayout rl_login = findViewById(R.id.rl_rootview);
        int count = rl_login.getChildCount();
        // Only the direct children are touched. setEnabled on a ViewGroup does not pass down to
        // the views nested inside it.
        for (int i = 0; i < count; i++) {
            rl_login.getChildAt(i).setEnabled(true);
        }

        RelativeLayout rl_main = findViewById(R.id.rl_login);
        int count1 = rl_main.getChildCount();
        for (int i = 0; i < count1; i++) {
            rl_main.getChildAt(i).setEnabled(true);
        }
        txtSignUp.setAlpha(1.0f);
        rlLogIn.setAlpha(1.0f);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Disables the direct children of the root and login layouts, dims the sign-up text and the
     * login layout to 40 percent alpha, and shows the spinner until a callback calls
     * setRootLayout.
     */
    private void setBlurLayout() {
        RelativeLayout rl_login = findViewById(R.id.rl_rootview);
        int count = rl_login.getChildCount();
        for (int i = 0; i < count; i++) {
            rl_login.getChildAt(i).setEnabled(false);
        }
        RelativeLayout rl_main = findViewById(R.id.rl_login);
        int count1 = rl_main.getChildCount();
        for (int i = 0; i < count1; i++) {
            rl_main.getChildAt(i).setEnabled(false);
        }
        txtSignUp.setAlpha(0.4f);
        rlLogIn.setAlpha(0.4f);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Checks the email first and reports only the first empty field in an alert, spoken as well
     * when self-voicing is active. It checks only emptiness, so whitespace-only text passes.
     */
    private boolean isValid() {


        boolean isValid = true;

        if (TextUtils.isEmpty(Objects.requireNonNull(etEmail.getText()).toString())) {
            isValid = false;
            displayErrorMessage(getString(R.string.valid_empty_email));

            if (!CommonClass.accessibilityEnable(this))
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_empty_email), this);
                }
        } else if (TextUtils.isEmpty(Objects.requireNonNull(etPassword.getText()).toString())) {
            isValid = false;
            displayErrorMessage(getString(R.string.valid_empty_password));

            if (!CommonClass.accessibilityEnable(this))
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.valid_empty_password), this);
                }
        }

        return isValid;
    }

    /**
     * super is not called. The screen speaks the back prompt and finishes only after 3000 ms,
     * which leaves time for speech. Each press posts another delayed finish.
     */
    @Override
    public void onBackPressed() {
        setSpeechValue(getString(R.string.back_button));
        Log.e("LoginActivity", "::>>onBackPressed");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                Log.e("LoginActivity", "::>>back");
                finish();
            }
        }, 3000);
    }

    /**
     * Attaches the delegate to the password field only when that field has been bound. Before
     * findViewById runs, the call does nothing.
     */
    public void setTextInputAccessibilityDelegate(TextInputLayout.AccessibilityDelegate accessibilityDelegate)
    {
        if (etPassword != null) {
            ViewCompat.setAccessibilityDelegate(etPassword, accessibilityDelegate);
        }
    }

    /**
     * Reports the text of the wrapped layout's field to accessibility services, replacing how the
     * hint is normally presented.
     */
    private class CustomTextInputLayoutAccessibilityDelegate extends TextInputLayout.AccessibilityDelegate
    {
        private final TextInputLayout layout;

        public CustomTextInputLayoutAccessibilityDelegate(TextInputLayout textInputLayout)
        {
            super(textInputLayout);
            this.layout = textInputLayout;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
        {
            super.onInitializeAccessibilityNodeInfo(host, info);
            EditText editText = layout.getEditText();
            Editable editable = null;
            if (editText != null) {
                editable = editText.getText();
            }
            // The hint is read from the layout, not from the inner field.
            CharSequence text = layout.getHint();
            layout.getError();
            boolean isEditTextEmpty = TextUtils.isEmpty(editable);
            boolean hasText = !isEditTextEmpty;
            boolean showingText  = !TextUtils.isEmpty(text);
            // A field with text reports that text. An empty field with a hint reports empty text.
            // An empty field with no hint keeps what the superclass set.
            if (hasText)
            {
                info.setText(editable);
            }
            else if (showingText)
            {
                info.setText("");
            }
            // When a hint exists, the hint text is cleared and showingHintText is true only for an
            // empty field. For example, an empty field with the hint "Email" gives text "", hint
            // "" and showingHintText true.
            if (showingText)
            {
                info.setHintText("");
                info.setShowingHintText(!hasText && showingText);
            }
        }
    }

    /**
     * When self-voicing is active, the root and both fields get swipe listeners that step the
     * spoken focus forward and back. A tap on the root activates the focused item, and a tap on
     * either field focuses it, speaks its hint and opens the keyboard. Otherwise all three get
     * listeners that return false so that normal touch handling runs. The password listener also
     * moves the cursor to the end on every touch event.
     */
    private void setSelfVoicing() {
        RelativeLayout rl_login = findViewById(R.id.rl_rootview);

        if (!CommonClass.accessibilityEnable(getApplicationContext()))
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {


                rl_login.setOnTouchListener(new OnSwipeTouchListener(LogInActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }


                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {
                        setSelectedValueClick();

                    }
                });
                etEmail.setOnTouchListener(new OnSwipeTouchListener(LogInActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }


                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {

                        // Tapping the email field jumps the spoken focus straight to it, skipping
                        // the usual order.
                        selectedFocusedItem = "enterEmail";
                        etEmail.requestFocus();
                        setSpeechValue(getString(R.string.hint_email));
                        showKeyboard(LogInActivity.this);
                    }
                });

                etPassword.setOnTouchListener(new OnSwipeTouchListener(LogInActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    public void onSwipeRight() {
                        setNextSelectedFocusItem();
                    }

                    public void onSwipeLeft() {
                        setPreviousSelectedFocusItem();
                    }


                    @Override
                    public void onSwipeTop() {

                    }

                    @Override
                    public void onSwipeBottom() {

                    }

                    @Override
                    public void onSelectedViewClickEvent() {

                        // As with email, a tap focuses the password field directly and puts the
                        // cursor after the last character before opening the keyboard.
                        selectedFocusedItem = "enterPassword";
                        etPassword.requestFocus();
                        etPassword.setSelection(etPassword.getText().length());
                        setSpeechValue(getString(R.string.hint_enter_password));
                        showKeyboard(LogInActivity.this);
                    }
                });


            } else {
                rl_login.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return false;
                    }

                    ;
                });
                etEmail.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return false;
                    }

                    ;
                });
                etPassword.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        etPassword.setSelection(etPassword.getText().length());

                        return false;
                    }

                    ;
                });
            }
        else {
            rl_login.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }

                ;
            });
            etEmail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }

                ;
            });
            etPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    etPassword.setSelection(etPassword.getText().length());

                    return false;
                }

                ;
            });
        }
    }

    /**
     * Forward order is nothing, description, email, password, forgot password, login, sign up.
     * Each step highlights the new item and clears the highlight of the one before it. Sign up has
     * no next item, so further right swipes do nothing.
     */
    private void setNextSelectedFocusItem() {

        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "loginDescription";
            loginDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            setSpeechValue(getString(R.string.login_description));
        } else if (selectedFocusedItem.equalsIgnoreCase("loginDescription")) {
            loginDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // The description background is cleared twice, first with a color and then with a
            // resource, and both produce a transparent background.
            loginDesc.setBackgroundResource(android.R.color.transparent);
            selectedFocusedItem = "enterEmail";
            etEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_email));
        } else if (selectedFocusedItem.equalsIgnoreCase("enterEmail")) {
            loginDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "enterPassword";
            etPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_password));
        } else if (selectedFocusedItem.equalsIgnoreCase("enterPassword")) {
            selectedFocusedItem = "forgotPassword";
            txtForgetPassword.requestFocus();
            txtForgetPassword.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            setSpeechValue(getString(R.string.forgot_password) + " selected tap to click");
        } else if (selectedFocusedItem.equalsIgnoreCase("forgotPassword")) {
            txtForgetPassword.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "loginButton";
            btnLogIn.requestFocus();
            // The primary background marks the focused button. The next or previous step puts back
            // the green or yellow mode drawable.
            btnLogIn.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.login)));
        } else if (selectedFocusedItem.equalsIgnoreCase("loginButton")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnLogIn.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnLogIn.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }

            selectedFocusedItem = "signUpButton";
            btnSignUp.requestFocus();
            btnSignUp.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.signup)));
        }
    }

    /**
     * Reverses the forward order one step at a time. Swiping left from the description or from
     * nothing does nothing. Going back to the description highlights it again.
     */
    private void setPreviousSelectedFocusItem() {

        if (selectedFocusedItem.equalsIgnoreCase("enterEmail")) {
            selectedFocusedItem = "loginDescription";

            loginDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            setSpeechValue(getString(R.string.login_description));
        } else if (selectedFocusedItem.equalsIgnoreCase("enterPassword")) {
            loginDesc.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "enterEmail";
            etEmail.requestFocus();
            setSpeechValue(getString(R.string.hint_email));
        } else if (selectedFocusedItem.equalsIgnoreCase("forgotPassword")) {
            txtForgetPassword.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "enterPassword";
            etPassword.requestFocus();
            setSpeechValue(getString(R.string.hint_enter_password));
        } else if (selectedFocusedItem.equalsIgnoreCase("loginButton")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnLogIn.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnLogIn.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }
            selectedFocusedItem = "forgotPassword";
            txtForgetPassword.requestFocus();
            txtForgetPassword.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            setSpeechValue(getString(R.string.forgot_password) + " selected tap to click");
        } else if (selectedFocusedItem.equalsIgnoreCase("signUpButton")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnSignUp.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }
            selectedFocusedItem = "loginButton";
            btnLogIn.requestFocus();
            btnLogIn.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.login)));
        }
    }

    /**
     * Activates the item with spoken focus. Buttons go through performClick, so the usual onClick
     * branch runs. The fields open the keyboard, and the description has no action.
     */
    private void setSelectedValueClick() {

        if (selectedFocusedItem.equalsIgnoreCase("signUpButton")) {
            btnSignUp.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("loginButton")) {
            btnLogIn.performClick();
        } else if (selectedFocusedItem.equalsIgnoreCase("enterEmail")) {
            Log.e("LoginActivity", "::>>>email clicked...");
            showKeyboard(LogInActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("enterPassword")) {
            showKeyboard(LogInActivity.this);
        } else if (selectedFocusedItem.equalsIgnoreCase("forgotPassword")) {
            if (!CommonClass.accessibilityEnable(getApplicationContext()))
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                    AccessibilityUtil.getInstance().sayMessage("Forgot password selected", this);
            // Unlike a normal tap on forgot password, which opens the dialog, activating it here
            // starts ForgotPasswordActivity and ends this screen with RESULT_CANCELED.
            Intent intent = new Intent(context, ForgotPasswordActivity.class);
            startActivity(intent);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Speaks the value regardless of the accessibility and self-voicing checks, which is why
     * callers such as onBackPressed speak even when self-voicing is off.
     */
    private void setSpeechValue(String value) {

        AccessibilityUtil.getInstance().sayMessage(value, LogInActivity.this);

    }

    /**
     * Announces the keyboard, sets isKeyBoardShown and toggles the keyboard. Because the call is a
     * toggle, a keyboard that is already open closes.
     */
    public void showKeyboard(Activity activity) {
        Log.e("LoginActivity", "::>>>showKeyboard isKeyBoardShown: " + isKeyBoardShown);
        setSpeechValue("Keyboard opened");
        isKeyBoardShown = true;

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text-to-speech on the shared AccessibilityUtil instance when this screen is
        // destroyed.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Applies one of three pixel sizes to the description, both fields, both buttons and the
     * forgot-password text. A FONT_SIZE outside the three constants leaves the sizes from the
     * layout. Any exception is printed, and the affected views keep the sizes from the layout.
     */
    void setFontSize() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                loginDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnLogIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnSignUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                txtForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));

            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                loginDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnLogIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnSignUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                txtForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                loginDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnLogIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnSignUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                txtForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable alert whose only button, Ok, cancels it. A new dialog is built for each
     * message.
     */
    private void displayErrorMessage(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setCancelable(true);
        builder.setPositiveButton("Ok",
                (dialog, which) -> dialog.cancel());
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


}
