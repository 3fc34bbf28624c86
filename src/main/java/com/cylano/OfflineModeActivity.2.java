package com.cylano;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import com.cylano.utils.Preferences;

/**
 * Screen whose buttons move through the text held by CommonClass and show its BrailleText and
 * ActualText side by side. SetFontSize resizes the screen for size levels 0 to 4.
 */
public class OfflineModeActivity extends AppCompatActivity {
    /**
     * These views are used without null checks, so they must be bound before any handler or
     * SetFontSize runs.
     */
    TextView txtPercentage;
    TextView txtText_OfflineMode;
    TextView txtBraille_OfflineMode;
    public static String TAG = "OfflineMode";
    AppCompatButton btnPreCharacter;
    AppCompatButton btnPreWord;
    AppCompatButton btnPrePage;
    AppCompatButton btnPrePan20Char;
    AppCompatButton btnPreParagraph_Line;
    AppCompatButton btnTopOfFile;
    AppCompatButton btnPrePrecentage;
    AppCompatButton btnNextPan20Char;
    AppCompatButton btnNextPrecentage;
    AppCompatButton btnNextCharacter;
    AppCompatButton btnNextPage;
    AppCompatButton btnNextParagraph_Line;
    AppCompatButton btnNextWord;
    AppCompatButton btnEndOfFile;
    AppCompatButton btnBrowse;
    AppCompatButton btnFindText;
    LinearLayout linearFindText;
    LinearLayout linearTop_End;
    LinearLayout linearPrecentage;
    LinearLayout linearPan20Char;
    LinearLayout linearParagraph_Line;
    LinearLayout linearCharacter;
    LinearLayout linearPage;
    LinearLayout linearWord;
    TextView txtPan20Char;
    TextView txtParagraph_Line;
    TextView txtCharacter;
    TextView txtWord;
    TextView txtPage;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so a repeated call after invalidateOptionsMenu
        // does not add every item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.offlinemodemenu, menu);
        // Every id looked up here must exist in offlinemodemenu. findItem returns null for a
        // missing id, and the setVisible call would then throw.
        MenuItem menuConnectItem = menu.findItem(R.id.id_Connect);
        MenuItem menuDisconnectItem = menu.findItem(R.id.id_Disconnect);
        MenuItem menuBrowseFileItem = menu.findItem(R.id.id_BrowseFile);
        MenuItem menuSendFileItem = menu.findItem(R.id.id_sendfile);
        MenuItem menuFontItem = menu.findItem(R.id.id_FontSetting_OnlineMode);
        MenuItem menuTextFormattingItem = menu.findItem(R.id.id_TextFormatting);
        menu.findItem(R.id.id_AppVersion);

        // On this screen, connect, disconnect and send file are hidden, while browse, font and
        // text formatting stay visible.
        menuConnectItem.setVisible(false);
        menuDisconnectItem.setVisible(false);
        menuSendFileItem.setVisible(false);
        menuBrowseFileItem.setVisible(true);
        menuFontItem.setVisible(true);
        menuTextFormattingItem.setVisible(true);

        // Both license entries are hidden here whatever their default visibility in the menu
        // resource.
        MenuItem ActivateLicenseMenu = menu.findItem(R.id.id_ActivateLicenseMenu);
        ActivateLicenseMenu.setVisible(false);
        MenuItem CheckLicenseInfoMenu = menu.findItem(R.id.id_CheckLicenseInfoMenu);
        CheckLicenseInfoMenu.setVisible(false);

        MenuItem menuSelfVoicing = menu.findItem(R.id.id_self_voicing);
        // The title offers the opposite of the stored preference: when self voicing is enabled,
        // the menu shows the turn-off string.
        if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            menuSelfVoicing.setTitle(getString(R.string.trun_off_self_voicing));
        } else {
            menuSelfVoicing.setTitle(getString(R.string.trun_on_self_voicing));
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A null RdBuff means no file is loaded, so the user is prompted to browse instead. Both views
     * are filled from CommonClass after the jump, so they show the position the call leaves
     * behind.
     */
    private void BtnEndOfFile_Click() {
        try {
            if (CommonClass.RdBuff!=null) {
                CommonClass.Endoffile();
                txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                txtText_OfflineMode.setText(CommonClass.ActualText);
                // Focus moves to the text view before the announcement, so a screen reader
                // continues from there. The announcement reads back the text set just above.
                txtText_OfflineMode.requestFocus();
                txtText_OfflineMode.announceForAccessibility(txtText_OfflineMode.getText());
            } else{
                BrowsefileAnnouncement();
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed", ex);
        }
    }

    private void BtnTopOfFile_Click() {
        try {
            if (CommonClass.RdBuff!=null) {
                CommonClass.Startoffile();
                txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                txtText_OfflineMode.setText(CommonClass.ActualText);
                // Separate try: a focus or announcement failure is logged on its own, after both
                // views already show the top of the file.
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
     * Same flow as the other navigation handlers, moving forward by a percentage step through
     * CommonClass.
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
     * Same flow as the forward percentage jump, moving backward.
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

    public static boolean isNullOrWhitespace(String string) {
        return isNullOrEmpty(string) ? true : isNullOrEmpty(string.trim());
    }

    /**
     * Checks length only: " " gives false here.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Applies the size level in Constants.FONT_SIZE to this screen. The two reading views are
     * always monospace bold; some levels also resize the navigation rows.
     */
    public void SetFontSize() {
        // Sizes are in dp, so they scale with screen density. The reading text is the braille size
        // plus an offset: level 0 gives 14 and 16.5, level 1 gives 18 and 21.5, level 2 gives 22
        // and 25.5, and levels 3 and 4 give 34 and 40. A FONT_SIZE outside 0 to 4 changes nothing.
        if (Constants.FONT_SIZE == 0) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            int BrailleSize=14;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 2.5f);
            // The (int) casts below truncate rather than round. For example, 5 dp at density 1.5
            // is 7.5 px and becomes 7.
            float margin=DpToPixels(this,5);
            // The cast needs the parent of each of these rows to be a LinearLayout. With any other
            // parent, getLayoutParams returns another type and the cast throws ClassCastException.
            LinearLayout.LayoutParams marginFindText = (LinearLayout.LayoutParams) linearFindText.getLayoutParams();
            marginFindText.setMargins(0, (int)margin, 0, 0);
            // Passing the params back through setLayoutParams requests a new layout. Changing the
            // margins alone would not move the row until something else triggered a layout.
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

            // Each label gets the same fixed width. For example, 170 dp at density 2.625 is 446.25
            // px and is truncated to 446.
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
            // Constants.bottomNavigation is a static view. It must be assigned before levels 0, 2
            // or 4 run, or this line throws NullPointerException.
            layoutParams = Constants.bottomNavigation.getLayoutParams();
            layoutParams.height = (int)height;
            Constants.bottomNavigation.setLayoutParams(layoutParams);

        } else if (Constants.FONT_SIZE == 1) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            int BrailleSize=18;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 3.5f);
        } else if (Constants.FONT_SIZE == 2) {
            // Only this level catches its own exceptions. A failure midway leaves the earlier
            // steps applied and is printed rather than thrown. Levels 0, 1, 3 and 4 pass
            // exceptions on to the caller.
            try {
                txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                int BrailleSize=22;
                txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
                txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 3.5f);
                // Same layout values as level 0: 5 dp margins, 15 dp buttons, 170 dp labels with
                // 20 dp text, and a 45 dp bottom bar. Only the reading text sizes differ.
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
        } else if (Constants.FONT_SIZE == 3) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            int BrailleSize=34;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 6);
        } else if (Constants.FONT_SIZE == 4) {
            txtBraille_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            txtText_OfflineMode.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            int BrailleSize=34;
            txtBraille_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize);
            txtText_OfflineMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BrailleSize + 6);

            // Level 4 uses 15 dp spacing, 25 dp buttons, 200 dp labels with 22 dp text, and a 70
            // dp bottom bar.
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
     * px = dp × display density. For example, 45 dp at density 2.0 gives 90 px. The result is not
     * rounded; callers truncate it with (int).
     */
    public float DpToPixels(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }
}
