package com.cylano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylano.R;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.MainActivity;
import com.cylano.utils.Preferences;

/**
 * Role screen of Remote mode, on the welcome screen's layout: Teacher or Student is saved in
 * pref_remote_connection_mode (true for Teacher). A user who is not logged in logs in or signs up
 * first; the main screen opens after that.
 */
public class SelectRemoteModeActivity extends AppCompatActivity {
    private static final int REQUEST_LOG_IN = 1;
    private static final int REQUEST_SIGN_UP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_remote_mode);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        findViewById(R.id.llWelcomeScreen).setVisibility(View.GONE);
        findViewById(R.id.llSelectRole).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_header_select_role)).setText("Select your role");
        RadioButton rbTeacher = findViewById(R.id.rb_teacher);
        RadioButton rbStudent = findViewById(R.id.rb_student);
        rbTeacher.setText("Teacher");
        rbStudent.setText("Student");
        rbTeacher.setOnClickListener(v -> chooseRole(true));
        rbStudent.setOnClickListener(v -> chooseRole(false));
    }

    private void chooseRole(boolean teacher) {
        Preferences.getInstance().SavePrefBoolean("pref_remote_connection_mode", teacher);
        Preferences.getInstance().SavePrefBoolean("pref_is_remote_connection_mode_selected", true);
        if (!CommonClass.accessibilityEnable(this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            AccessibilityUtil.getInstance().sayMessage((teacher ? "Teacher" : "Student") + " selected", this);
        }
        if (Preferences.getInstance().getPrefBoolean("pref_is_log_in")) {
            openMain();
        } else {
            startActivityForResult(new Intent(this, LogInActivity.class), REQUEST_LOG_IN);
        }
    }

    /**
     * Log-in and sign-up answer RESULT_OK once the user is in; otherwise Constants.callScreenValue
     * says which of the two the user asked for next ("signup" or "signin").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            openMain();
            return;
        }
        String next = Constants.callScreenValue;
        Constants.callScreenValue = "";
        if (next.equals("signup")) {
            startActivityForResult(new Intent(this, SignUpActivity.class), REQUEST_SIGN_UP);
        } else if (next.equals("signin") && requestCode == REQUEST_SIGN_UP) {
            startActivityForResult(new Intent(this, LogInActivity.class), REQUEST_LOG_IN);
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
