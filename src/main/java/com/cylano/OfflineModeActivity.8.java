package com.cylano;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import com.cylano.utils.Preferences;

public class OfflineModeActivity extends AppCompatActivity {

    public static String TAG = "OfflineMode";

    TextView txtFileName, txtText_OfflineMode, txtBraille_OfflineMode;

    AppCompatButton btnBrowse, btnPrePan20Char, btnNextPan20Char, btnPreParagraph_Line, btnNextParagraph_Line, btnPreCharacter, btnNextCharacter,
            btnPreWord, btnNextWord, btnPrePage, btnNextPage, btnPrePrecentage, btnNextPrecentage, btnFindText, btnTopOfFile, btnEndOfFile;

    private String selectedSpeechItem;

    /**
     * Runs the action named by Constants.selectedActionOption, matched ignoring case; an unmatched
     * value does nothing. In every branch, the action runs at once when system accessibility is on
     * or self-voicing is off. Otherwise the app speaks a message first and delays the action, so
     * the speech is heard before the screen changes.
     */
    private void setActionOnOptionSelected() {
        if (Constants.selectedActionOption.equalsIgnoreCase("changeRole")) {

            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                browseFile();
            } else {
                AccessibilityUtil.getInstance().sayMessage("Browse file selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        browseFile();
                    }
                }, 1500);
            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("translationTable")) {

            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                Intent intent = new Intent(OfflineModeActivity.this, TranslationTableActivity.class);
                // Android returns this request code with the result, so 18 must stay the same as
                // the value the result handling expects.
                startActivityForResult(intent, 18);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.select_translation_table), this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OfflineModeActivity.this, TranslationTableActivity.class);
                        startActivityForResult(intent, 18);
                    }
                }, 1500);

            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("fontSettings")) {
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                Intent intent = new Intent(OfflineModeActivity.this, FontSettingActivity.class);
                // Android returns this request code with the result, so 2 must stay the same as
                // the value the result handling expects.
                startActivityForResult(intent, 2);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.font_settings) + " selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OfflineModeActivity.this, FontSettingActivity.class);
                        startActivityForResult(intent, 2);
                    }
                }, 1500);

            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("textFormatting")) {
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                Intent intent = new Intent(OfflineModeActivity.this, OfflineModeActivity.class);
                startActivity(intent);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.text_formatting) + " selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OfflineModeActivity.this, OfflineModeActivity.class);
                        startActivity(intent);
                    }
                }, 1000);
            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("openConnectionPage")) {
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                // Constants.bottomNavigation must already hold the navigation view; if it is null
                // this throws NullPointerException.
                Constants.bottomNavigation.setSelectedItemId(R.id.menu_online);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.read_a_file) + " selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Constants.bottomNavigation.setSelectedItemId(R.id.menu_online);
                    }
                }, 1000);

            }
        } else if (Constants.selectedActionOption.equalsIgnoreCase("logging")) {

            // Each call flips connection logging. The empty branch below keeps it silent unless
            // only self-voicing is active.
            if (Constants.ConnectionLogEnable) {
                Constants.ConnectionLogEnable = false;
                if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                        !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                } else {
                    AccessibilityUtil.getInstance().sayMessage("Logging off", this);
                }
            } else {
                Constants.ConnectionLogEnable = true;
                if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                        !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                } else {
                    AccessibilityUtil.getInstance().sayMessage("Logging on", this);
                }
            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("selfVoicing")) {

            // Turning off speaks the message while self-voicing is still on, then saves false. TTS
            // is stopped 2000 ms later so the message can finish.
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                AccessibilityUtil.getInstance().sayMessage("self voicing turned off", this);
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccessibilityUtil.getInstance().stopTTS();
                    }
                }, 2000);


                // Puts the plain window background back on every button and clears the text views'
                // backgrounds, so no highlight from self-voicing stays on screen.
                btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnPrePan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnNextPan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnPreParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnNextParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnPreCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnNextCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnPreWord.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnNextWord.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnPrePage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnNextPage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnPrePrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnNextPrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnFindText.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnTopOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                btnEndOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));


                txtFileName.setBackgroundColor(ContextCompat.getColor(OfflineModeActivity.this, android.R.color.transparent));
                txtBraille_OfflineMode.setBackgroundColor(ContextCompat.getColor(OfflineModeActivity.this, android.R.color.transparent));
                txtText_OfflineMode.setBackgroundColor(ContextCompat.getColor(OfflineModeActivity.this, android.R.color.transparent));


            } else {
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
                AccessibilityUtil.getInstance().sayMessage("self voicing turned on", this);
                // An empty value means no spoken item is selected after self-voicing is switched
                // on.
                this.selectedSpeechItem = "";
            }
            // Runs for both on and off, so the views always match the saved preference.
            setViewsOnSelfVoicing();

        } else if (Constants.selectedActionOption.equalsIgnoreCase("version")) {
            String version = getResources().getString(R.string.app_name) + " v" + MainActivity.VersionName;
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            } else {
                AccessibilityUtil.getInstance().sayMessage("Application version is " + version, this);
            }
            // The toast always shows; the speech is only added when self-voicing is on and system
            // accessibility is off.
            Toast.makeText(OfflineModeActivity.this, version, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * This is an overload, not the framework's back handler, and value must not be null, since
     * value.equals would throw. "finish" closes the screen without speaking.
     */
    public void onBackPressed(String value) {
        if (value.equals("from_connection_page")) {
            setSpeechValue(getString(R.string.open_connection_page) + " selected");
            Log.e(TAG, "::>>if enter");
        } else if (value.equals("finish")) {
            Log.e(TAG, "::>>else if1 enter");
        } else if (value.equals("from")) {
            setSpeechValue(getString(R.string.back_button));
            Log.e(TAG, "::>>else if enter2");
        } else {
            setSpeechValue(getString(R.string.back_button));
        }

        // Finishing waits 3500 ms so the spoken message can play first. setResult must come before
        // super.onBackPressed or the caller would not receive RESULT_OK.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                OfflineModeActivity.super.onBackPressed();
            }
        }, 3500);

    }

    /**
     * Classroom mode is checked first, so it wins when remote connection mode is also set. Both
     * use the primary colours, and any other state uses the student colours. An action bar must
     * exist for this screen.
     */
    public void setActionbar() {
        Log.e(TAG, "::>>>setActionbar");
        if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
            Log.e(TAG, "::>>>setActionbar if enter");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to
            // be added for the colour to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } else if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            Log.e(TAG, "::>>>setActionbar else if enter");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } else {
            Log.e(TAG, "::>>>setActionbar else enter");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.student_actionbar_color)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color));
            }
        }
    }
}
