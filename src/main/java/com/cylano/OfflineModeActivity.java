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
import com.cylano.utils.Preferences;
import com.cylano.utils.SwipeDetector;
import java.nio.charset.StandardCharsets;

/**
 * Offline reading screen. It shows a loaded file as Braille and plain text side by side, with
 * buttons that move through the file held in CommonClass. Reading state lives in CommonClass
 * statics, not in this activity.
 */
public class OfflineModeActivity extends AppCompatActivity {


    SwitchCompat chkWrapping, chkFileterDot7, chkCompressSpace, chkSplitWord;
    TextView txtBraille_OfflineMode, txtText_OfflineMode, txtFileName, txtCharacter, txtWord, txtParagraph_Line, txtPan20Char,
            txtPage, txtPercentage;
    AppCompatButton btnBrowse, btnFindText, btnPrePan20Char, btnNextPan20Char, btnPreParagraph_Line,
            btnNextParagraph_Line, btnPreWord, btnNextWord, btnPreCharacter, btnNextCharacter,
            btnTopOfFile, btnEndOfFile, btnPrePage, btnNextPage, btnPrePrecentage, btnNextPrecentage;
    LinearLayout linearFindText, linearPan20Char, linearParagraph_Line, linearCharacter, linearWord,
            linearPage, linearPrecentage, linearTop_End, llRootLayout;
    public static String TAG = "OfflineMode";
    private ArrayAdapter<String> mTranslationTableArrayAdapter;
    SwipeDetector swipeDetector;
    private Dialog pDialogTranslation;
    private ArrayAdapter<String> mActivatedDeviceArrayAdapter;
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
     * Request codes must stay distinct so each returning activity's result can be told apart;
     * REQUEST_FIND_TEXT is used by the find text button.
     */
    public final int BROWSE_REQUEST_CODE = 1;
    public final int REQUEST_FONT_SIZE = 2;
    public final int REQUEST_FIND_TEXT = 3;
    public final int REQUEST_SETTINGS_OPTION = 10;
    public final int REQUEST_LICENSE_ACTIVATION = 17;
    public final int REQUEST_SELECT_TRANSLATION_TABLE = 18;


    public static String SELECTED_TRANSLATION_TABLE_STR = "";
    String TranslationTablelListArr[] = null;
    String TranslationTablelNameListArr[] = null;
    public String LicenseResultString = null;
    private String selectedFocusedItem = "";

    private Dialog pDialog;
    private AdapterView.OnItemClickListener mTranslationTableClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes each translation-table row is a plain TextView; any other row layout makes
            // this cast throw.
            String selectedTranslationTableName = ((TextView) view).getText().toString();
            String selectedTranslationTableLanguage = selectedTranslationTableName + " Selected";

            // The app speaks the choice itself only when CommonClass reports accessibility as off
            // and the self-voicing preference is on.
            if (!CommonClass.accessibilityEnable(OfflineModeActivity.this)) {
                if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"))
                    AccessibilityUtil.getInstance().sayMessage(selectedTranslationTableLanguage, OfflineModeActivity.this);
            }
            // The click position indexes TranslationTablelNameListArr, so that array must be in
            // the same order as the adapter's rows. The internal table name comes from the array,
            // while the shown language text comes from the clicked row.
            Constants.CurrentTranslationTableName = TranslationTablelNameListArr[position];
            Constants.CurrentTranslationTableLanguage = selectedTranslationTableName;
            // Writes into a static view owned by OnlineModeFragment; it must already be created
            // when a table is picked here.
            OnlineModeFragment.txtTranslationTable.setText(selectedTranslationTableName);

            // Assumes pDialogTranslation has been created before this listener can fire. The
            // dialog is closed before the confirmation alert is shown.
            if (OfflineModeActivity.this.pDialogTranslation.isShowing())
                OfflineModeActivity.this.pDialogTranslation.dismiss();


            CommonClass.displayAlertDialog(OfflineModeActivity.this, selectedTranslationTableLanguage, "", false, "Ok", "Cancel");
        }
    };
    private String selectedSpeechItem = "";

    LinearLayout llFontSetting;
    /**
     * Static, so the last Braille and plain text outlive this activity instance.
     */
    public static String BrailleString = "";
    public static String ActualString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_offline_mode);

        setActionbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation only the file name comes from the bundle. The Braille and plain text come
        // from CommonClass statics, which survive only while the process lives.
        if (savedInstanceState != null) {
            CommonClass.LastFileName = savedInstanceState.getString("FileName");
            BrailleString = CommonClass.BrailleText;
            ActualString = CommonClass.ActualText;
        }
        // Must run after the restore above, because initView checks LastFileName to decide whether
        // to show the previous file's text.
        initView();
    }

    /**
     * Saves the settings and stops any text-to-speech still playing when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        saveset();
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Saves on every pause, so settings changed on this screen persist even if the process is
     * killed before onStop or onDestroy.
     */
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

    /**
     * Writes the shared settings held in CommonClass and Constants to the "Orbit Teacher"
     * preferences file. Some keys are UI labels rather than field names: "Wrapping" holds
     * SRAM_Preference_SAVE_Strip_CR_LF, "Filter Dot 7" holds StripCapital and "Split Word" holds
     * SpaceBoundary. Whatever reads these back must use the same keys.
     */
    protected void saveset() {
        // Mode 0 is MODE_PRIVATE.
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
        // Writes one key per slot, "activatedOR20Device0" up to totalMaxDeviceCanBeActivated - 1.
        // The activatedOR20Device array must be at least that long, or this throws. A null entry
        // removes its key instead of storing a value.
        for (int i = 0; i < Constants.totalMaxDeviceCanBeActivated; i++)
            editor.putString("activatedOR20Device" + String.valueOf(i), Constants.activatedOR20Device[i]);

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // That is why calling this from onPause, onStop and onDestroy in quick succession does not
        // block the UI thread.
        editor.apply();
    }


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

        // Called only after every view is bound, since font sizing works on these fields.
        SetFontSize();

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


        // Redisplays the last opened file and its current Braille and text window. With no
        // previous file, the cleared views and the "No File Selected" label set above remain.
        if (!isNullOrEmpty(CommonClass.LastFileName)) {
            txtFileName.setText(CommonClass.LastFileName);
            txtBraille_OfflineMode.setText(CommonClass.BrailleText);
            txtText_OfflineMode.setText(CommonClass.ActualText);
        }

        // Both views are selectable, so users can copy the displayed Braille or text.
        txtText_OfflineMode.setTextIsSelectable(true);
        txtBraille_OfflineMode.setTextIsSelectable(true);

        setViewsOnSelfVoicing();
    }


    private void BtnBrowse_Click() {
        try {
            browseFile();
        } catch (Exception e) {
            createLog("BtnBrowse_Click", "Exception: " + e.toString() + " \nExceptionMessage: " + e.getMessage().toString());
        }
    }

    private void BrowsefileAnnouncement() {
        Toast.makeText(this, "Please browse the file", Toast.LENGTH_LONG).show();
    }

    /**
     * Find text opens only when a non-empty file is loaded; otherwise the user is asked to browse
     * first.
     */
    private void BtnFindText_Click() {
        try {
            if (CommonClass.RdBuff != null && CommonClass.RdBuff.length > 0) {
                Intent findIntent = new Intent(OfflineModeActivity.this, FindTextActivity.class);
                startActivityForResult(findIntent, REQUEST_FIND_TEXT);
            } else
                BrowsefileAnnouncement();
        } catch (Exception e) {
            createLog("BtnFindText_Click", "Exception: " + e.toString() + " \nExceptionMessage: " + e.getMessage().toString());
        }
    }

    /**
     * Each navigation handler follows the same steps. A CommonClass routine moves the read
     * position and refills BrailleText and ActualText. Both views are then refreshed, and focus
     * plus an accessibility announcement make screen readers speak the new text. If the routine
     * throws, the views keep their previous content.
     */
    private void BtnNextPan20Char_Click() {
        try {
            // Only a null buffer is rejected here, so a zero-length buffer still reaches the
            // routine. The word handlers and find text also require a length above zero.
            if (CommonClass.RdBuff != null) {
                try {
                    CommonClass.Read20CharRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    String actualText = CommonClass.ActualText;
                    txtText_OfflineMode.setText(actualText);
                    // Focus moves to the text view before the announcement, so the spoken text and
                    // the focused element match.
                    txtText_OfflineMode.requestFocus();
                    txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
                } catch (Exception e) {
                    // Logs the buffer length and the Idx and RefIdx positions with the exception,
                    // so a failed pan can be traced to the position that caused it.
                    createLog("BtnNextPan20Char_Click", " RdBuff.Length: " + CommonClass.RdBuff.length + " Idx: " + CommonClass.Idx + " RefIdx: " + CommonClass.RefIdx + " \nException: " + e.toString() + " \nExceptionMessage: " + e.getMessage().toString());
                    Log.e(TAG, "failed", e);
                }
            } else
                BrowsefileAnnouncement();
        } finally {

        }
    }

    /**
     * Same steps as the forward pan, using Read20CharLeft; failures are only logged to logcat.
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
     * Same steps, moving to the next paragraph or line.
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
     * Same steps, moving to the previous paragraph or line.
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
     * Same steps, moving one character right.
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
     * Same steps, moving one character left.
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
     * Same steps, moving one word right; an empty buffer is treated like no file and prompts for
     * browsing.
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
     * Same steps, moving one word left, with the same empty-buffer rule.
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
     * Same steps, moving one page down.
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
     * Same steps, moving one page up.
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


}
