package com.cylano;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.cylano.utils.Preferences;
import com.cylano.utils.SwipeDetector;

/**
 * Menu handling for offline mode. Each menu item either opens a dialog themed green or yellow by
 * connection mode, or toggles a preference. Where self-voicing is active, each action is announced
 * first.
 */
public class OfflineModeActivity extends AppCompatActivity {


    /**
     * Tag used for the theme log lines in the dialog cases.
     */
    public static String TAG = "OfflineMode";
    /**
     * pDialog holds the most recently opened license, text formatting or font dialog.
     * pDialogTranslation holds only the translation table dialog.
     */
    private Dialog pDialog,pDialogTranslation;
    private ImageView imgClose;

    private RadioGroup radioGroup;
    private RadioButton rbSmallest, rbSmaller, rbNormal, rbLarger, rbLargest;
    private Button btnSubmitt, btnAddLicense;
    private TextView tvTitle, tvEnter,tvFontTitle;
    private EditText edtLicense;
    LinearLayout llFontSetting;
    private LinearLayout llTextFormatting;
    SwitchCompat chkFileterDot7, chkWrapping, chkCompressSpace, chkSplitWord;
    private Button btnApply, btnClose;

    private ArrayAdapter<String> mTranslationTableArrayAdapter;

    TextView txtFileName, txtBraille_OfflineMode, txtText_OfflineMode;

    AppCompatButton btnPreCharacter, btnNextCharacter, btnPreWord, btnNextWord, btnPreParagraph_Line, btnNextParagraph_Line,
            btnNextPan20Char, btnPrePan20Char, btnNextPage, btnPrePage,
            btnFindText, btnTopOfFile,
            btnEndOfFile, btnBrowse, btnPrePrecentage, btnNextPrecentage;


    String[] TranslationTablelListArr;
    /**
     * Cleared whenever self-voicing is turned on.
     */
    private String selectedSpeechItem;
    String[] TranslationTablelNameListArr;
    SwipeDetector swipeDetector;
    private AdapterView.OnItemClickListener mTranslationTableClickListener;
    /**
     * Holds the message for the last license activation attempt.
     */
    public String LicenseResultString;


    /**
     * Returns true for every item handled here; unknown ids go to the superclass. Each dialog case
     * builds a new Dialog and rebinds the view fields to it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:  //back arrow
                onBackPressed("from");
                return true;

            case R.id.id_BrowseFile:

                // Self-voiced speech is used only when CommonClass reports system accessibility
                // off and the self-voicing preference is on. The same check guards every spoken
                // message below.
                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage("Browse file selected", OfflineModeActivity.this);
                        // The 1500 ms delay lets the spoken announcement play before browseFile
                        // takes over the screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                browseFile();
                            }
                        }, 1500);

                        // Returning here keeps browseFile from also running at once below. Without
                        // it the file browser would open twice, once now and once after the delay.
                        return true;
                    }
                }
                browseFile();
                break;


            case R.id.id_self_voicing:
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage("self voicing turned off", OfflineModeActivity.this);
                    Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);

                    // TTS is stopped 2000 ms later so the "turned off" announcement has time to be
                    // spoken first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessibilityUtil.getInstance().stopTTS();

                        }
                    }, 2000);
                    // The menu title now offers the opposite action to the current state.
                    item.setTitle(getString(R.string.trun_on_self_voicing));

                    //set background colors to default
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

                    txtFileName.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                    txtBraille_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                    txtText_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                } else {

                    // In both branches the announcement is sent while the preference still reads
                    // true. Here it is saved before speaking; in the off branch it is saved after.
                    Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
                    AccessibilityUtil.getInstance().sayMessage("self voicing turned on", OfflineModeActivity.this);
                    // The title now offers to turn self-voicing off.
                    item.setTitle(getString(R.string.trun_off_self_voicing));
                    //clear previous speak values
                    selectedSpeechItem = "";

                }
                // This runs after the preference has been updated, so it sees the new self-voicing
                // state.
                setViewsOnSelfVoicing();
                // Unlike the other handled items, this case returns the superclass result rather
                // than true.
                return super.onOptionsItemSelected(item);


            case R.id.id_AppVersion:

                // For example, VersionName "2.1" gives the app name followed by " v2.1".
                String versionName = getResources().getString(R.string.app_name) + " v" + MainActivity.VersionName;

                if (!CommonClass.accessibilityEnable(this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage("Application version is " + versionName, OfflineModeActivity.this);
                    }
                }
                // The version dialog is shown whether or not the version was spoken.
                CommonClass.displayAlertDialog(this, versionName, "", false,
                        "Ok",
                        "Cancel");

                break;


            case R.id.id_connection_page:
                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.open_connection_page) + " selected", OfflineModeActivity.this);
                        // The self-voicing path passes "from_connection_page" after 100 ms, while
                        // the other path passes "finish" at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed("from_connection_page");

                            }
                        }, 100);

                        return true;
                    }
                }

                onBackPressed("finish");

                break;

            case R.id.id_LoggingMenu:

                // The menu item's check mark and Constants.ConnectionLogEnable are flipped
                // together so they stay in step.
                if (item.isChecked()) {
                    item.setChecked(false);
                    Constants.ConnectionLogEnable = false;

                    if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                            AccessibilityUtil.getInstance().sayMessage("Logging off", OfflineModeActivity.this);
                        }
                    }
                } else {
                    item.setChecked(true);
                    Constants.ConnectionLogEnable = true;
                    if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                            AccessibilityUtil.getInstance().sayMessage("Logging on", OfflineModeActivity.this);

                        }
                    }
                }
                break;

            case R.id.id_CheckLicenseInfoMenu:
                Intent intent2 = new Intent(OfflineModeActivity.this,
                        ActivatedDeviceActivity.class);
                startActivity(intent2);
                break;

            case R.id.id_ActivateLicenseMenu:
                // custom dialog

                int deviceWidth = getResources().getDisplayMetrics().widthPixels;
                // The dialog is 90% of the screen width, truncated to whole pixels; for example
                // 1080 px gives 972 px.
                int dialogWidth = (int) (deviceWidth * 0.9);

                pDialog = new Dialog(OfflineModeActivity.this);
                // The soft keyboard stays hidden when the dialog opens.
                pDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // requestWindowFeature must come before setContentView, or Android throws.
                // setLayout comes after it so the width applies to the filled window.
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background means only the layout's own background is drawn.
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.setContentView(R.layout.dialog_activate_license);

                pDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                pDialog.show();
                // pDialog is shared by the license, text formatting and font dialogs, and the
                // close and add handlers read the field when clicked. They therefore dismiss
                // whichever of these dialogs was opened last.
                imgClose = (ImageView) pDialog.findViewById(R.id.imgClose);
                btnAddLicense = (Button) pDialog.findViewById(R.id.btnAddLicense);
                edtLicense = (EditText) pDialog.findViewById(R.id.edtLicense);
                // The key field takes focus at once, although the keyboard starts hidden.
                edtLicense.requestFocus();
                // Button labels keep their case as written.
                btnAddLicense.setAllCaps(false);
                TextView tvLicenseTitle = pDialog.findViewById(R.id.tvLicenseTitle);

                // The license dialog turns green in remote connection or classroom mode. The text
                // formatting, translation and font dialogs check only remote connection mode.
                if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode") || Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
                    tvLicenseTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    imgClose.setImageResource(R.drawable.ic_close_green);
                    btnAddLicense.setBackgroundResource(R.drawable.shape_rounded_corner_green);
                    btnAddLicense.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);

                } else {
                    tvLicenseTitle.setTextColor(getResources().getColor(R.color.student_actionbar_color));
                    imgClose.setImageResource(R.drawable.ic_close_yellow);
                    btnAddLicense.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
                    btnAddLicense.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);


                }

                btnAddLicense.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Surrounding whitespace is trimmed. An empty key shows a toast and leaves
                        // the dialog open, and only an activation attempt dismisses it.
                        String LiscneseKey = edtLicense.getText().toString().trim();
                        if (LiscneseKey.isEmpty()) {
                            Toast.makeText(OfflineModeActivity.this, "Please enter License code.", Toast.LENGTH_LONG).show();
                        } else {
                            // The byte status from ActivateLicense is turned into a message, kept
                            // in LicenseResultString and shown to the user.
                            byte licenseResult = LicenseManagement.ActivateLicense(LiscneseKey);
                            LicenseResultString = LicenseManagement.displayLicenseStatusDialogMessage(licenseResult);
                            ShowLicenseActivationStatus(LicenseResultString);
                            pDialog.dismiss();
                        }

                    }
                });

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dismissal is announced before the dialog closes.
                        setSpeechValue(getString(R.string.dialog_dimissed));
                        pDialog.dismiss();
                    }
                });


                break;

            case R.id.id_TextFormatting:

                // Any exception during text formatting setup is printed, and the item is still
                // reported as handled.
                try {
                    if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                            AccessibilityUtil.getInstance().sayMessage(getString(R.string.text_formatting) + " selected", OfflineModeActivity.this);

                        }
                    }

                    deviceWidth = getResources().getDisplayMetrics().widthPixels;
                    dialogWidth = (int) (deviceWidth * 0.9);

                    pDialog = new Dialog(OfflineModeActivity.this);
                    pDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pDialog.setContentView(R.layout.dialog_text_formatting);

                    pDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pDialog.show();
                    imgClose = (ImageView) pDialog.findViewById(R.id.imgClose);
                    tvTitle = (TextView) pDialog.findViewById(R.id.tvTitle);
                    tvEnter = (TextView) pDialog.findViewById(R.id.tvEnter);
                    llTextFormatting = (LinearLayout) pDialog.findViewById(R.id.llTextFormatting);
                    chkFileterDot7 = (SwitchCompat) pDialog.findViewById(R.id.chkFileterDot7);
                    chkWrapping = (SwitchCompat) pDialog.findViewById(R.id.chkWrapping);
                    chkCompressSpace = (SwitchCompat) pDialog.findViewById(R.id.chkCompressSpace);
                    chkSplitWord = (SwitchCompat) pDialog.findViewById(R.id.chkSplitWord);
                    // In dialog_text_formatting the apply button carries the id btnAddLicense, so
                    // it is looked up by that id.
                    btnApply = (Button) pDialog.findViewById(R.id.btnAddLicense);
                    btnApply.setAllCaps(false);
                    // ColorStateList uses the first state set that matches, so the unchecked entry
                    // comes first. Each colour array below is indexed the same way: index 0 is
                    // unchecked, index 1 is checked.
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}

                    };


                    int[] Greenthumbs = new int[]{
                            getResources().getColor(R.color.colorLightGrey),
                            getResources().getColor(R.color.colorPrimary)
                    };
                    // The track is dark grey whether the switch is checked or not; only the thumb
                    // colour changes.
                    int[] GreentracksDisabled = new int[]{
                            getResources().getColor(R.color.colorDarkGrey),
                            getResources().getColor(R.color.colorDarkGrey)
                    };
                    int[] YellowthumbsDisabled = new int[]{
                            getResources().getColor(R.color.colorLightGrey),
                            getResources().getColor(R.color.student_actionbar_color)
                    };
                    int[] YellowtracksDisabled = new int[]{
                            getResources().getColor(R.color.colorDarkGrey),
                            getResources().getColor(R.color.colorDarkGrey)
                    };


                    //set Font Tint
                    if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                        Log.e(TAG,"::>>>go green");
                        tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkFileterDot7.getThumbDrawable()), new ColorStateList(states, Greenthumbs));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkFileterDot7.getTrackDrawable()), new ColorStateList(states, GreentracksDisabled));

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkWrapping.getThumbDrawable()), new ColorStateList(states, Greenthumbs));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkWrapping.getTrackDrawable()), new ColorStateList(states, GreentracksDisabled));

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkCompressSpace.getThumbDrawable()), new ColorStateList(states, Greenthumbs));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkCompressSpace.getTrackDrawable()), new ColorStateList(states, GreentracksDisabled));

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkSplitWord.getThumbDrawable()), new ColorStateList(states, Greenthumbs));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkSplitWord.getTrackDrawable()), new ColorStateList(states, GreentracksDisabled));


                        imgClose.setImageResource(R.drawable.ic_close_green);
                        btnApply.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);
                        //set element default colors
                        btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    } else {
                        Log.e(TAG,"::>>>go yellow");
                        tvTitle.setTextColor(getResources().getColor(R.color.student_actionbar_color));
                        imgClose.setImageResource(R.drawable.ic_close_yellow);

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkFileterDot7.getThumbDrawable()), new ColorStateList(states, YellowthumbsDisabled));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkFileterDot7.getTrackDrawable()), new ColorStateList(states, YellowtracksDisabled));

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkWrapping.getThumbDrawable()), new ColorStateList(states, YellowthumbsDisabled));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkWrapping.getTrackDrawable()), new ColorStateList(states, YellowtracksDisabled));

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkCompressSpace.getThumbDrawable()), new ColorStateList(states, YellowthumbsDisabled));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkCompressSpace.getTrackDrawable()), new ColorStateList(states, YellowtracksDisabled));

                        DrawableCompat.setTintList(DrawableCompat.wrap(chkSplitWord.getThumbDrawable()), new ColorStateList(states, YellowthumbsDisabled));
                        DrawableCompat.setTintList(DrawableCompat.wrap(chkSplitWord.getTrackDrawable()), new ColorStateList(states, YellowtracksDisabled));

                        btnApply.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);
                        //set element default colors
                        btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.student_actionbar_color), PorterDuff.Mode.MULTIPLY);
                    }


                    //Set font size of font dialog
                    setFontSizeForOfflineMode();

                    chkFileterDot7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            filterDot7CheckedChange();

                        }
                    });

                    chkWrapping.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            wrappingCheckedChange();
                        }
                    });

                    chkSplitWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            splitWordCheckedChange();
                        }
                    });

                    chkCompressSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            compressSpaceCheckedChange();
                        }
                    });

                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btnApply_Click();
                        }
                    });

                    // Self-voicing for the dialog is on only when system accessibility is off and
                    // the self-voicing preference is set.
                    if (!CommonClass.accessibilityEnable(getApplicationContext())) {
                        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                            initializeSelfVoicingForTextFormatting(true);
                        } else {
                            initializeSelfVoicingForTextFormatting(false);
                        }
                    } else {
                        initializeSelfVoicingForTextFormatting(false);
                    }

                    //set value when dialog opens
                    checkCheckBox();

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSpeechValue(getString(R.string.dialog_dimissed));
                            pDialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.id_Translation_Table:


                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.select_translation_table), OfflineModeActivity.this);
                    }
                }

                deviceWidth = getResources().getDisplayMetrics().widthPixels;
                // The translation list dialog is wider, at 95% of the screen; 1080 px gives 1026
                // px.
                dialogWidth = (int) (deviceWidth * 0.95);

                pDialogTranslation = new Dialog(OfflineModeActivity.this);
                pDialogTranslation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                pDialogTranslation.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialogTranslation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialogTranslation.setContentView(R.layout.dialog_translation_table_list);

                pDialogTranslation.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                pDialogTranslation.show();

                TextView tvTblTitle=pDialogTranslation.findViewById(R.id.tvTitle);
                btnClose = (Button) pDialogTranslation.findViewById(R.id.btnClose);
                final ListView lv = (ListView) pDialogTranslation.findViewById(R.id.llTranlationList);

                if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                    Log.e(TAG,"::>>>go green");
                    tvTblTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnClose.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    btnClose.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);
                } else {
                    Log.e(TAG,"::>>>go yellow");
                    tvTblTitle.setTextColor(getResources().getColor(R.color.student_actionbar_color));
                    btnClose.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.student_actionbar_color), PorterDuff.Mode.MULTIPLY);
                    btnClose.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);

                }

                // Only mArrayAdapter is attached to the list. mTranslationTableArrayAdapter is
                // created fresh and empty each time the dialog opens.
                ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(OfflineModeActivity.this, R.layout.activated_device_name_new);

                mTranslationTableArrayAdapter = new ArrayAdapter<String>(OfflineModeActivity.this, R.layout.activated_device_name_new);

                // Both arrays are reloaded from resources each time the dialog opens.
                TranslationTablelListArr = getResources().getStringArray(R.array.TranslationTablelList);
                TranslationTablelNameListArr = getResources().getStringArray(R.array.TranslationTablelNameList);
                lv.setAdapter(mArrayAdapter);
                // swipeDetector is attached as the list's touch listener, alongside the item click
                // listener.
                lv.setOnTouchListener(swipeDetector);
                lv.setOnItemClickListener(mTranslationTableClickListener);


                mArrayAdapter.addAll(TranslationTablelListArr);

                // An empty table array shows a single "none" row instead of a blank list.
                if (mArrayAdapter.getCount() <= 0) {
                    mArrayAdapter.add(getResources().getText(R.string.none_table).toString());
                }

                // limit the list height to about ten and a half rows
                if (mArrayAdapter.getCount() > 10) {

                    // measure(0, 0) passes UNSPECIFIED specs, so the first row reports its natural
                    // height. A 96 px row gives a list height of 1008 px, leaving a partial row
                    // visible at the bottom. With 10 or fewer rows the height stays as laid out.
                    View item1 = mArrayAdapter.getView(0, null, lv);
                    item1.measure(0, 0);
                    // These layout params replace the list's existing ones.
                    lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (item1.getMeasuredHeight() * 10.5)));
                    lv.setSelection(0);
                }
                // The list takes focus when the dialog opens.
                lv.setFocusable(true);
                lv.requestFocus();
                lv.setFocusableInTouchMode(true);

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pDialogTranslation.dismiss();

                    }
                });
                break;

            case R.id.id_FontSetting_OnlineMode:
                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.font_settings) + " selected", OfflineModeActivity.this);
                    }
                }

                deviceWidth = getResources().getDisplayMetrics().widthPixels;
                dialogWidth = (int) (deviceWidth * 0.9);

                pDialog = new Dialog(OfflineModeActivity.this);
                // Only the font dialog ignores touches outside it. It closes through imgClose, or
                // through whatever clickOkButton does.
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.setContentView(R.layout.dialog_font_settings);

                pDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                pDialog.show();
                imgClose = (ImageView) pDialog.findViewById(R.id.imgClose);
                tvFontTitle = (TextView) pDialog.findViewById(R.id.tvFontTitle);

                llFontSetting = (LinearLayout) pDialog.findViewById(R.id.llFontSetting);
                radioGroup = (RadioGroup) pDialog.findViewById(R.id.radioFontSettings);
                rbSmallest = (RadioButton) pDialog.findViewById(R.id.radioSmallest);
                rbSmaller = (RadioButton) pDialog.findViewById(R.id.radioSmaller);
                rbNormal = (RadioButton) pDialog.findViewById(R.id.radioNormal);
                rbLarger = (RadioButton) pDialog.findViewById(R.id.radioLarger);
                rbLargest = (RadioButton) pDialog.findViewById(R.id.radioLargest);
                btnSubmitt = (Button) pDialog.findViewById(R.id.btnSubmit);
                btnSubmitt.setAllCaps(false);

                //set Font Tint
                if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                    Log.e(TAG,"::>>>go green");
                    tvFontTitle.setTextColor(getResources().getColor(R.color.colorPrimary));

                    imgClose.setImageResource(R.drawable.ic_close_green);
                    btnSubmitt.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    btnSubmitt.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);

                } else {

                    Log.e(TAG,"::>>>go yellow");
                    tvFontTitle.setTextColor(getResources().getColor(R.color.student_actionbar_color));
                    imgClose.setImageResource(R.drawable.ic_close_yellow);
                    btnSubmitt.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.student_actionbar_color), PorterDuff.Mode.MULTIPLY);
                    btnSubmitt.setPadding(getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0, getResources().getDimensionPixelSize(R.dimen.size_40_60_70), 0);


                }

                //Set font size of font dialog
                setFontSizeOfFontDialog();


                // The same rule as for text formatting: self-voicing only without system
                // accessibility and with the preference on.
                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        initializeSelfVoicing(true);
                    } else {
                        initializeSelfVoicing(false);
                    }
                } else {
                    initializeSelfVoicing(false);
                }

                //set previous radio button checked when dialog open
                checkRadioButton();

                btnSubmitt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickOkButton();
                    }
                });

                // Each option speaks its label before applying the choice. Smallest and Smaller
                // both say "Small Selected"; Larger and Largest both say "Huge Selected".
                rbSmallest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage("Small Selected", OfflineModeActivity.this);

                            }
                        }
                        radioButtonClicked(rbSmallest);
                    }
                });

                rbSmaller.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage("Small Selected", OfflineModeActivity.this);

                            }
                        }
                        radioButtonClicked(rbSmaller);
                    }
                });

                rbNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage("Normal Selected", OfflineModeActivity.this);

                            }
                        }
                        radioButtonClicked(rbNormal);
                    }
                });

                rbLarger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage("Huge Selected", OfflineModeActivity.this);

                            }
                        }
                        radioButtonClicked(rbLarger);
                    }
                });

                rbLargest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                                AccessibilityUtil.getInstance().sayMessage("Huge Selected", OfflineModeActivity.this);

                            }
                        }
                        radioButtonClicked(rbLargest);
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As in the other dialogs, the dismissal is announced before closing.
                        setSpeechValue(getString(R.string.dialog_dimissed));
                        pDialog.dismiss();
                    }
                });

                break;


            default:
                // Ids not handled here are passed to the superclass.
                return super.onOptionsItemSelected(item);
        }
        // Every case that breaks out of the switch reports the item as handled.
        return true;
    }

}
