/*
 * Shows a reader for Braille (.brf) and plain (.txt) files. The user picks a document,
 * CommonClass.openFile opens it, and a non-null CommonClass.RdBuff marks a loaded file. Each
 * movement button asks CommonClass to move the read position, then copies CommonClass.BrailleText
 * and ActualText into two text views. Font size, text formatting and translation table are chosen
 * in dialogs that write static fields in Constants and CommonClass, and saveset stores these on
 * pause, stop and destroy. When the system screen reader is off and self-voicing is on, swipe
 * listeners walk string-keyed cursors over the controls, speaking each one and clicking it on
 * selection.
 */
package com.cylano;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import com.cylano.utils.CustomSettingsOptionsOfflineModeActivity;
import com.cylano.utils.Preferences;
import com.cylano.utils.SwipeDetector;
import java.nio.charset.StandardCharsets;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.MotionEvent;
import com.cylano.utils.OnSwipeTouchListener;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.annotation.NonNull;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/**
 * Keeps no file data of its own. The read buffer, the read position and both display strings live
 * in CommonClass statics, so a recreated instance can redisplay the current text from them without
 * reopening the file; onCreate and initView rely on this when a saved state is restored.
 */
public class OfflineModeActivity extends AppCompatActivity {


    /**
     * Text-formatting switches. They are looked up only when that dialog opens, so they stay null
     * until then, and each opening rebinds them to the views of the newly built dialog.
     */
    SwitchCompat chkWrapping, chkFileterDot7, chkCompressSpace, chkSplitWord;
    /**
     * Display and label views of the main layout. initView binds them once; the font-size code and
     * the swipe navigation then change their sizes and backgrounds.
     */
    TextView txtBraille_OfflineMode, txtText_OfflineMode, txtFileName, txtCharacter, txtWord, txtParagraph_Line, txtPan20Char,
            txtPage, txtPercentage;
    AppCompatButton btnBrowse, btnFindText, btnPrePan20Char, btnNextPan20Char, btnPreParagraph_Line,
            btnNextParagraph_Line, btnPreWord, btnNextWord, btnPreCharacter, btnNextCharacter,
            btnTopOfFile, btnEndOfFile, btnPrePage, btnNextPage, btnPrePrecentage, btnNextPrecentage;
    /**
     * Rows of navigation buttons. SetFontSize sets their top margins for the smallest, normal and
     * largest size levels.
     */
    LinearLayout linearFindText, linearPan20Char, linearParagraph_Line, linearCharacter, linearWord,
            linearPage, linearPrecentage, linearTop_End, llRootLayout;
    public static String TAG = "OfflineMode";
    private ArrayAdapter<String> mTranslationTableArrayAdapter;
    /**
     * One touch listener instance, attached to the translation-table list each time that dialog
     * opens.
     */
    SwipeDetector swipeDetector = new SwipeDetector();
    /**
     * Translation-table dialog, kept in its own field so the list's item click listener can find
     * and dismiss it.
     */
    private Dialog pDialogTranslation;
    private ArrayAdapter<String> mActivatedDeviceArrayAdapter;
    /**
     * Views of the license, text-formatting, font and table dialogs. They are reassigned each time
     * one of those dialogs is built, so they always point at the dialog that was built last.
     */
    private Button btnAddLicense, btnSubmitt, btnApply, btnSetNickName, btnClose;
    private EditText edtLicense, edtPassword;
    private RadioGroup radioGroup;
    private RadioButton rbSmallest, rbSmaller, rbNormal, rbLarger, rbLargest;
    private TextView tvTitle, tvFontTitle;
    private ImageView imgClose;
    private LinearLayout llTextFormatting;
    private TextView tvEnter;
    public static final byte licenseStatus_Error = 1;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the results apart by
     * these codes. The browse, font, license, table and settings results are acted on only with
     * RESULT_OK, while REQUEST_FIND_TEXT is handled whatever the result code.
     */
    public final int BROWSE_REQUEST_CODE = 1;
    public final int REQUEST_FONT_SIZE = 2;
    public final int REQUEST_FIND_TEXT = 3;
    public final int REQUEST_SETTINGS_OPTION = 10;
    public final int REQUEST_LICENSE_ACTIVATION = 17;
    public final int REQUEST_SELECT_TRANSLATION_TABLE = 18;


    public static String SELECTED_TRANSLATION_TABLE_STR = "";
    /**
     * Display names for the translation-table list. On selection, the entry at the same index in
     * TranslationTablelNameListArr becomes the stored table name, so both string-array resources
     * must keep the same length and order.
     */
    String TranslationTablelListArr[] = null;
    String TranslationTablelNameListArr[] = null;
    /**
     * Text produced for the last license activation attempt. ShowLicenseActivationStatus displays
     * it in the status alert.
     */
    public String LicenseResultString = null;
    /**
     * Cursor for swipe navigation inside the font and text-formatting dialogs. It holds a key such
     * as "smallest" or "wrapping", and an empty string means nothing is highlighted yet. Neither
     * dialog clears it when it opens, so the next swipe continues from whatever key the previous
     * dialog left.
     */
    private String selectedFocusedItem = "";

    /**
     * The license, text-formatting or font dialog opened last. Each opening replaces this
     * reference, and the Apply and OK handlers dismiss whatever it points to when they run.
     */
    private Dialog pDialog;
    /**
     * Handles a tap in the translation-table list. The tapped row's text becomes the language
     * label, and the row's position indexes the parallel name array; both go into Constants, where
     * saveset later stores them under "currenttablename" and "currenttablelang".
     */
    private AdapterView.OnItemClickListener mTranslationTableClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row view is cast straight to TextView. ArrayAdapter built with only a layout
            // resource requires that layout to be a single TextView, so activated_device_name_new
            // must stay that way.
            String selectedTranslationTableName = ((TextView) view).getText().toString();
            String selectedTranslationTableLanguage = selectedTranslationTableName + " Selected";

            // Speaks only when the system screen reader is off and the self-voicing preference is
            // on. The same two-condition gate guards the spoken messages throughout this class.
            if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                    AccessibilityUtil.getInstance().sayMessage(selectedTranslationTableLanguage, OfflineModeActivity.this);
            }
            Constants.CurrentTranslationTableName = TranslationTablelNameListArr[position];
            Constants.CurrentTranslationTableLanguage = selectedTranslationTableName;
            // Writes into a static view owned by OnlineModeFragment, so that fragment must have
            // set txtTranslationTable before a table is picked here.
            OnlineModeFragment.txtTranslationTable.setText(selectedTranslationTableName);

            if (OfflineModeActivity.this.pDialogTranslation.isShowing())
                OfflineModeActivity.this.pDialogTranslation.dismiss();


            // Confirms the choice in an alert built from the same "<name> Selected" text that was
            // spoken above.
            CommonClass.displayAlertDialog(OfflineModeActivity.this, selectedTranslationTableLanguage, "", false, "Ok", "Cancel");
        }
    };
    /**
     * Cursor for swipe navigation over the main screen. It holds keys such as "btnBrowse" or
     * "nextWord", and empty means no control is highlighted. Turning self-voicing on resets it, so
     * the next right swipe starts at the browse button.
     */
    private String selectedSpeechItem = "";

    LinearLayout llFontSetting;
    /**
     * Set only when onCreate restores from a saved state, copied from CommonClass's current
     * display text.
     */
    public static String BrailleString = "";
    public static String ActualString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_offline_mode);

        setActionbar();
        // The up arrow this enables reaches onOptionsItemSelected as android.R.id.home, which
        // closes the screen through onBackPressed(String).
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the file name travels through the bundle. The text itself is taken from CommonClass
        // statics, which keep their values for as long as the process lives.
        if (savedInstanceState != null) {
            CommonClass.LastFileName = savedInstanceState.getString("FileName");
            BrailleString = CommonClass.BrailleText;
            ActualString = CommonClass.ActualText;
        }
        // initView redraws the restored file name and text, because it checks the
        // CommonClass.LastFileName value assigned just above.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // saveset runs in onPause, onStop and onDestroy. Each call writes the complete current
        // state, so repeated calls are harmless and the last one wins.
        saveset();
        // Stops text-to-speech when the screen is destroyed, so no queued announcement keeps
        // speaking after it is gone.
        AccessibilityUtil.getInstance().stopTTS();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveset();
    }

    @Override
    public void onStop() {
        super.onStop();
        saveset();
    }

    protected void saveset() {
        // Mode 0 is Context.MODE_PRIVATE. The key names differ from the field names: "Wrapping"
        // holds Strip_CR_LF, "Filter Dot 7" holds StripCapital, and "Split Word" holds
        // SpaceBoundary, which the split-word switch shows inverted.
        SharedPreferences preferences = getSharedPreferences("Orbit Teacher", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Wrapping", CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
        editor.putBoolean("Filter Dot 7", CommonClass.SRAM_Preference_SAVE_StripCapital);
        editor.putBoolean("Compress Space", CommonClass.SRAM_Preference_SAVE_CompressSpace);
        editor.putBoolean("Split Word", CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
        editor.putInt("Font Size", Constants.FONT_SIZE);
        editor.putString("LicKey", Constants.LicKey);
        editor.putBoolean("btautoconnectmodestatus", Constants.BTAutoConnectModeOn);
        editor.putString("lastconnecteddevice", Constants.LastConnectedDevice);
        editor.putString("currenttablename", Constants.CurrentTranslationTableName);
        editor.putString("currenttablelang", Constants.CurrentTranslationTableLanguage);
        editor.putInt("totaldeviceactivated", Constants.totalDeviceActivated);
        // Writes one key per slot, from activatedOR20Device0 up to n-1, where n is
        // totalMaxDeviceCanBeActivated. With n = 3 the keys are activatedOR20Device0, 1 and 2.
        // Constants.activatedOR20Device must hold at least n entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Constants.totalMaxDeviceCanBeActivated; i++)
            editor.putString("activatedOR20Device" + String.valueOf(i), Constants.activatedOR20Device[i]);

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so the lifecycle callbacks that call saveset do not wait on file input and
        // output.
        editor.apply();
    }


    /**
     * Binds the layout views and applies the current font size. It then wires each button to its
     * handler and, if a file was opened earlier in this process, redraws that file's name and
     * current text. Last, it sets up self-voicing touch handling.
     */
    private void initView() {
        byte[] abc = new byte[]{(byte) 0x55, (byte) 0x28, (byte) 0x17, (byte) 0x28, (byte) 0x03,
                (byte) 0x28, (byte) 0x0A, (byte) 0x28, (byte) 0x1E, (byte) 0x28, (byte) 0x00,
                (byte) 0x28, (byte) 0x57, (byte) 0x28, (byte) 0x11, (byte) 0x28, (byte) 0x01,
                (byte) 0x28, (byte) 0x19, (byte) 0x28, (byte) 0x11, (byte) 0x28, (byte) 0x17,
                (byte) 0x28, (byte) 0x00, (byte) 0x28, (byte) 0x06, (byte) 0x28, (byte) 0x34,
                (byte) 0x28};

        String str = new String(abc, StandardCharsets.US_ASCII);

        llRootLayout = (LinearLayout) findViewById(R.id.Main_OfflineMode_Layout);
        txtBraille_OfflineMode = (TextView) findViewById(R.id.txtBraille_OfflineMode);
        txtText_OfflineMode = (TextView) findViewById(R.id.txtText_OfflineMode);

        // The views start blank with a placeholder file name. The saved file's content replaces
        // these further down, but only when CommonClass.LastFileName is non-empty.
        txtBraille_OfflineMode.setText("");
        txtText_OfflineMode.setText("");

        txtFileName = (TextView) findViewById(R.id.txtFileName_Offline);
        txtFileName.setText("No File Selected");

        btnBrowse = (AppCompatButton) findViewById(R.id.btnBrowse);
        btnFindText = (AppCompatButton) findViewById(R.id.btnFindText);
        btnPrePan20Char = (AppCompatButton) findViewById(R.id.btnPrePan20Char);
        btnNextPan20Char = (AppCompatButton) findViewById(R.id.btnNextPan20Char);
        btnPreParagraph_Line = (AppCompatButton) findViewById(R.id.btnPreParagraph_Line);
        btnNextParagraph_Line = (AppCompatButton) findViewById(R.id.btnNextParagraph_Line);
        btnPreWord = (AppCompatButton) findViewById(R.id.btnPreWord);
        btnNextWord = (AppCompatButton) findViewById(R.id.btnNextWord);
        btnPreCharacter = (AppCompatButton) findViewById(R.id.btnPreCharacter);
        btnNextCharacter = (AppCompatButton) findViewById(R.id.btnNextCharacter);
        btnTopOfFile = (AppCompatButton) findViewById(R.id.btnTopOfFile);
        btnEndOfFile = (AppCompatButton) findViewById(R.id.btnEndOfFile);
        btnPrePage = (AppCompatButton) findViewById(R.id.btnPrePage);
        btnNextPage = (AppCompatButton) findViewById(R.id.btnNextPage);
        btnPrePrecentage = (AppCompatButton) findViewById(R.id.btnPrePrecentage);
        btnNextPrecentage = (AppCompatButton) findViewById(R.id.btnNextPrecentage);

        txtPan20Char = (TextView) findViewById(R.id.txtPan20Char);
        txtParagraph_Line = (TextView) findViewById(R.id.txtParagraph_Line);
        txtCharacter = (TextView) findViewById(R.id.txtCharacter);
        txtWord = (TextView) findViewById(R.id.txtWord);
        txtPage = (TextView) findViewById(R.id.txtPage);
        txtPercentage = (TextView) findViewById(R.id.txtPercentage);

        linearFindText = (LinearLayout) findViewById(R.id.linearFindText);
        linearPan20Char = (LinearLayout) findViewById(R.id.linearPan20Char);
        linearParagraph_Line = (LinearLayout) findViewById(R.id.linearParagraph_Line);
        linearCharacter = (LinearLayout) findViewById(R.id.linearCharacter);
        linearWord = (LinearLayout) findViewById(R.id.linearWord);
        linearPage = (LinearLayout) findViewById(R.id.linearPage);
        linearPrecentage = (LinearLayout) findViewById(R.id.linearPrecentage);
        linearTop_End = (LinearLayout) findViewById(R.id.linearTop_End);

        // SetFontSize reads the buttons, labels and rows bound above, so it must come after all
        // the lookups.
        SetFontSize();

        // Each button hands off to a named handler. The movement handlers share one pattern: ask
        // CommonClass to move, copy its two text fields into the views, then focus the plain-text
        // view and announce it.
        btnPrePan20Char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPrePan20Char_Click();
            }
        });
        btnNextPan20Char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnNextPan20Char_Click();
            }
        });
        btnPreParagraph_Line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPreParagraph_Line_Click();
            }
        });
        btnNextParagraph_Line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnNextParagraph_Line_Click();
            }
        });

        btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnBrowse_Click();
            }
        });
        btnFindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnFindText_Click();
            }
        });
        btnPreWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPreWord_Click();
            }
        });
        btnNextWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnNextWord_Click();
            }
        });
        btnPreCharacter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPreCharacter_Click();
            }
        });
        btnNextCharacter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnNextCharacter_Click();
            }
        });
        btnPrePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPrePage_Click();
            }
        });
        btnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnNextPage_Click();
            }
        });
        btnPrePrecentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPrePrecentage_Click();
            }
        });
        btnNextPrecentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnNextPrecentage_Click();
            }
        });
        btnTopOfFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnTopOfFile_Click();
            }
        });
        btnEndOfFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnEndOfFile_Click();
            }
        });


        // A non-empty LastFileName means a file was opened earlier in this process, so CommonClass
        // already holds the text that belongs to it.
        if (!isNullOrEmpty(CommonClass.LastFileName)) {
            txtFileName.setText(CommonClass.LastFileName);
            txtBraille_OfflineMode.setText(CommonClass.BrailleText);
            txtText_OfflineMode.setText(CommonClass.ActualText);
        }

        // Both displays accept text selection, so the user can copy from either one.
        txtText_OfflineMode.setTextIsSelectable(true);
        txtBraille_OfflineMode.setTextIsSelectable(true);

        // Must run after the buttons are bound, because it replaces their touch listeners with
        // swipe or pass-through listeners.
        setViewsOnSelfVoicing();
    }


    /**
     * Any failure while starting the picker goes to the error log file and is not shown to the
     * user.
     */
    private void BtnBrowse_Click() {
        try {
            browseFile();
        } catch (Exception e) {
            createLog("BtnBrowse_Click", "Exception: " + e.toString() + " \nExceptionMessage: " + e.getMessage());
        }
    }

    private void BrowsefileAnnouncement() {
        Toast.makeText(this, "Please browse the file", Toast.LENGTH_LONG).show();
    }

    /**
     * Find Text needs a loaded, non-empty buffer. FindTextActivity's result comes back as
     * REQUEST_FIND_TEXT, and onActivityResult then moves the read position.
     */
    private void BtnFindText_Click() {
        try {
            if (CommonClass.RdBuff != null && CommonClass.RdBuff.length > 0) {
                Intent findIntent = new Intent(OfflineModeActivity.this, FindTextActivity.class);
                startActivityForResult(findIntent, REQUEST_FIND_TEXT);
            } else
                BrowsefileAnnouncement();
        } catch (Exception e) {
            createLog("BtnFindText_Click", "Exception: " + e.toString() + " \nExceptionMessage: " + e.getMessage());
        }
    }

    /**
     * Moves the view window twenty characters forward through CommonClass.Read20CharRight, which
     * changes BrailleText and ActualText. A null RdBuff means no file is loaded, so the user is
     * asked to browse. On failure, the buffer length and both indexes go to the log file, and the
     * views keep their old text because the exception skips the copy.
     */
    private void BtnNextPan20Char_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.Read20CharRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    String actualText = CommonClass.ActualText;
                    txtText_OfflineMode.setText(actualText);
                    // Focusing the view and calling announceForAccessibility lets a screen reader
                    // read the new text; the announcement reads back the value just set.
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    createLog("BtnNextPan20Char_Click", " RdBuff.Length: " + CommonClass.RdBuff.length + " Idx: " + CommonClass.Idx + " RefIdx: " + CommonClass.RefIdx + " \nException: " + e.toString() + " \nExceptionMessage: " + e.getMessage());
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Pans twenty characters back through Read20CharLeft. Errors go only to logcat, and the
     * display is left unchanged.
     */
    private void BtnPrePan20Char_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.Read20CharLeft();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Advances to the next line or paragraph through ReadNextParaRight, with the same null-buffer
     * check and error handling as the pan handlers.
     */
    private void BtnNextParagraph_Line_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.ReadNextParaRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Moves back one line or paragraph through ReadPreParaLeft, leaving the display unchanged if
     * that call throws.
     */
    private void BtnPreParagraph_Line_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.ReadPreParaLeft();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Steps one character forward through ReadNextCharRight and redraws both views from
     * CommonClass.
     */
    private void BtnNextCharacter_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.ReadNextCharRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Steps one character back through ReadPreCharLeft and redraws both views from CommonClass.
     */
    private void BtnPreCharacter_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.ReadPreCharLeft();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Word moves also require a non-empty buffer. For an empty file, this handler shows the browse
     * prompt, while the pan, line, character and page handlers pass the empty buffer on to
     * CommonClass.
     */
    private void BtnNextWord_Click() {
        try {
            if (CommonClass.RdBuff != null && CommonClass.RdBuff.length > 0) {
                try {
                    CommonClass.ReadWordRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Moves one word back through ReadWordLeft, with the same empty-buffer check as the forward
     * word move.
     */
    private void BtnPreWord_Click() {
        try {
            if (CommonClass.RdBuff != null && CommonClass.RdBuff.length > 0) {
                try {
                    CommonClass.ReadWordLeft();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Moves one page forward through CommonClass.PageDown; exceptions go to logcat and the display
     * stays as it was.
     */
    private void BtnNextPage_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.PageDown();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Moves one page back through CommonClass.PageUp, with the same handling as the forward page
     * move.
     */
    private void BtnPrePage_Click() {
        try {
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.PageUp();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }
    /**
     * Rebuilds the overflow menu each time it is prepared. clear() runs before inflating so items
     * are not added twice. Connection, send and license items are hidden on this screen. The
     * self-voicing item's title names the action a tap would take: "turn off" while voicing is on,
     * "turn on" while it is off.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.offlinemodemenu, menu);
        MenuItem menuConnectItem = menu.findItem(R.id.id_Connect);
        MenuItem menuDisconnectItem = menu.findItem(R.id.id_Disconnect);
        MenuItem menuBrowseFileItem = menu.findItem(R.id.id_BrowseFile);
        MenuItem menuSendFileItem = menu.findItem(R.id.id_sendfile);
        MenuItem menuFontItem = menu.findItem(R.id.id_FontSetting_OnlineMode);
        MenuItem menuTextFormattingItem = menu.findItem(R.id.id_TextFormatting);
        menu.findItem(R.id.id_AppVersion);

        menuConnectItem.setVisible(false);
        menuDisconnectItem.setVisible(false);
        menuSendFileItem.setVisible(false);
        menuBrowseFileItem.setVisible(true);
        menuFontItem.setVisible(true);
        menuTextFormattingItem.setVisible(true);

        MenuItem ActivateLicenseMenu = menu.findItem(R.id.id_ActivateLicenseMenu);
        ActivateLicenseMenu.setVisible(false);
        MenuItem CheckLicenseInfoMenu = menu.findItem(R.id.id_CheckLicenseInfoMenu);
        CheckLicenseInfoMenu.setVisible(false);

        MenuItem menuSelfVoicing = menu.findItem(R.id.id_self_voicing);
        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            menuSelfVoicing.setTitle(getString(R.string.trun_off_self_voicing));
        } else {
            menuSelfVoicing.setTitle(getString(R.string.trun_on_self_voicing));
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Jumps to the end of the file through Endoffile. Unlike the step handlers, a single catch
     * covers both the move and the display update.
     */
    private void BtnEndOfFile_Click() {
        try {
            if (CommonClass.RdBuff!=null) {
                CommonClass.Endoffile();
                txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                txtText_OfflineMode.setText(CommonClass.ActualText);
                txtText_OfflineMode.requestFocus();
                txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
            } else{
                BrowsefileAnnouncement();
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed", ex);
        }
    }

    /**
     * Jumps to the start through Startoffile. The focus and announcement steps have their own
     * catch, so a failure there still leaves the new text on screen.
     */
    private void BtnTopOfFile_Click() {
        try {
            if (CommonClass.RdBuff!=null) {
                CommonClass.Startoffile();
                txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                txtText_OfflineMode.setText(CommonClass.ActualText);
                try {
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch(Exception ex) {
                    Log.e(TAG, "failed", ex);
                }
            } else {
                BrowsefileAnnouncement();
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed", ex);
        }
    }

    /**
     * Jumps forward by a percentage step through JumpToPercentNext. After a leftward search,
     * onActivityResult resets CommonClass.JumpPercnNext to 100 and JumpPercnPrev to 0.
     */
    private void BtnNextPrecentage_Click() {
        try {
            if (CommonClass.RdBuff!=null) {
                CommonClass.JumpToPercentNext();
                txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                txtText_OfflineMode.setText(CommonClass.ActualText);
                txtText_OfflineMode.requestFocus();
                txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
            } else{
                BrowsefileAnnouncement();
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed", ex);
        }
    }

    /**
     * Jumps back by a percentage step through JumpToPercentPrev and redraws both views from
     * CommonClass.
     */
    private void BtnPrePrecentage_Click() {
        try {
            if (CommonClass.RdBuff!=null) {
                CommonClass.JumpToPercentPrev();
                txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                txtText_OfflineMode.setText(CommonClass.ActualText);
                txtText_OfflineMode.requestFocus();
                txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
            } else{
                BrowsefileAnnouncement();
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed", ex);
        }
    }

    /**
     * Treats null, empty and blank strings alike: "  " trims to "" and returns true, while " a "
     * returns false. The null check comes first, so trim() is never called on null.
     */
    public static boolean isNullOrWhitespace(String string) {
        return isNullOrEmpty(string) ? true : isNullOrEmpty(string.trim());
    }

    /**
     * The null test runs before length(), and || short-circuits, so a null reference never reaches
     * length().
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Applies the level in Constants.FONT_SIZE. Every level sets bold monospace on both displays,
     * with the plain text larger than the Braille. SMALLEST, NORMAL and LARGEST also set row
     * margins, button and label text, label widths and the shared bottom navigation height.
     * SMALLER and LARGER change only the two displays, so the other values keep what an earlier
     * call set. An unmatched level changes nothing.
     */
    public void SetFontSize() {
        if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            // Smallest level: Braille at 14 dip and plain text at 16.5 dip.
            int BrailleSize=14;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 2.5f);
            // Five dp of top margin per row; at density 2.0 that is 10.0, cast to 10 pixels.
            float margin=DpToPixels(this,5);
            LinearLayout.LayoutParams marginFindText = (LinearLayout.LayoutParams) linearFindText.getLayoutParams();
            marginFindText.setMargins(0, (int)margin, 0, 0);
            linearFindText.setLayoutParams(marginFindText);

            LinearLayout.LayoutParams marginPan20Char = (LinearLayout.LayoutParams) linearPan20Char.getLayoutParams();
            marginPan20Char.setMargins(0, (int)margin, 0, 0);
            linearPan20Char.setLayoutParams(marginPan20Char);

            LinearLayout.LayoutParams marginParagraph_Line = (LinearLayout.LayoutParams) linearParagraph_Line.getLayoutParams();
            marginParagraph_Line.setMargins(0, (int)margin, 0, 0);
            linearParagraph_Line.setLayoutParams(marginParagraph_Line);

            LinearLayout.LayoutParams marginCharacter = (LinearLayout.LayoutParams) linearCharacter.getLayoutParams();
            marginCharacter.setMargins(0, (int)margin, 0, 0);
            linearCharacter.setLayoutParams(marginCharacter);

            LinearLayout.LayoutParams marginWord = (LinearLayout.LayoutParams) linearWord.getLayoutParams();
            marginWord.setMargins(0, (int)margin, 0, 0);
            linearWord.setLayoutParams(marginWord);

            LinearLayout.LayoutParams marginPage = (LinearLayout.LayoutParams) linearPage.getLayoutParams();
            marginPage.setMargins(0, (int)margin, 0, 0);
            linearPage.setLayoutParams(marginPage);

            LinearLayout.LayoutParams marginPrecentage = (LinearLayout.LayoutParams) linearPrecentage.getLayoutParams();
            marginPrecentage.setMargins(0, (int)margin, 0, 0);
            linearPrecentage.setLayoutParams(marginPrecentage);

            LinearLayout.LayoutParams marginTop_End = (LinearLayout.LayoutParams) linearTop_End.getLayoutParams();
            marginTop_End.setMargins(0, (int)margin, 0, 0);
            linearTop_End.setLayoutParams(marginTop_End);

            btnPrePan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnPreCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnPreWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnPrePrecentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnPreParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnPrePage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            btnTopOfFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            btnNextPan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            btnNextCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnNextWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnNextPrecentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnNextParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btnNextPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            btnEndOfFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            btnBrowse.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            btnFindText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            // Label width of 170 dp. At density 3.0, DpToPixels gives 510.0, which the cast
            // truncates to 510 pixels.
            float width=DpToPixels(this,170);
            ViewGroup.LayoutParams layoutParams = txtPan20Char.getLayoutParams();
            layoutParams.width = (int)width;
            txtPan20Char.setLayoutParams(layoutParams);

            layoutParams = txtParagraph_Line.getLayoutParams();
            layoutParams.width = (int)width;
            txtParagraph_Line.setLayoutParams(layoutParams);

            layoutParams = txtCharacter.getLayoutParams();
            layoutParams.width = (int)width;
            txtCharacter.setLayoutParams(layoutParams);

            layoutParams = txtWord.getLayoutParams();
            layoutParams.width = (int)width;
            txtWord.setLayoutParams(layoutParams);

            layoutParams = txtPage.getLayoutParams();
            layoutParams.width = (int)width;
            txtPage.setLayoutParams(layoutParams);

            layoutParams = txtPercentage.getLayoutParams();
            layoutParams.width = (int)width;
            txtPercentage.setLayoutParams(layoutParams);

            txtPan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            txtParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            txtCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            txtPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            txtPercentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

            float height=DpToPixels(this,45);
            // Constants.bottomNavigation is a static view assigned outside this class. It must be
            // non-null when this runs, and this level sets its height to 45 dp.
            layoutParams = Constants.bottomNavigation.getLayoutParams();
            layoutParams.height = (int)height;
            Constants.bottomNavigation.setLayoutParams(layoutParams);

        } else if (Constants.FONT_SIZE == Constants.SMALLER_FONT) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            // Smaller level: 18 dip Braille and 21.5 dip text. Margins, widths and button sizes
            // are not touched.
            int BrailleSize=18;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 3.5f);
        } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
            // Only this level wraps its work in a try. A failure, such as a null bottom
            // navigation, is printed and the remaining steps are skipped instead of being thrown
            // to the caller.
            try {
                txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                // Normal level: 22 dip Braille and 25.5 dip text, then the same margins, widths,
                // button sizes and 45 dp bottom navigation as the smallest level.
                int BrailleSize=22;
                txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
                txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 3.5f);
                float margin=DpToPixels(this,5);
                LinearLayout.LayoutParams marginFindText = (LinearLayout.LayoutParams) linearFindText.getLayoutParams();
                marginFindText.setMargins(0, (int)margin, 0, 0);
                linearFindText.setLayoutParams(marginFindText);

                LinearLayout.LayoutParams marginPan20Char = (LinearLayout.LayoutParams) linearPan20Char.getLayoutParams();
                marginPan20Char.setMargins(0, (int)margin, 0, 0);
                linearPan20Char.setLayoutParams(marginPan20Char);

                LinearLayout.LayoutParams marginParagraph_Line = (LinearLayout.LayoutParams) linearParagraph_Line.getLayoutParams();
                marginParagraph_Line.setMargins(0, (int)margin, 0, 0);
                linearParagraph_Line.setLayoutParams(marginParagraph_Line);

                LinearLayout.LayoutParams marginCharacter = (LinearLayout.LayoutParams) linearCharacter.getLayoutParams();
                marginCharacter.setMargins(0, (int)margin, 0, 0);
                linearCharacter.setLayoutParams(marginCharacter);

                LinearLayout.LayoutParams marginWord = (LinearLayout.LayoutParams) linearWord.getLayoutParams();
                marginWord.setMargins(0, (int)margin, 0, 0);
                linearWord.setLayoutParams(marginWord);

                LinearLayout.LayoutParams marginPage = (LinearLayout.LayoutParams) linearPage.getLayoutParams();
                marginPage.setMargins(0, (int)margin, 0, 0);
                linearPage.setLayoutParams(marginPage);

                LinearLayout.LayoutParams marginPrecentage = (LinearLayout.LayoutParams) linearPrecentage.getLayoutParams();
                marginPrecentage.setMargins(0, (int)margin, 0, 0);
                linearPrecentage.setLayoutParams(marginPrecentage);

                LinearLayout.LayoutParams marginTop_End = (LinearLayout.LayoutParams) linearTop_End.getLayoutParams();
                marginTop_End.setMargins(0, (int)margin, 0, 0);
                linearTop_End.setLayoutParams(marginTop_End);

                btnPrePan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnPreCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnPreWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnPrePrecentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnPreParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnPrePage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                btnTopOfFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                btnNextPan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                btnNextCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnNextWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnNextPrecentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnNextParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btnNextPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                btnEndOfFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                btnBrowse.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                btnFindText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                float width=DpToPixels(this,170);
                ViewGroup.LayoutParams layoutParams = txtPan20Char.getLayoutParams();
                layoutParams.width = (int)width;
                txtPan20Char.setLayoutParams(layoutParams);

                layoutParams = txtParagraph_Line.getLayoutParams();
                layoutParams.width = (int)width;
                txtParagraph_Line.setLayoutParams(layoutParams);

                layoutParams = txtCharacter.getLayoutParams();
                layoutParams.width = (int)width;
                txtCharacter.setLayoutParams(layoutParams);

                layoutParams = txtWord.getLayoutParams();
                layoutParams.width = (int)width;
                txtWord.setLayoutParams(layoutParams);

                layoutParams = txtPage.getLayoutParams();
                layoutParams.width = (int)width;
                txtPage.setLayoutParams(layoutParams);

                layoutParams = txtPercentage.getLayoutParams();
                layoutParams.width = (int)width;
                txtPercentage.setLayoutParams(layoutParams);

                txtPan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txtParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txtCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txtWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txtPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txtPercentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                float height=DpToPixels(this,45);
                layoutParams = Constants.bottomNavigation.getLayoutParams();
                layoutParams.height = (int)height;
                Constants.bottomNavigation.setLayoutParams(layoutParams);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (Constants.FONT_SIZE == Constants.LARGER_FONT) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            // Larger level: 34 dip Braille and 40 dip text, with the layout values left unchanged.
            int BrailleSize=34;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 6);
        } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            // Largest level: the same display sizes as the larger level, plus 15 dp margins, 25
            // dip buttons, 200 dp labels at 22 dip and a 70 dp bottom navigation.
            int BrailleSize=34;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 6);

            float margin=DpToPixels(this,15);
            LinearLayout.LayoutParams marginFindText = (LinearLayout.LayoutParams) linearFindText.getLayoutParams();
            marginFindText.setMargins(0, (int)margin, 0, 0);
            linearFindText.setLayoutParams(marginFindText);

            LinearLayout.LayoutParams marginPan20Char = (LinearLayout.LayoutParams) linearPan20Char.getLayoutParams();
            marginPan20Char.setMargins(0, (int)margin, 0, 0);
            linearPan20Char.setLayoutParams(marginPan20Char);

            LinearLayout.LayoutParams marginParagraph_Line = (LinearLayout.LayoutParams) linearParagraph_Line.getLayoutParams();
            marginParagraph_Line.setMargins(0, (int)margin, 0, 0);
            linearParagraph_Line.setLayoutParams(marginParagraph_Line);

            LinearLayout.LayoutParams marginCharacter = (LinearLayout.LayoutParams) linearCharacter.getLayoutParams();
            marginCharacter.setMargins(0, (int)margin, 0, 0);
            linearCharacter.setLayoutParams(marginCharacter);

            LinearLayout.LayoutParams marginWord = (LinearLayout.LayoutParams) linearWord.getLayoutParams();
            marginWord.setMargins(0, (int)margin, 0, 0);
            linearWord.setLayoutParams(marginWord);

            LinearLayout.LayoutParams marginPage = (LinearLayout.LayoutParams) linearPage.getLayoutParams();
            marginPage.setMargins(0, (int)margin, 0, 0);
            linearPage.setLayoutParams(marginPage);

            LinearLayout.LayoutParams marginPrecentage = (LinearLayout.LayoutParams) linearPrecentage.getLayoutParams();
            marginPrecentage.setMargins(0, (int)margin, 0, 0);
            linearPrecentage.setLayoutParams(marginPrecentage);

            LinearLayout.LayoutParams marginTop_End = (LinearLayout.LayoutParams) linearTop_End.getLayoutParams();
            marginTop_End.setMargins(0, (int)margin, 0, 0);
            linearTop_End.setLayoutParams(marginTop_End);

            btnPrePan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnPreCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnPreWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnPrePrecentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnPreParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnPrePage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

            btnTopOfFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

            btnNextPan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
            btnNextCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnNextWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnNextPrecentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnNextParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            btnNextPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

            btnEndOfFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

            btnBrowse.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

            btnFindText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

            float width=DpToPixels(this,200);
            ViewGroup.LayoutParams layoutParams = txtPan20Char.getLayoutParams();
            layoutParams.width = (int)width;
            txtPan20Char.setLayoutParams(layoutParams);

            layoutParams = txtParagraph_Line.getLayoutParams();
            layoutParams.width = (int)width;
            txtParagraph_Line.setLayoutParams(layoutParams);

            layoutParams = txtCharacter.getLayoutParams();
            layoutParams.width = (int)width;
            txtCharacter.setLayoutParams(layoutParams);

            layoutParams = txtWord.getLayoutParams();
            layoutParams.width = (int)width;
            txtWord.setLayoutParams(layoutParams);

            layoutParams = txtPage.getLayoutParams();
            layoutParams.width = (int)width;
            txtPage.setLayoutParams(layoutParams);

            layoutParams = txtPercentage.getLayoutParams();
            layoutParams.width = (int)width;
            txtPercentage.setLayoutParams(layoutParams);

            txtPan20Char.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            txtParagraph_Line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            txtCharacter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            txtPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            txtPercentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            float height=DpToPixels(this,70);
            layoutParams = Constants.bottomNavigation.getLayoutParams();
            layoutParams.height = (int)height;
            Constants.bottomNavigation.setLayoutParams(layoutParams);
        }
    }

    /**
     * Converts density-independent pixels with the display's scale factor. For example, 45 dp at
     * density 2.625 gives 118.125, which callers cast to 118 pixels.
     */
    public float DpToPixels(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }




    /**
     * A self-voicing user gets the settings panel, which swipes can walk, in place of the overflow
     * menu; the chosen option comes back as REQUEST_SETTINGS_OPTION.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false after closeOptionsMenu keeps the overflow menu from showing while the
        // settings panel starts.
        if (!CommonClass.accessibilityEnable(this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            closeOptionsMenu();
            startActivityForResult(new Intent(this, CustomSettingsOptionsOfflineModeActivity.class), REQUEST_SETTINGS_OPTION);
            return false;
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Handles menu taps. Most cases break out to the final return true. The home and self-voicing
     * cases return on their own, the voiced browse and connection cases return early, and unknown
     * ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:  //back arrow
                // "from" makes onBackPressed(String) speak the back label and close the screen
                // after its delay.
                onBackPressed("from");
                return true;

            case R.id.id_BrowseFile:

                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage("Browse file selected", OfflineModeActivity.this);
                        // With self-voicing, the picker opens 1.5 s after the announcement starts,
                        // and the return skips the direct call below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                browseFile();
                            }
                        }, 1500);

                        return true;
                    }
                }
                browseFile();
                break;


            case R.id.id_self_voicing:
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                    AccessibilityUtil.getInstance().sayMessage("self voicing turned off", OfflineModeActivity.this);
                    // Speech starts before the preference flips. TTS is stopped two seconds later,
                    // so the "turned off" message can play first.
                    Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessibilityUtil.getInstance().stopTTS();

                        }
                    }, 2000);
                    // The item's title now offers the opposite action.
                    item.setTitle(getString(R.string.trun_on_self_voicing));

                    //set background colors to default
                    btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
                    // Clears every highlight that swipe navigation may have left, since the swipe
                    // listeners are removed once voicing is off.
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

                    Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
                    AccessibilityUtil.getInstance().sayMessage("self voicing turned on", OfflineModeActivity.this);
                    item.setTitle(getString(R.string.trun_off_self_voicing));
                    //clear previous speak values
                    selectedSpeechItem = "";

                }
                // Reinstalls touch listeners to match the new preference: swipe handlers when
                // voicing is now on, pass-through listeners when it is off.
                setViewsOnSelfVoicing();
                return super.onOptionsItemSelected(item);


            case R.id.id_AppVersion:

                // Built as the app name, " v", then MainActivity.VersionName, which must already
                // be set.
                String versionName = getResources().getString(R.string.app_name) + " v" + MainActivity.VersionName;

                if (!CommonClass.accessibilityEnable(this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage("Application version is " + versionName, OfflineModeActivity.this);
                    }
                }
                CommonClass.displayAlertDialog(this, versionName, "", false,
                        "Ok",
                        "Cancel");

                break;


            // With self-voicing, back runs 100 ms later under the "from_connection_page" key,
            // which speaks the choice. Otherwise the silent "finish" key is used. Either way the
            // screen closes through onBackPressed(String).
            case R.id.id_connection_page:
                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.open_connection_page) + " selected", OfflineModeActivity.this);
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

                // Flips the checkable item and Constants.ConnectionLogEnable together, speaking
                // the new state only when self-voicing applies.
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
                // The dialog is 90% of the screen width: a 1080-pixel screen gives (int) 972.0 =
                // 972.
                int dialogWidth = (int) (deviceWidth * 0.9);

                // A new Dialog is built on every tap, and the previous reference in pDialog is
                // replaced.
                pDialog = new Dialog(OfflineModeActivity.this);
                // The soft keyboard stays hidden when the window opens. requestWindowFeature must
                // be called before setContentView, or Android throws, and the transparent
                // background lets the layout's own shape show.
                pDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.setContentView(R.layout.dialog_activate_license);

                pDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                pDialog.show();
                // Dialog views are looked up on the dialog, not the activity, after show() has
                // created its content.
                imgClose = (ImageView) pDialog.findViewById(R.id.imgClose);
                btnAddLicense = (Button) pDialog.findViewById(R.id.btnAddLicense);
                edtLicense = (EditText) pDialog.findViewById(R.id.edtLicense);
                edtLicense.requestFocus();
                btnAddLicense.setAllCaps(false);
                TextView tvLicenseTitle = pDialog.findViewById(R.id.tvLicenseTitle);

                // Green styling for remote or classroom mode, yellow otherwise. This check
                // includes classroom mode, while the text-formatting and font dialogs test remote
                // mode only.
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
                        // The key is trimmed first, so an entry of only spaces counts as empty. It
                        // shows the toast and leaves the dialog open.
                        String LiscneseKey = edtLicense.getText().toString().trim();
                        if (LiscneseKey.isEmpty()) {
                            Toast.makeText(OfflineModeActivity.this, "Please enter License code.", Toast.LENGTH_LONG).show();
                        } else {
                            // LicenseManagement turns the key into a status byte and then into
                            // display text. The status alert shows that text, and this dialog
                            // closes right after.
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
                        setSpeechValue(getString(R.string.dialog_dimissed));
                        pDialog.dismiss();
                    }
                });


                break;

            // Builds the text-formatting dialog in pDialog. On each opening its switches are
            // styled, sized, wired to handlers and set from the CommonClass flags.
            case R.id.id_TextFormatting:

                try {
                    if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                            AccessibilityUtil.getInstance().sayMessage(getString(R.string.text_formatting) + " selected", OfflineModeActivity.this);

                        }
                    }

                    // Reuses the width variables declared in the license case. A switch
                    // statement's cases share one scope, so they are assigned here, not declared
                    // again.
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
                    // Inside the text-formatting layout, the Apply button uses the btnAddLicense
                    // id.
                    btnApply = (Button) pDialog.findViewById(R.id.btnAddLicense);
                    btnApply.setAllCaps(false);
                    // A tint state list picks its first matching state. Index 0 matches unchecked
                    // (the negated state_checked) and index 1 matches checked. With Greenthumbs,
                    // an off switch gets light grey and an on switch the primary color.
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}

                    };


                    int[] Greenthumbs = new int[]{
                            getResources().getColor(R.color.colorLightGrey),
                            getResources().getColor(R.color.colorPrimary)
                    };
                    // Both track entries are dark grey, so the track color does not change with
                    // the switch state.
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

                    // Each switch writes its CommonClass flag the moment it is clicked, so the
                    // setting takes effect even if the dialog is closed without Apply.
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

                    // Swipe handling is installed only when the system reader is off and
                    // self-voicing is on. Every other case installs pass-through listeners that
                    // return false.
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

            // Builds the translation-table list dialog in pDialogTranslation, which the item click
            // listener dismisses after a choice.
            case R.id.id_Translation_Table:


                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.select_translation_table), OfflineModeActivity.this);
                    }
                }

                deviceWidth = getResources().getDisplayMetrics().widthPixels;
                // This dialog takes 95% of the screen width, where the other dialogs take 90%.
                dialogWidth = (int) (deviceWidth * 0.95);

                pDialogTranslation = new Dialog(OfflineModeActivity.this);
                pDialogTranslation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                pDialogTranslation.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialogTranslation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialogTranslation.setContentView(R.layout.dialog_translation_table_list);

                pDialogTranslation.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                pDialogTranslation.show();

                // The title is kept in a local variable, so the tvTitle field that belongs to the
                // text-formatting dialog is left alone.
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

                // The list shows mArrayAdapter, filled from TranslationTablelList. The click
                // listener maps the same row position into TranslationTablelNameList.
                ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(OfflineModeActivity.this, R.layout.activated_device_name_new);

                mTranslationTableArrayAdapter = new ArrayAdapter<String>(OfflineModeActivity.this, R.layout.activated_device_name_new);

                TranslationTablelListArr = getResources().getStringArray(R.array.TranslationTablelList);
                TranslationTablelNameListArr = getResources().getStringArray(R.array.TranslationTablelNameList);
                // Adapter and listeners are attached before any rows are added.
                // ArrayAdapter.addAll notifies the list by default, so the rows still appear.
                lv.setAdapter(mArrayAdapter);
                lv.setOnTouchListener(swipeDetector);
                lv.setOnItemClickListener(mTranslationTableClickListener);


                mArrayAdapter.addAll(TranslationTablelListArr);

                // An empty resource array leaves a single placeholder row reading the none_table
                // string.
                if (mArrayAdapter.getCount() <= 0) {
                    mArrayAdapter.add(getResources().getText(R.string.none_table).toString());
                }

                // limit the list height to about ten and a half rows
                if (mArrayAdapter.getCount() > 10) {

                    // Measures the first row unconstrained (measure(0, 0)) and sets the list to
                    // 10.5 rows. A 96-pixel row gives 1008 pixels, and the visible half row shows
                    // that more rows follow.
                    View item1 = mArrayAdapter.getView(0, null, lv);
                    item1.measure(0, 0);
                    lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (item1.getMeasuredHeight() * 10.5)));
                    lv.setSelection(0);
                }
                lv.setFocusable(true);
                lv.requestFocus();
                lv.setFocusableInTouchMode(true);

                // Close only dismisses the dialog; the current table stays as it was.
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pDialogTranslation.dismiss();

                    }
                });
                break;

            // Builds the font dialog in pDialog. setCanceledOnTouchOutside(false) keeps a tap
            // outside from closing it.
            case R.id.id_FontSetting_OnlineMode:
                if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                    if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                        AccessibilityUtil.getInstance().sayMessage(getString(R.string.font_settings) + " selected", OfflineModeActivity.this);
                    }
                }

                deviceWidth = getResources().getDisplayMetrics().widthPixels;
                dialogWidth = (int) (deviceWidth * 0.9);

                pDialog = new Dialog(OfflineModeActivity.this);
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
                // Five radio buttons are bound, but the sizing and swipe helpers handle only
                // smallest, normal and largest.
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


                // Same gate as the text-formatting dialog: swipe handling only when the system
                // reader is off and self-voicing is on.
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

                // OK reads the checked button again, closes the dialog and reapplies sizes to the
                // main screen.
                btnSubmitt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickOkButton();
                    }
                });

                // Each radio click updates Constants.FONT_SIZE at once through radioButtonClicked,
                // before OK is pressed. Smallest and smaller both announce "Small", and larger and
                // largest both announce "Huge".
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
                        setSpeechValue(getString(R.string.dialog_dimissed));
                        pDialog.dismiss();
                    }
                });

                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Installs swipe handling on the text-formatting container and its four switches when the
     * system reader is off and the flag is true. Otherwise it gives them listeners that return
     * false, so touches are handled as usual. Callers pass the self-voicing preference as the
     * flag.
     */
    private void initializeSelfVoicingForTextFormatting(boolean isEmpty){
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isEmpty) {
            // A right swipe steps forward, a left swipe steps back, and the select gesture clicks
            // the highlighted control; up and down swipes do nothing.
            llTextFormatting.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClickForTextFormatting();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
            chkFileterDot7.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClickForTextFormatting();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
            chkWrapping.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClickForTextFormatting();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
            chkCompressSpace.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClickForTextFormatting();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
            chkSplitWord.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItemForTextFormatting();
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClickForTextFormatting();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }
            });
        }else {
            llTextFormatting.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            chkCompressSpace.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            chkFileterDot7.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            chkWrapping.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            chkSplitWord.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }
    /**
     * Steps the dialog cursor forward in the order empty, filterDot7, wrapping, compressSpace,
     * splitWord, btnOk. Each step clears the old highlight, then focuses and highlights the next
     * control and speaks its label. At btnOk no branch matches, so the walk stops at the Apply
     * button.
     */
    private void setNextSelfVoicingItemForTextFormatting(){
        if(selectedFocusedItem.equalsIgnoreCase("")){
            selectedFocusedItem = "filterDot7";
            chkFileterDot7.requestFocus();
            chkFileterDot7.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkFileterDot7.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("filterDot7")){
            chkFileterDot7.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "wrapping";
            chkWrapping.requestFocus();
            chkWrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkWrapping.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("wrapping")){
            chkWrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "compressSpace";
            chkCompressSpace.requestFocus();
            chkCompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkCompressSpace.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("compressSpace")){
            chkCompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "splitWord";
            chkSplitWord.requestFocus();
            chkSplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkSplitWord.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("splitWord")){
            chkSplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            // The Apply button gets a mode tint, while the switches get the primary background
            // color.
            selectedFocusedItem = "btnOk";
            btnApply.requestFocus();
            if(Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")){
                Log.e(TAG,"::>>>go green");
                btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }else{
                Log.e(TAG,"::>>>go yellow");
                btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.student_actionbar_color), PorterDuff.Mode.MULTIPLY);
            }
            // control_selected is a format string that takes the button's label as its argument.
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,btnApply.getText().toString()), this);
        }
    }
    /**
     * Steps the cursor back along the same order. At filterDot7, or with an empty cursor, nothing
     * happens.
     */
    private void setPreviousSelfVoicingItemForTextFormatting(){
        if(selectedFocusedItem.equalsIgnoreCase("wrapping")) {
            chkWrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "filterDot7";
            chkFileterDot7.requestFocus();
            chkFileterDot7.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkFileterDot7.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("compressSpace")){
            chkCompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "wrapping";
            chkWrapping.requestFocus();
            chkWrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkWrapping.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("splitWord")){
            chkSplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            selectedFocusedItem = "compressSpace";
            chkCompressSpace.requestFocus();
            chkCompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkCompressSpace.getText().toString(), this);
        }else if(selectedFocusedItem.equalsIgnoreCase("btnOk")) {
            // Leaving the Apply button applies its mode tint again before the highlight moves to
            // the split-word switch.
            if(Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")){
                btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }else{
                btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.student_actionbar_color), PorterDuff.Mode.MULTIPLY);
            }
            selectedFocusedItem = "splitWord";
            chkSplitWord.requestFocus();
            chkSplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            AccessibilityUtil.getInstance().sayMessage(chkSplitWord.getText().toString(), this);
        }
    }
    /**
     * Clicks the highlighted control. performClick toggles a switch and then runs its
     * OnClickListener, so the flag is written just as a tap would write it.
     */
    private void performFocusValueClickForTextFormatting(){
        if(selectedFocusedItem.equalsIgnoreCase("filterDot7")){
            chkFileterDot7.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("wrapping")){
            chkWrapping.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("compressSpace")){
            chkCompressSpace.performClick();
        } else if(selectedFocusedItem.equalsIgnoreCase("splitWord")){
            chkSplitWord.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("btnOk")){
            btnApply.performClick();
        }
    }
    /**
     * Sizes the dialog's switches and Apply button from dimension resources for the smallest,
     * normal and largest levels; other levels keep the layout's sizes. getDimension already
     * returns pixels, hence COMPLEX_UNIT_PX, which avoids scaling by density a second time.
     */
    private void setFontSizeForOfflineMode() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                chkFileterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                chkWrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                chkCompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                chkSplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {

                chkFileterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                chkWrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                chkCompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                chkSplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                chkFileterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.huge_font));
                chkWrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.huge_font));
                chkCompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.huge_font));
                chkSplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.huge_font));
                btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.huge_font));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Announces the click, copies all switch states into CommonClass through applyTextSettings,
     * then closes pDialog, which holds this dialog as long as no other dialog was opened since.
     */
    private void btnApply_Click() {
        if(!CommonClass.accessibilityEnable(getApplicationContext())) {
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.apply)+" clicked",this);
            }
        }
        applyTextSettings();
        if(pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Sets the saved flag and RmvBlnkSpace together, so the value saveset stores and the one
     * CommonClass reads stay equal.
     */
    private void compressSpaceCheckedChange(){
        if(chkCompressSpace.isChecked()){
            CommonClass.SRAM_Preference_SAVE_CompressSpace = true;
            CommonClass.RmvBlnkSpace = true;
        }else{
            CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
            CommonClass.RmvBlnkSpace = false;
        }
        if(!CommonClass.accessibilityEnable(getApplicationContext())){
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                if (chkCompressSpace.isChecked()) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.compress_space) + "on", this);
                } else {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.compress_space) + "off", this);
                }
            }
        }
    }
    /**
     * Unlike the compress-space and wrapping handlers, this one sets only the saved flag.
     */
    private void splitWordCheckedChange(){
        // Stored inverted, as in applyTextSettings: checked means SpaceBoundary is false.
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = !chkSplitWord.isChecked();
        if(!CommonClass.accessibilityEnable(getApplicationContext())){
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                if (chkSplitWord.isChecked()) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.split_word) + "on", this);
                } else {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.split_word) + "off", this);
                }
            }
        }
    }
    /**
     * Sets the saved Strip_CR_LF flag and StripCRLF together, in the same way as the
     * compress-space handler.
     */
    private void wrappingCheckedChange(){
        if(chkWrapping.isChecked()){
            CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = true;
            CommonClass.StripCRLF = true;
        }else{
            CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
            CommonClass.StripCRLF = false;
        }
        if(!CommonClass.accessibilityEnable(getApplicationContext())){
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                if (chkWrapping.isChecked()) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.wrapping) + "on", this);
                } else {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.wrapping) + "off", this);
                }
            }
        }
    }
    /**
     * Updates only SRAM_Preference_SAVE_StripCapital, then speaks the new state when self-voicing
     * applies.
     */
    private void filterDot7CheckedChange(){
        CommonClass.SRAM_Preference_SAVE_StripCapital = chkFileterDot7.isChecked();
        if(!CommonClass.accessibilityEnable(getApplicationContext())){
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                if (chkFileterDot7.isChecked()) {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.filter_dot_7) + "on", this);
                } else {
                    AccessibilityUtil.getInstance().sayMessage(getString(R.string.filter_dot_7) + "off", this);
                }
            }
        }
    }
    private void checkCheckBox1(){
        if(CommonClass.SRAM_Preference_SAVE_StripCapital){
            chkFileterDot7.setChecked(true);
        }
        if(CommonClass.SRAM_Preference_SAVE_Strip_CR_LF){
            chkWrapping.setChecked(true);
        }
        if(CommonClass.SRAM_Preference_SAVE_CompressSpace){
            chkCompressSpace.setChecked(true);
        }
        if(CommonClass.SRAM_Preference_SAVE_SpaceBoundary){
            chkSplitWord.setChecked(true);
        }
    }
    /**
     * Sets each switch from its CommonClass flag when the dialog opens. setChecked does not fire
     * an OnClickListener, so this neither reruns the handlers nor speaks.
     */
    private void checkCheckBox(){
        if(CommonClass.SRAM_Preference_SAVE_StripCapital) {
            chkFileterDot7.setChecked(true);
        }else if(!CommonClass.SRAM_Preference_SAVE_StripCapital) {
            chkFileterDot7.setChecked(false);
        }
        if(CommonClass.SRAM_Preference_SAVE_Strip_CR_LF) {
            chkWrapping.setChecked(true);
        }else if(!CommonClass.SRAM_Preference_SAVE_Strip_CR_LF) {
            chkWrapping.setChecked(false);
        }
        if(CommonClass.SRAM_Preference_SAVE_CompressSpace){
            chkCompressSpace.setChecked(true);
        }else if(!CommonClass.SRAM_Preference_SAVE_CompressSpace){
            chkCompressSpace.setChecked(false);
        }
        // The split word switch shows the inverse of the space boundary setting
        if(!CommonClass.SRAM_Preference_SAVE_SpaceBoundary){
            chkSplitWord.setChecked(true);
        }else if(CommonClass.SRAM_Preference_SAVE_SpaceBoundary){
            chkSplitWord.setChecked(false);
        }
    }
    /**
     * Copies every switch into its saved flag. Run after the click handlers, it yields the values
     * they already wrote. Split word is stored inverted: checked gives SpaceBoundary false.
     */
    private void applyTextSettings() {
        if (chkFileterDot7.isChecked()) {
            CommonClass.SRAM_Preference_SAVE_StripCapital = true;
        } else if(!chkFileterDot7.isChecked()){
            CommonClass.SRAM_Preference_SAVE_StripCapital = false;
        }

        if (chkWrapping.isChecked()) {
            CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = true;
        } else if(!chkWrapping.isChecked()){
            CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
        }

        if (chkCompressSpace.isChecked()) {
            CommonClass.SRAM_Preference_SAVE_CompressSpace = true;
        } else if(!chkCompressSpace.isChecked()){
            CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
        }

        if (chkSplitWord.isChecked()) {
            CommonClass.SRAM_Preference_SAVE_SpaceBoundary = false;
        } else if(!chkSplitWord.isChecked()){
            CommonClass.SRAM_Preference_SAVE_SpaceBoundary = true;
        }
    }
    /**
     * When self-voicing applies, speaks the chosen size, then stores the checked level, closes the
     * dialog and resizes the main screen. Only smallest, normal and largest have spoken names
     * here.
     */
    private void clickOkButton() {
        if(!CommonClass.accessibilityEnable(this)){
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                String size = "";
                if (rbSmallest.isChecked()) {
                    size = "Small";
                } else if (rbNormal.isChecked()) {
                    size = "Normal";
                } else if (rbLargest.isChecked()) {
                    size = "Huge";
                }
                AccessibilityUtil.getInstance().sayMessage(size +" font set successfully",this);
            }
        }
        applyFontSetting();
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        SetFontSize();
    }
    /**
     * Maps a radio button id to a size constant; an id outside the five falls back to the normal
     * size.
     */
    private void radioButtonClicked(RadioButton radioButton) {
        switch (radioButton.getId()) {
            case R.id.radioLargest:
                Constants.FONT_SIZE = Constants.LARGEST_FONT;
                break;
            case R.id.radioLarger:
                Constants.FONT_SIZE = Constants.LARGER_FONT;
                break;
            case R.id.radioNormal:
                Constants.FONT_SIZE = Constants.NORMAL_FONT;
                break;
            case R.id.radioSmallest:
                Constants.FONT_SIZE = Constants.SMALLEST_FONT;
                break;
            case R.id.radioSmaller:
                Constants.FONT_SIZE = Constants.SMALLER_FONT;
                break;
            default:
                Constants.FONT_SIZE = Constants.NORMAL_FONT;
                break;
        }
    }

    /**
     * Checks the button for the current level. If FONT_SIZE matches none of the five, no button is
     * checked by this method.
     */
    void checkRadioButton() {
        if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
            rbSmallest.setChecked(true);
        } else if (Constants.FONT_SIZE == Constants.SMALLER_FONT) {
            rbSmaller.setChecked(true);
        } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
            rbNormal.setChecked(true);
        } else if (Constants.FONT_SIZE == Constants.LARGER_FONT) {
            rbLarger.setChecked(true);
        } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
            rbLargest.setChecked(true);
        }
    }

    /**
     * Reads the checked button back into FONT_SIZE. With nothing checked, the level is left as it
     * was.
     */
    void applyFontSetting() {
        if (rbSmallest.isChecked()) {
            Constants.FONT_SIZE = Constants.SMALLEST_FONT;
        } else if (rbSmaller.isChecked()) {
            Constants.FONT_SIZE = Constants.SMALLER_FONT;
        } else if (rbNormal.isChecked()) {
            Constants.FONT_SIZE = Constants.NORMAL_FONT;
        } else if (rbLarger.isChecked()) {
            Constants.FONT_SIZE = Constants.LARGER_FONT;
        } else if (rbLargest.isChecked()) {
            Constants.FONT_SIZE = Constants.LARGEST_FONT;
        }
    }

    /**
     * When voicing applies, installs swipe handling on the font dialog's container and on the
     * smallest, normal and largest buttons. Otherwise it gives the title and those three buttons
     * pass-through listeners.
     */
    private void initializeSelfVoicing(boolean isSelfVoicingEnable) {
        if (!CommonClass.accessibilityEnable(this) && isSelfVoicingEnable) {
            llFontSetting.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                public void onSwipeTop() {
                }

                public void onSwipeBottom() {

                }

            });

            rbSmallest.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                public void onSwipeTop() {
                }

                public void onSwipeBottom() {

                }

            });
            rbNormal.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                public void onSwipeTop() {
                }

                public void onSwipeBottom() {

                }

            });
            rbLargest.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
                public void onSwipeTop() {
                }
                public void onSwipeBottom() {
                }
            });
        } else {
            tvFontTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            rbSmallest.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            rbNormal.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            rbLargest.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }
    /**
     * Steps forward in the order empty, smallest, normal, huge (the largest button), btnSubmitt,
     * and stops at btnSubmitt.
     */
    private void setNextSelfVoicingItem(){
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "smallest";
            rbSmallest.requestFocus();
            rbSmallest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbSmallest.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("smallest")) {
            rbSmallest.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "normal";
            rbNormal.requestFocus();
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbNormal.getText().toString(), this);
        }else if (selectedFocusedItem.equalsIgnoreCase("normal")) {
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "huge";
            rbLargest.requestFocus();
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbLargest.getText().toString(), this);
        }else if (selectedFocusedItem.equalsIgnoreCase("huge")) {
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "btnSubmitt";
            btnSubmitt.requestFocus();
            // The OK button is highlighted by swapping in a new background drawable, which
            // replaces the mode tint set when the dialog opened.
            btnSubmitt.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,btnSubmitt.getText().toString()), this);
        }
    }

    /**
     * Steps back along the same order and stops at smallest. Leaving btnSubmitt restores a green
     * or yellow rounded background, chosen by mode.
     */
    private void setPreviousSelfVoicingItem(){
        if (selectedFocusedItem.equalsIgnoreCase("normal")) {
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "smallest";
            rbSmallest.requestFocus();
            rbSmallest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbSmallest.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("huge")) {
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "normal";
            rbNormal.requestFocus();
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbNormal.getText().toString(), this);
        }else if (selectedFocusedItem.equalsIgnoreCase("btnSubmitt")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnSubmitt.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnSubmitt.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }
            selectedFocusedItem = "huge";
            rbLargest.requestFocus();
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbLargest.getText().toString(), this);
        }
    }
    /**
     * Clicks the highlighted control. A radio click goes through its listener, which speaks and
     * updates FONT_SIZE.
     */
    private void performFocusValueClick(){
        if (selectedFocusedItem.equalsIgnoreCase("huge")) {
            rbLargest.performClick();
        }else if (selectedFocusedItem.equalsIgnoreCase("normal")) {
            rbNormal.performClick();
        }else if (selectedFocusedItem.equalsIgnoreCase("smallest")) {
            rbSmallest.performClick();
        }else if (selectedFocusedItem.equalsIgnoreCase("btnSubmitt")) {
            btnSubmitt.performClick();
        }
    }


    /**
     * Sizes the three voiced radio buttons and the OK button in pixels from dimension resources,
     * for the smallest, normal and largest levels.
     */
    void setFontSizeOfFontDialog() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnSubmitt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnSubmitt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnSubmitt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Saves only the file name; onCreate takes the text itself from CommonClass statics.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("FileName", CommonClass.LastFileName);
    }

    /**
     * On each return to the foreground, with a file loaded, CommonClass.isBRFSelected set and
     * non-empty ActualText, this runs EnglishStringToBraille on ActualText and redraws both views
     * from CommonClass. Otherwise the views stay as drawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommonClass.RdBuff != null)
            if (CommonClass.isBRFSelected) {
                if (!CommonClass.ActualText.isEmpty()) {
                    CommonClass.EnglishStringToBraille(CommonClass.ActualText);
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                }
            }
    }


    /**
     * Routes results by request code. The browse, find-text, license, table and settings-panel
     * results are handled here; a font-size result only reapplies sizes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BROWSE_REQUEST_CODE) {
            if (data != null && resultCode == RESULT_OK) {
                try {
                    // Resolve the picked document's URI to a file-system path
                    Uri uri = data.getData();
                    // A null URI or path throws inside the try, which shows the selection-error
                    // toast and writes to the log file.
                    String path = uri.getPath();
                    String fileName = "";
                    String basePath = "";
                    String fileSubFolderName = "";
                    // Primary external storage: for "/document/primary:Books/a.brf", the folder
                    // part is "Books/a.brf" and the base is the external storage directory.
                    if (path.startsWith("/document/primary:")) {
                        fileSubFolderName = path.replace("/document/primary:", "");
                        basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                        uri = data.getData();
                        Constants.FileFromDownloadFolder = false;
                        // A Downloads provider URI is resolved by a query. The flag makes the
                        // unsupported-type branch below show the selection-error message instead
                        // of the unsupported-file one.
                        if (isDownloadsDocument(uri)) {
                            Constants.FileFromDownloadFolder = true;
                            basePath = getRealPathFromURI(uri);
                        } else {
                            // Other volumes: the first ten characters are "/document/", so
                            // "/document/SDCARD:Books/a.txt" yields volume "SDCARD" and folder
                            // "Books/a.txt". The base is "/storage/SDCARD" on Android 6.0 and
                            // later and "/storage/extSdCard" before. A path without a colon makes
                            // indexOf return -1, and substring then throws into the catch.
                            fileName = path.replace(path.substring(0, 10), "");
                            String volumeName = fileName.substring(0, fileName.indexOf(":"));
                            fileSubFolderName = fileName.replace(fileName.substring(0, fileName.indexOf(":") + 1), "");
                            basePath = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? "/storage/extSdCard" : "/storage/" + volumeName + "";
                        }
                    }
                    // For Downloads files the folder part stays empty, and File(parent, "")
                    // resolves to the parent path, so fullPath is the queried path itself. A null
                    // queried path makes new File throw, and the catch below reports it.
                    String fullPath = combine(basePath, fileSubFolderName);
                    // The extension runs from the last dot: "a.v2.brf" gives ".brf". With no dot,
                    // lastIndexOf returns -1 and substring throws into the catch.
                    String fileExtension = fullPath.substring(fullPath.lastIndexOf("."));
                    // Empty when no file exists at the derived path; the shown name is then only
                    // the extension.
                    String FileNameWithoutExtension = getFileNameWithoutExtension(new File(fullPath));
                    // The comparison is case-insensitive, so ".BRF" is accepted. openFile gets
                    // true for .brf and false for .txt, and both branches then redraw from
                    // CommonClass.
                    if (fileExtension.toLowerCase().equals(".brf")) {
                        CommonClass.openFile(fullPath, true);
                        txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                        txtText_OfflineMode.setText(CommonClass.ActualText);
                        // Names longer than 20 characters are cut. "abcdefghijklmnopqrstuvwxy"
                        // with ".brf" shows as "abcdefghijklmnopqrst" + ".." + ".brf" =
                        // "abcdefghijklmnopqrst...brf". The shown label is also stored in
                        // LastFileName so it can be restored.
                        if (FileNameWithoutExtension.length() > 20) {
                            fileName = FileNameWithoutExtension.substring(0, 20);
                            txtFileName.setText(fileName + ".." + fileExtension);
                            CommonClass.LastFileName = txtFileName.getText().toString();
                        } else {
                            txtFileName.setText(FileNameWithoutExtension + fileExtension);
                            CommonClass.LastFileName = txtFileName.getText().toString();
                        }
                    } else if (fileExtension.toLowerCase().equals(".txt")) {
                            CommonClass.openFile(fullPath, false);
                            txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                            txtText_OfflineMode.setText(CommonClass.ActualText);
                            if (FileNameWithoutExtension.length() > 20) {
                                fileName = FileNameWithoutExtension.substring(0, 20);
                                txtFileName.setText(fileName + ".." + fileExtension);
                                CommonClass.LastFileName = txtFileName.getText().toString();
                            } else {
                                txtFileName.setText(FileNameWithoutExtension + fileExtension);
                                CommonClass.LastFileName = txtFileName.getText().toString();
                            }
                    } else{
                        // The flag is reset, so a later pick from outside Downloads is not
                        // reported in the same way.
                        if (Constants.FileFromDownloadFolder) {
                            Constants.FileFromDownloadFolder = false;
                            Toast.makeText(this, getString(R.string.file_selection_error), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(this, getString(R.string.file_not_supported), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                    Toast.makeText(this, getString(R.string.file_selection_error), Toast.LENGTH_LONG).show();
                    createLog("Browse_File_OnActivityResult", "Exception: " + e.toString() + " \nExceptionMessage: " + e.getMessage());
                }

            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_FONT_SIZE) {
            // Reapplies the main screen's sizes from Constants.FONT_SIZE.
            SetFontSize();
        } else if (requestCode == REQUEST_FIND_TEXT) {
            // Handled for any result code, including a cancelled search.
            try {
                // When the search reports no change, the current view text is written back into
                // CommonClass and nothing moves.
                if (CommonClass.NoChangeinText) {
                    CommonClass.ActualText = txtText_OfflineMode.getText().toString();
                    CommonClass.BrailleText = txtBraille_OfflineMode.getText().toString();
                    return;
                } else {
                    // After a leftward search, the navigation state returns to its initial values:
                    // no scroll direction, no start or end flag, and percent jumps back at 100 and
                    // 0. Otherwise the read index goes back to RefIdx. In both cases
                    // Read20CharRight then draws the window from the resulting position.
                    if (CommonClass.ScrollDir == CommonClass.SCROLL_LEFT) {
                        CommonClass.CancelMessage = false;
                        CommonClass.RepetitiveBackSearch = false;
                        CommonClass.LastNavgByBookmarkKeys = false;
                        CommonClass.NotFoundOnLCD = false;
                        CommonClass.NewSDDataRight = false;
                        CommonClass.NewSDDataLeft = false;
                        CommonClass.ScrollDir = 0;
                        CommonClass.LastNavg = 0;
                        CommonClass.StartOfFile = false;
                        CommonClass.EndOfFile = false;
                        CommonClass.JumpPercnNext = 100;
                        CommonClass.JumpPercnPrev = 0;
                    } else {
                        CommonClass.Idx = CommonClass.RefIdx;
                    }
                    CommonClass.Read20CharRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                }
            } catch (Exception e12) {
                Log.e(TAG, "failed", e12);
                createLog("requestCode == REQUEST_FIND_TEXT", "Exception: " + e12.toString() + " \nExceptionMessage: " + e12.getMessage());
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_LICENSE_ACTIVATION) {
            // Requires the returned intent to carry the license result text under
            // LicenseManagement.LICENSE_RESULT_STR.
            Bundle bundle = data.getExtras();
            ShowLicenseActivationStatus(bundle.getString(LicenseManagement.LICENSE_RESULT_STR));
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_TRANSLATION_TABLE) {
            // Shows, in a toast, the string TranslationTableActivity placed in the result extras.
            Toast.makeText(OfflineModeActivity.this, data.getExtras().getString(TranslationTableActivity.SELECTED_TRANSLATION_TABLE_STR), Toast.LENGTH_LONG).show();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SETTINGS_OPTION) {
            // The settings panel's choice is read from Constants.selectedActionOption and carried
            // out there.
            setActionOnOptionSelected();
        }
    }
    /**
     * Shows a non-cancelable alert, so only its positive button closes it.
     */
    public void ShowLicenseActivationStatus(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(OfflineModeActivity.this);
        alert.setTitle(getString(R.string.license_activation_status))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alertDialog = alert.create();

        alertDialog.show();
    }
    /**
     * Strips the last extension with a regex that matches a final dot and the non-dot characters
     * after it: "book.v2.brf" becomes "book.v2", and "README" stays unchanged. A null or missing
     * file yields an empty string.
     */
    private static String getFileNameWithoutExtension(File file) {
        String fileName = "";

        try {
            if (file != null && file.exists()) {
                String name = file.getName();
                fileName = name.replaceFirst("[.][^.]+$", "");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return fileName;
    }

    void browseFile() {
        if (!PermissionUtils.hasStoragePermissions(this)) {
            PermissionUtils.requestPermissionsForStorage(this);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, BROWSE_REQUEST_CODE);
    }

    /**
     * Compares the authority only, so any document from the Downloads provider matches, whatever
     * its id.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Turns a Downloads document URI into a file path. Ids prefixed "raw:" are used directly;
     * other ids become content URIs, which are queried for the DATA column. For "msf:42" the query
     * targets MediaStore file 42 on external storage. Returns null when the query finds no row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String documentId = DocumentsContract.getDocumentId(contentUri);
        // Current systems prefix the id: "raw:" holds the file's path, "msf:" a MediaStore id.
        if (documentId.startsWith("raw:"))
            return documentId.substring(4);
        // A non-numeric id without either prefix makes Long.parseLong throw NumberFormatException,
        // which the browse result handler catches.
        Uri uri = documentId.startsWith("msf:")
                ? ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), Long.parseLong(documentId.substring(4)))
                : ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
        String[] data = {MediaStore.Images.Media.DATA};
        @SuppressLint("Recycle") Cursor cursor = getContentResolver().query(uri, data, null, null, null);

        // try-with-resources on an alias closes the cursor on every exit, including the early
        // return. A null cursor is skipped without error.
        try (Cursor ignored = cursor) {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        }
        return null;
    }
    /**
     * Joins two path parts with File: ("/storage/emulated/0", "Books/a.brf") gives
     * "/storage/emulated/0/Books/a.brf".
     */
    public static String combine(String path1, String path2)
    {
        File file1 = new File(path1);
        File file2 = new File(file1, path2);
        return file2.getPath();
    }

    /**
     * Appends a timestamped line to Orbit_Teacher_Error_Log.txt at the external storage root.
     * Nothing is written without storage permission, Constants.mainActivity must be set for the
     * permission check, and any failure here only reaches logcat.
     */
    private void createLog(String MethodeName, String Extra) {
        try {
            if (!PermissionUtils.hasStoragePermissions(Constants.mainActivity.getBaseContext())) {
                return;
            }
            long timeMilli = System.currentTimeMillis();
            // SimpleDateFormat uses the device's default locale and time zone.
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeMilli);
            String ErrorMessage = "\n" + "Time: " + currentDateTimeString + " Methode Name: " + MethodeName + " Details: " + Extra;
            byte[] data = ErrorMessage.getBytes();
            String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(strPath, "Orbit_Teacher_Error_Log.txt");
            // The second argument, true, opens the file in append mode, so each entry is added
            // after earlier ones. The stream closes even if write throws.
            try (FileOutputStream stream = new FileOutputStream(file, true)) {
                stream.write(data);
            }
        } catch (Exception e) {
            Log.d("LogError", e.getMessage());
        }
    }


    /**
     * Only the first result is checked. If it is granted, the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                browseFile();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(OfflineModeActivity.this, "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_LONG).show();
                // A "package:" URI opens this app's own details page in the system settings.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs an OnSwipeTouchListener on the root layout and on each of the sixteen buttons. All
     * of them route right swipes to nextSpeechItem, left swipes to previousSpeechItem and the
     * select gesture to clickedItemOperation. Otherwise they get listeners that return false, so
     * touches reach the views as usual. Called from initView and after each self-voicing toggle.
     */
    private void setViewsOnSelfVoicing() {
        // Swipe navigation is used only when the app's own voicing replaces the system accessibility service
        if (!CommonClass.accessibilityEnable(this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            // Each listener receives the self-voicing preference when it is created, so a change
            // of preference takes effect only when this method runs again.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });

            btnBrowse.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnNextPan20Char.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnPrePan20Char.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnNextParagraph_Line.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnPreParagraph_Line.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnNextCharacter.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnPreCharacter.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnNextWord.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnPreWord.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnNextPage.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnPrePage.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnNextPrecentage.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnPrePrecentage.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnFindText.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnTopOfFile.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
            btnEndOfFile.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                @Override
                public void onSwipeTop() {

                }

                @Override
                public void onSwipeBottom() {

                }

                @Override
                public void onSelectedViewClickEvent() {
                    clickedItemOperation();
                }
            });
        } else {
            // Pass-through listeners replace any swipe listener left from a voiced session.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnBrowse.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnNextPan20Char.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnPrePan20Char.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnNextParagraph_Line.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnPreParagraph_Line.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnNextCharacter.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnPreCharacter.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnNextWord.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnPreWord.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnNextPage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnPrePage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnNextPrecentage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnPrePrecentage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnFindText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnTopOfFile.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            btnEndOfFile.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    // Moves the highlighted control one step forward in the screen order and announces it
    private void nextSpeechItem(){
        // The walk visits, in order: browse button, file name, Braille display and text display.
        // Then come the previous and next buttons for pan, line or paragraph, character, word,
        // page and percentage, and finally find text, top of file and end of file. It stops at
        // endOfFile. The Braille display is highlighted without speech.
        if(selectedSpeechItem.equalsIgnoreCase("")) {
            selectedSpeechItem = "btnBrowse";
            // Buttons are highlighted by swapping background drawables, and text views by
            // background color. Each step undoes the previous control's highlight first.
            btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.browse_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("btnBrowse")) {
            btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "txtFileName";
            txtFileName.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            setSpeechValue(txtFileName.getText().toString());
        }else if(selectedSpeechItem.equalsIgnoreCase("txtFileName")) {
            txtFileName.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "txtBrailleDisplay";
            txtBraille_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }else if(selectedSpeechItem.equalsIgnoreCase("txtBrailleDisplay")) {
            txtBraille_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "txtTextDisplay";
            txtText_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            setSpeechValue(txtText_OfflineMode.getText().toString());
        }else if(selectedSpeechItem.equalsIgnoreCase("txtTextDisplay")) {
            txtText_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "prevPan20Char";
            btnPrePan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            // Spoken as the row label followed by the formatted control_selected text for the
            // previous or next button.
            setSpeechValue(getString(R.string.pan_20_char)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPan20Char")){
            btnPrePan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextPan20Char";
            btnNextPan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.pan_20_char)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPan20Char")){
            btnNextPan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevLinePara";
            btnPreParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.line_paragraph)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevLinePara")){
            btnPreParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextLinePara";
            btnNextParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.line_paragraph)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextLinePara")){
            btnNextParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevChar";
            btnPreCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.character)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevChar")){
            btnPreCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextChar";
            btnNextCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.character)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextChar")){
            btnNextCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevWord";
            btnPreWord.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.word)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevWord")){
            btnPreWord.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextWord";
            btnNextWord.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.word)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextWord")){
            btnNextWord.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevPage";
            btnPrePage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.page)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPage")){
            btnPrePage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextPage";
            btnNextPage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.page)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPage")){
            btnNextPage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevPercentage";
            btnPrePrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.percentage)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPercentage")){
            btnPrePrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextPercentage";
            btnNextPrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.percentage)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPercentage")){
            btnNextPrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "findText";
            btnFindText.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.find_text)));
        }else if(selectedSpeechItem.equalsIgnoreCase("findText")){
            btnFindText.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "topOfFile";
            btnTopOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.top_of_file)));
        }else if(selectedSpeechItem.equalsIgnoreCase("topOfFile")){
            btnTopOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "endOfFile";
            btnEndOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.end_of_file)));
        }
    }

    /**
     * Steps back through the same order and stops at btnBrowse; with an empty cursor it does
     * nothing.
     */
    private void previousSpeechItem(){
        if(selectedSpeechItem.equalsIgnoreCase("txtFileName")) {
            txtFileName.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "btnBrowse";
            btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.browse_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("txtBrailleDisplay")) {
            txtBraille_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "txtFileName";
            txtFileName.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            setSpeechValue(txtFileName.getText().toString());
        }else if(selectedSpeechItem.equalsIgnoreCase("txtTextDisplay")) {
            txtText_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "txtBrailleDisplay";
            txtBraille_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPan20Char")){
            btnPrePan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "txtTextDisplay";
            txtText_OfflineMode.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            setSpeechValue(txtText_OfflineMode.getText().toString());
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPan20Char")){
            btnNextPan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevPan20Char";
            btnPrePan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.pan_20_char)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevLinePara")){
            btnPreParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextPan20Char";
            btnNextPan20Char.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.pan_20_char)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextLinePara")){
            btnNextParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevLinePara";
            btnPreParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.line_paragraph)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevChar")){
            btnPreCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextLinePara";
            btnNextParagraph_Line.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.line_paragraph)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextChar")){
            btnNextCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevChar";
            btnPreCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.character)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevWord")){
            btnPreWord.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextChar";
            btnNextCharacter.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.character)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextWord")){
            btnNextWord.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevWord";
            btnPreWord.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.word)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPage")){
            btnPrePage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextWord";
            btnNextWord.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.word)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPage")){
            btnNextPage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevPage";
            btnPrePage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.page)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPercentage")){
            btnPrePrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextPage";
            btnNextPage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.page)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPercentage")){
            btnNextPrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "prevPercentage";
            btnPrePrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.percentage)+" "+getString(R.string.button_control_selected, getString(R.string.previous_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("findText")){
            btnFindText.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "nextPercentage";
            btnNextPrecentage.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.percentage)+" "+getString(R.string.button_control_selected, getString(R.string.next_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("topOfFile")){
            btnTopOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "findText";
            btnFindText.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.find_text)));
        }else if(selectedSpeechItem.equalsIgnoreCase("endOfFile")){
            btnEndOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "topOfFile";
            btnTopOfFile.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.top_of_file)));
        }
    }

    /**
     * Clicks the button under the cursor, running its normal click handler. The file name and the
     * two displays have no click action.
     */
    private void clickedItemOperation() {
        if(selectedSpeechItem.equalsIgnoreCase("endOfFile")){
            btnEndOfFile.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("topOfFile")){
            btnTopOfFile.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("findText")){
            btnFindText.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPercentage")){
            btnNextPrecentage.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPercentage")){
            btnPrePrecentage.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPage")){
            btnNextPage.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPage")){
            btnPrePage.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("nextWord")){
            btnNextWord.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("prevWord")){
            btnPreWord.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("nextChar")){
            btnNextCharacter.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("prevChar")){
            btnPreCharacter.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("nextLinePara")){
            btnNextParagraph_Line.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("prevLinePara")){
            btnPreParagraph_Line.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("nextPan20Char")){
            btnNextPan20Char.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("prevPan20Char")){
            btnPrePan20Char.performClick();
        }else if(selectedSpeechItem.equalsIgnoreCase("btnBrowse")){
            btnBrowse.performClick();
        }
    }

    /**
     * Speaks through the shared AccessibilityUtil instance with this activity as context.
     */
    private void setSpeechValue(String speechValue){
        AccessibilityUtil.getInstance().sayMessage(speechValue, this);
    }

    /**
     * Runs the option chosen in the settings panel, matched case-insensitively by name. Each
     * action runs at once when the system reader is on or self-voicing is off. Otherwise it is
     * announced first and started after 1.5 s (browse, table, font) or 1 s (formatting, connection
     * page). Unknown names do nothing.
     */
    private void setActionOnOptionSelected() {
        if (Constants.selectedActionOption.equalsIgnoreCase("browseFile")) {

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
                // The chosen table comes back as REQUEST_SELECT_TRANSLATION_TABLE and is shown in
                // a toast.
                startActivityForResult(intent, REQUEST_SELECT_TRANSLATION_TABLE);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.select_translation_table), this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OfflineModeActivity.this, TranslationTableActivity.class);
                        startActivityForResult(intent, REQUEST_SELECT_TRANSLATION_TABLE);
                    }
                }, 1500);

            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("fontSettings")) {
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                Intent intent = new Intent(OfflineModeActivity.this, FontSettingActivity.class);
                // FontSettingActivity's result makes onActivityResult call SetFontSize.
                startActivityForResult(intent, REQUEST_FONT_SIZE);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.font_settings) + " selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OfflineModeActivity.this, FontSettingActivity.class);
                        startActivityForResult(intent, REQUEST_FONT_SIZE);
                    }
                }, 1500);

            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("textFormatting")) {
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                Intent intent = new Intent(OfflineModeActivity.this, TextFormattingActivity.class);
                // Started without a request code, so onActivityResult gets nothing when it closes;
                // onResume still redraws a loaded .brf file.
                startActivity(intent);
            } else {
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.text_formatting) + " selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OfflineModeActivity.this, TextFormattingActivity.class);
                        startActivity(intent);
                    }
                }, 1000);
            }

        } else if (Constants.selectedActionOption.equalsIgnoreCase("openConnectionPage")) {
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                // Constants.bottomNavigation must already hold the navigation view; if it is null
                // this throws NullPointerException. This screen is an activity over the main
                // screen, so it closes to show the online tab.
                Constants.bottomNavigation.setSelectedItemId(R.id.menu_online);
                // finish() closes the screen at once, without the spoken back delay that
                // onBackPressed(String) uses.
                finish();
            } else {
                // Announced with the read_a_file string, then the same tab switch and finish run
                // one second later.
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.read_a_file) + " selected", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Constants.bottomNavigation.setSelectedItemId(R.id.menu_online);
                        finish();
                    }
                }, 1000);

            }
        } else if (Constants.selectedActionOption.equalsIgnoreCase("logging")) {

            // Toggles Constants.ConnectionLogEnable and speaks the new state only when
            // self-voicing applies.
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

            // The same toggle as the self-voicing menu item, but no menu title is changed.
            // Highlights are cleared when turning off, and the swipe cursor is reset when turning
            // on.
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                AccessibilityUtil.getInstance().sayMessage("self voicing turned off", this);
                Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccessibilityUtil.getInstance().stopTTS();
                    }
                }, 2000);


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
                this.selectedSpeechItem = "";
            }
            setViewsOnSelfVoicing();

        } else if (Constants.selectedActionOption.equalsIgnoreCase("version")) {
            // Shown as a toast here, while the menu path shows it in an alert.
            String version = getResources().getString(R.string.app_name) + " v" + MainActivity.VersionName;
            if (CommonClass.accessibilityEnable(OfflineModeActivity.this) ||
                    !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            } else {
                AccessibilityUtil.getInstance().sayMessage("Application version is " + version, this);
            }
            Toast.makeText(OfflineModeActivity.this, version, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * An overload taking a reason key, not an override of the no-argument onBackPressed, so the
     * system back button keeps its default behaviour. "finish" closes silently,
     * "from_connection_page" speaks the connection-page choice, and other keys speak the back
     * label. The activity then finishes with RESULT_OK through the superclass's onBackPressed.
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

        // The 3.5-second delay runs on the main looper, so the screen stays open and responsive,
        // and the spoken message can play, until the close fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                OfflineModeActivity.super.onBackPressed();
            }
        }, 3500);

    }

    /**
     * Colors the action bar and, on Android 5.0 and later, the status bar. Classroom mode is
     * checked first; classroom and remote modes share the primary colors, and other modes get the
     * student colors. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
     * effect.
     */
    public void setActionbar() {
        Log.e(TAG, "::>>>setActionbar");
        if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
            Log.e(TAG, "::>>>setActionbar if enter");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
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
