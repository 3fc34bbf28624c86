/*
 * Drives the offline reading screen under Robolectric, opened the way a user reaches it: each test
 * starts the main screen, clicks its offline tab and builds OfflineModeActivity from the intent
 * that click started. Files are written to external storage and handed back through the browse
 * button's document-picker result, and assertions read the 20-character text window and its
 * Braille view. Formatting, font and translation-table choices live in static fields of
 * CommonClass and Constants, so setup clears them. The restore checks destroy the screen,
 * overwrite those fields and build a new main screen to see the saved values loaded again.
 * Self-voicing cases drive swipes and taps through AppStartTest's helpers and check what
 * TestSupport recorded as spoken.
 */
package com.cylano;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylano.utils.CustomSettingsOptionsOfflineModeActivity;
import com.cylano.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline screen as the main screen's offline tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {
    /** 30 lines of 29 characters: 870 characters, many windows. */
    private static final String BOOK;

    static {
        StringBuilder book = new StringBuilder();
        for (int i = 1; i <= 30; i++) book.append(String.format("Line %02d has some words in it.\n", i));
        BOOK = book.toString();
    }

    private MainActivity main;
    /**
     * Kept so the restore checks can pause, stop and destroy the offline screen before building a
     * fresh main screen.
     */
    private ActivityController<OfflineModeActivity> controller;
    private OfflineModeActivity offline;

    /**
     * Runs before each test: these settings are static fields shared by every test in the JVM, so
     * they are put back to known values before the main screen is built and the offline screen
     * opened.
     */
    @Before
    public void openOfflineTab() {
        TestSupport.reset();
        // Saved before startOffline builds the main screen, so that screen reads classroom mode as
        // on.
        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
        // Static reading state left by an earlier test is cleared, since the first test expects no
        // file to be loaded.
        CommonClass.RdBuff = null;
        // All four formatting flags start off, so windows come from the raw text unless a test
        // turns them on; the formatting test turns all four on.
        CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
        CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
        CommonClass.SRAM_Preference_SAVE_StripCapital = false;
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = false;
        // The logging checks read this value before toggling and expect the opposite after.
        Constants.ConnectionLogEnable = false;
        offline = startOffline();
    }

    private OfflineModeActivity startOffline() {
        // Idling the main looper after the tab click lets the click's posted work run before the
        // started intent is read; building OfflineModeActivity from that very intent gives it
        // whatever extras the main screen attached.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage permissions are granted on the application so reading files written under
        // external storage does not stop at a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.menu_offline).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflineModeActivity.class.getName(), TestSupport.startedClass(started));
        controller = Robolectric.buildActivity(OfflineModeActivity.class, started).setup();
        return controller.get();
    }

    private String text(int id) {
        return ((TextView) offline.findViewById(id)).getText().toString();
    }

    private String window() {
        return text(R.id.txtText_OfflineMode);
    }

    private void browse(String name, String content) throws IOException {
        // The external-storage document id is "primary:" followed by the name, which is where the
        // three-argument form writes the file, so the picked URI names the file just written.
        browse(name, content, Uri.parse("content://com.android.externalstorage.documents/document/primary:" + name));
    }

    private void browse(String name, String content, Uri picked) throws IOException {
        // The content is written with the platform's default charset; a file of the same name is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            out.write(content.getBytes());
        }
        offline.findViewById(R.id.btnBrowse).performClick();
        // The browse button must start a document picker; its intent is taken from the shadow's
        // queue and answered as if the user picked the URI.
        Intent pick = shadowOf(offline).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // -1 is the value of Activity.RESULT_OK, so the screen treats the pick as successful.
        shadowOf(offline).receiveResult(pick, -1, new Intent().setData(picked));
    }

    private void press(int id) {
        offline.findViewById(id).performClick();
        // The looper is idled after each click so updates the screen posts have reached the views
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void browsedTextFileShowsItsFirstWindow() throws Exception {
        // Before any file is browsed, navigation has nothing to move over and only asks the user
        // to browse.
        offline.findViewById(R.id.btnNextWord).performClick();
        assertEquals("Please browse the file", ShadowToast.getTextOfLatestToast());

        // A PDF is refused by type with the file_not_supported toast.
        browse("notes.pdf", "%PDF");
        assertEquals(offline.getString(R.string.file_not_supported), ShadowToast.getTextOfLatestToast());

        // A plain text file fills the window from its start, and the Braille view shows the
        // translation of exactly that window.
        browse("book.txt", CommonClassTest.TEXT);
        assertEquals("book.txt", text(R.id.txtFileName_Offline));
        assertEquals("The quick brown fox\n", window());
        assertEquals(CommonClass.EnglishStringToBraille("The quick brown fox\n"), text(R.id.txtBraille_OfflineMode));

        // A Braille-ready file: its capitals are cells without dot 7.
        browse("lesson.brf", "HELLO WORLD");
        assertEquals("lesson.brf", text(R.id.txtFileName_Offline));
        assertEquals("HELLO WORLD", window());
        // Braille is compared with the lowercase text's translation, while the window keeps the
        // file's capitals as written.
        assertEquals(CommonClass.EnglishStringToBraille("hello world"), text(R.id.txtBraille_OfflineMode));

        // Picked from Downloads on a current system: the document id is "raw:" and the path.
        String path = new File(Environment.getExternalStorageDirectory(), "download.txt").getPath();
        // Unlike the "primary:" ids above, this id is "raw:" plus an absolute path under the
        // Downloads provider; the screen still resolves the file's name and text from it.
        browse("download.txt", "Fetched notes", DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:" + path));
        assertEquals("download.txt", text(R.id.txtFileName_Offline));
        assertEquals("Fetched notes", window());
    }

    @Test
    public void eachNavigationButtonMovesAsNamedAndStopsAtTheEnds() throws Exception {
        // Each window is the 20 characters of BOOK from the current offset; every expected string
        // below is traced from that.
        browse("book.txt", BOOK);
        String first = "Line 01 has some wor";
        assertEquals(first, window());
        // At offset 0 every backward button is pressed once; each must leave the window where it
        // is.
        press(R.id.btnPrePan20Char);
        press(R.id.btnPreWord);
        press(R.id.btnPreCharacter);
        press(R.id.btnPreParagraph_Line);
        press(R.id.btnPrePage);
        press(R.id.btnPrePrecentage);
        assertEquals("nothing moves before the start", first, window());

        press(R.id.btnNextPan20Char);
        assertEquals("ds in it.\nLine 02 ha", window());
        press(R.id.btnPrePan20Char);
        assertEquals(first, window());
        // Next line goes to the start of the next line, offset 30.
        press(R.id.btnNextParagraph_Line);
        assertEquals("Line 02 has some wor", window());
        press(R.id.btnPreParagraph_Line);
        assertEquals(first, window());
        // Next character moves by one, offset 1.
        press(R.id.btnNextCharacter);
        assertEquals("ine 01 has some word", window());
        press(R.id.btnPreCharacter);
        assertEquals(first, window());
        // Next word skips past the blank after "Line", offset 5.
        press(R.id.btnNextWord);
        assertEquals("01 has some words in", window());
        press(R.id.btnPreWord);
        assertEquals(first, window());
        // Next page moves ten windows, 10 × 20 = 200 characters.
        press(R.id.btnNextPage);
        assertEquals(BOOK.substring(200, 220), window());
        press(R.id.btnPrePage);
        assertEquals(first, window());
        // Next percentage moves a tenth of the book, 900 / 10 = 90 characters.
        press(R.id.btnNextPrecentage);
        assertEquals(BOOK.substring(90, 110), window());
        press(R.id.btnPrePrecentage);
        assertEquals(first, window());

        // End of file puts the window on the last 20 characters, offset 880.
        press(R.id.btnEndOfFile);
        String last = BOOK.substring(BOOK.length() - 20);
        assertEquals(last, window());
        // From the end, each forward button that moves a window or more is pressed once; none may
        // pass the end.
        press(R.id.btnNextPan20Char);
        press(R.id.btnNextParagraph_Line);
        press(R.id.btnNextPage);
        press(R.id.btnNextPrecentage);
        assertEquals("nothing moves past the end", last, window());
        press(R.id.btnTopOfFile);
        assertEquals(first, window());
    }

    private void find(String wanted, int button) {
        // Opens the find screen through the find button, types the query, presses the given find
        // button and hands the find screen's result code back with no result data.
        press(R.id.btnFindText);
        Intent findIntent = shadowOf(offline).getNextStartedActivity();
        assertEquals(FindTextActivity.class.getName(), TestSupport.startedClass(findIntent));
        FindTextActivity finder = Robolectric.buildActivity(FindTextActivity.class, findIntent).setup().get();
        ((TextView) finder.findViewById(R.id.edtFindText)).setText(wanted);
        finder.findViewById(button).performClick();
        shadowOf(offline).receiveResult(findIntent, shadowOf(finder).getResultCode(), null);
    }

    @Test
    public void foundTextBecomesTheWindowsStartAndMissingTextLeavesIt() throws Exception {
        browse("book.txt", BOOK);
        find("line 12", R.id.btnFindNext);
        assertEquals("Line 12 has some wor", window());
        find("line 03", R.id.btnFindPrevious);
        assertEquals("Line 03 has some wor", window());
        // A query absent from the book leaves the window on the last match.
        find("zebra", R.id.btnFindNext);
        assertEquals("Line 03 has some wor", window());
    }

    private Dialog menuDialog(int item) {
        // Clicks an options-menu item and returns the newest dialog, the one that click opened.
        shadowOf(offline).clickMenuItem(item);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textFormattingDialogChangesTheWindowAndIsRestoredAtTheNextStart() throws Exception {
        // A double blank and a newline sit inside the first 20 characters, so wrapping and space
        // compression both change the first window.
        browse("book.txt", "Ab  cd\nEf gh ij kl mnop qr st");
        // U+2841 is the Unicode Braille cell with dots 1 and 7: the letter a with dot 7.
        assertEquals("capital A has dot 7", '\u2841', text(R.id.txtBraille_OfflineMode).charAt(0));
        Dialog formatting = menuDialog(R.id.id_TextFormatting);
        // Wrapping, compress space and filter dot 7 are switched on; btnAddLicense applies them
        // and closes the dialog.
        formatting.findViewById(R.id.chkWrapping).performClick();
        formatting.findViewById(R.id.chkCompressSpace).performClick();
        formatting.findViewById(R.id.chkFileterDot7).performClick();
        formatting.findViewById(R.id.btnAddLicense).performClick();
        assertFalse(formatting.isShowing());
        // Going to the top rebuilds the window with the new flags: the newline becomes a blank and
        // the double blank becomes one, giving 20 characters that end in "mn".
        press(R.id.btnTopOfFile);
        assertEquals("Ab cd Ef gh ij kl mn", window());
        // Filter dot 7: the capital's cell is the small letter's.
        assertEquals('\u2801', text(R.id.txtBraille_OfflineMode).charAt(0));

        // Split word off: the window ends at a blank.
        formatting = menuDialog(R.id.id_TextFormatting);
        // Reopening the dialog shows the saved state, with wrapping still checked.
        assertTrue(((CompoundButton) formatting.findViewById(R.id.chkWrapping)).isChecked());
        // The split word box shows the inverse of SpaceBoundary, as the next test shows, so with
        // the flag off the box starts checked and this click sets the flag.
        formatting.findViewById(R.id.chkSplitWord).performClick();
        formatting.findViewById(R.id.btnAddLicense).performClick();
        press(R.id.btnTopOfFile);
        assertTrue(CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
        // With SpaceBoundary the window stops after the last blank before "mnop": 18 characters
        // instead of 20.
        assertEquals("Ab cd Ef gh ij kl ", window());

        // The screen is destroyed and the fields cleared, so only values saved by the dialog and
        // loaded by a new main screen can pass the next assertions.
        controller.pause().stop().destroy();
        CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
        CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
        CommonClass.SRAM_Preference_SAVE_StripCapital = false;
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
        assertTrue(CommonClass.SRAM_Preference_SAVE_CompressSpace);
        assertTrue(CommonClass.SRAM_Preference_SAVE_StripCapital);
        assertTrue(CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
    }

    @Test
    public void textFormattingScreenSetsTheSameFlags() {
        // With SpaceBoundary on, the split word box starts unchecked, because the box and the flag
        // are inverted.
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = true;
        TextFormattingActivity screen = Robolectric.buildActivity(TextFormattingActivity.class).setup().get();
        assertFalse(((CompoundButton) screen.findViewById(R.id.chkSplitWord)).isChecked());
        screen.findViewById(R.id.chkSplitWord).performClick();
        // Wrapping starts unchecked from the cleared setup state; btnApply writes both choices
        // back.
        screen.findViewById(R.id.chkWrapping).performClick();
        screen.findViewById(R.id.btnApply).performClick();
        assertFalse(CommonClass.SRAM_Preference_SAVE_SpaceBoundary);
        assertTrue(CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
    }

    @Test
    public void fontSizeFromTheDialogAndTheScreenResizesTheReadingViewsAndIsSaved() {
        Dialog font = menuDialog(R.id.id_FontSetting_OnlineMode);
        // The dialog's largest choice is stored as size 4 and sets the text view to 40 pixels
        // under the test's display.
        font.findViewById(R.id.radioLargest).performClick();
        font.findViewById(R.id.btnSubmit).performClick();
        assertEquals(4, Constants.FONT_SIZE);
        assertEquals(40f, ((TextView) offline.findViewById(R.id.txtText_OfflineMode)).getTextSize(), 0.01);

        // The screen, from the settings panel.
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // With self voicing on, the options menu opens the settings panel, whose font row starts
        // FontSettingActivity.
        panelOption(R.id.id_FontSetting_OnlineMode);
        Intent fontIntent = shadowOf(offline).getNextStartedActivity();
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class, fontIntent).setup().get();
        screen.findViewById(R.id.radioSmallest).performClick();
        screen.findViewById(R.id.btnOk).performClick();
        // The font screen sets size 0 itself, before its result reaches the offline screen; the
        // text view changes only once the result is delivered, to 16.5 pixels.
        assertEquals(0, Constants.FONT_SIZE);
        shadowOf(offline).receiveResult(fontIntent, shadowOf(screen).getResultCode(), null);
        assertEquals(16.5f, ((TextView) offline.findViewById(R.id.txtText_OfflineMode)).getTextSize(), 0.01);

        controller.pause().stop().destroy();
        // FONT_SIZE is overwritten with 2, so reading 0 again proves the new main screen loaded
        // the saved size.
        Constants.FONT_SIZE = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, Constants.FONT_SIZE);
    }

    @Test
    public void translationTableFromTheDialogAndBothScreensIsShownAndSaved() {
        String[] languages = offline.getResources().getStringArray(R.array.TranslationTablelList);
        // The two arrays run in parallel: index i gives a language's display name and its table
        // name.
        String[] tables = offline.getResources().getStringArray(R.array.TranslationTablelNameList);
        Dialog dialog = menuDialog(R.id.id_Translation_Table);
        ListView list = dialog.findViewById(R.id.llTranlationList);
        // populateItems makes the list create its rows, without which performItemClick has no row
        // to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals(languages[1] + " Selected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(tables[1], Constants.CurrentTranslationTableName);
        // OnlineModeFragment.txtTranslationTable is a static view, so the offline screen's choice
        // also shows on the online tab.
        assertEquals(languages[1], OnlineModeFragment.txtTranslationTable.getText().toString());

        TranslationTableActivity screen = Robolectric.buildActivity(TranslationTableActivity.class).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.tranlation_tables)).populateItems();
        shadowOf((ListView) screen.findViewById(R.id.tranlation_tables)).performItemClick(2);
        ShadowActivity result = shadowOf(screen);
        // This screen reports through its result intent, and its message ends with a period,
        // unlike the dialog's.
        assertEquals(languages[2] + " Selected.", result.getResultIntent().getStringExtra(TranslationTableActivity.SELECTED_TRANSLATION_TABLE_STR));
        assertEquals(tables[2], Constants.CurrentTranslationTableName);

        TranslationTableActivity1 byIntent = Robolectric.buildActivity(TranslationTableActivity1.class).setup().get();
        // TranslationTableActivity1 takes the row index as a string together with the language
        // name.
        byIntent.historyItemClickListener("3", languages[3]);
        assertEquals(tables[3], Constants.CurrentTranslationTableName);
        assertEquals(languages[3], OnlineModeFragment.txtTranslationTable.getText().toString());

        controller.pause().stop().destroy();
        // The table name is reset to row 0, so the new main screen must load row 3's name and
        // language from the saved settings.
        Constants.CurrentTranslationTableName = tables[0];
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(tables[3], Constants.CurrentTranslationTableName);
        assertEquals(languages[3], Constants.CurrentTranslationTableLanguage);
    }

    @Test
    public void translationTableScreensSelfVoicingSwipesStopAtTheFirstAndLastRows() {
        String[] languages = offline.getResources().getStringArray(R.array.TranslationTablelList);
        // The last two rows' names are used to check that forward swipes stop at the last row.
        String last = languages[languages.length - 1], beforeLast = languages[languages.length - 2];
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // Pass 0 checks the stop at the last row, pass 1 the stop at the first.
        for (int back = 0; back < 2; back++) {
            // Past the last row then back once, or back from the first row, then a tap confirms.
            TranslationTableActivity screen = Robolectric.buildActivity(TranslationTableActivity.class).setup().get();
            shadowOf((ListView) screen.findViewById(R.id.tranlation_tables)).populateItems();
            View root = screen.findViewById(R.id.ll_root_layout);
            // The loop runs languages.length + 1 times, one swipe more than there are rows, so the
            // focus reaches the last row and the extra swipe must leave it there; the one swipe
            // back then lands on the row before the last.
            for (int i = 0; back == 0 && i <= languages.length; i++) AppStartTest.swipe(root, 100, 500);
            // On pass 1 this is the only swipe, taken from the first row, and the selection must
            // stay on it.
            AppStartTest.swipe(root, 500, 100);
            AppStartTest.tap(root);
            assertEquals((back == 0 ? beforeLast : languages[0]) + " Selected.",
                    shadowOf(screen).getResultIntent().getStringExtra(TranslationTableActivity.SELECTED_TRANSLATION_TABLE_STR));

            // TranslationTableActivity1 reports its choice through
            // Constants.CurrentTranslationTableLanguage instead of a result intent; on pass 0 it
            // gets no back swipe, so the selection is the last row itself.
            TranslationTableActivity1 screen1 = Robolectric.buildActivity(TranslationTableActivity1.class).setup().get();
            root = screen1.findViewById(R.id.ll_root_layout);
            for (int i = 0; back == 0 && i <= languages.length; i++) AppStartTest.swipe(root, 100, 500);
            if (back == 1) AppStartTest.swipe(root, 500, 100);
            AppStartTest.tap(root);
            assertEquals(back == 0 ? last : languages[0], Constants.CurrentTranslationTableLanguage);
        }
    }

    /** Opens the settings panel as a self-voicing user does (the overflow menu) and taps a row. */
    private void panelOption(int row) {
        // Each call opens a new panel, so options can be checked one after another; only the
        // panel's result code is passed back.
        offline.openOptionsMenu();
        ShadowLooper.idleMainLooper();
        Intent panelIntent = shadowOf(offline).getNextStartedActivity();
        assertEquals(CustomSettingsOptionsOfflineModeActivity.class.getName(), TestSupport.startedClass(panelIntent));
        CustomSettingsOptionsOfflineModeActivity panel = Robolectric.buildActivity(CustomSettingsOptionsOfflineModeActivity.class, panelIntent).setup().get();
        panel.findViewById(row).performClick();
        shadowOf(offline).receiveResult(panelIntent, shadowOf(panel).getResultCode(), null);
        // Two seconds of main-looper time let delayed work that the screen posts after the result
        // run before the caller looks.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    private String nextStarted() {
        // Class name of the next activity the offline screen started, taken off the shadow's
        // queue.
        return TestSupport.startedClass(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void settingsPanelOptionsDoWhatTheirNamesSay() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // Browse speaks its name, then starts the document picker.
        panelOption(R.id.id_browse_file);
        assertEquals("Browse file selected", TestSupport.lastSpoken());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(offline).getNextStartedActivity().getAction());
        panelOption(R.id.id_TextFormatting);
        assertEquals(TextFormattingActivity.class.getName(), nextStarted());
        panelOption(R.id.id_Translation_Table);
        assertEquals(TranslationTableActivity.class.getName(), nextStarted());
        panelOption(R.id.id_FontSetting_OnlineMode);
        assertEquals(FontSettingActivity.class.getName(), nextStarted());
        // Logging is read first and must flip, whatever its starting value.
        boolean logging = Constants.ConnectionLogEnable;
        panelOption(R.id.id_LoggingMenu);
        assertEquals(!logging, Constants.ConnectionLogEnable);
        // Read a file switches the bottom navigation to the online tab and finishes the offline
        // screen.
        panelOption(R.id.id_read_a_file);
        assertEquals(R.id.menu_online, Constants.bottomNavigation.getSelectedItemId());
        assertTrue(offline.isFinishing());
        // Self voicing was turned on above, so this row turns it off.
        panelOption(R.id.id_self_voicing);
        assertFalse(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
    }

    @Test
    public void menuItemsSwitchSelfVoicingAndLoggingShowTheVersionAndOpenTheConnectionPage() {
        // Without the panel, the menu's self-voicing item switches the preference and speaks the
        // new state; pressing it twice ends where it began.
        shadowOf(offline).clickMenuItem(R.id.id_self_voicing);
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
        assertEquals("self voicing turned on", TestSupport.lastSpoken());
        shadowOf(offline).clickMenuItem(R.id.id_self_voicing);
        assertFalse(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));

        shadowOf(offline).clickMenuItem(R.id.id_AppVersion);
        // The version dialog's message is the app name, " v" and MainActivity.VersionName.
        assertEquals(offline.getString(R.string.app_name) + " v" + MainActivity.VersionName, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        boolean logging = Constants.ConnectionLogEnable;
        shadowOf(offline).clickMenuItem(R.id.id_LoggingMenu);
        assertEquals(!logging, Constants.ConnectionLogEnable);
        shadowOf(offline).clickMenuItem(R.id.id_connection_page);
        // Four seconds of main-looper time run before the finish of the screen is checked.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(offline.isFinishing());
    }

    /** The screen's views, in layout order. */
    private static void inLayoutOrder(View view, List<View> views) {
        // A pre-order walk: a group comes before its children, and children come in index order,
        // the order the layout declares them.
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            inLayoutOrder(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** Buttons are highlighted with the primary drawable, text views with the primary colour. */
    private static boolean highlighted(View view) {
        // A view with no background is not highlighted; a colour background must equal
        // colorPrimary, and any other drawable counts only if Robolectric records it as made from
        // button_background_primary.
        Drawable background = view.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() == view.getContext().getColor(R.color.colorPrimary)
                : background != null && shadowOf(background).getCreatedFromResId() == R.drawable.button_background_primary;
    }

    @Test
    public void selfVoicingSwipesFollowTheScreenOrder() {
        shadowOf(offline).clickMenuItem(R.id.id_self_voicing);
        View root = offline.findViewById(R.id.Main_OfflineMode_Layout);
        List<View> views = new ArrayList<>();
        inLayoutOrder(root, views);
        // Index of the earliest highlighted view at the previous stop; -1 before the first swipe,
        // so the first stop must highlight something.
        int last = -1;
        // Nineteen swipes, each of which must highlight a view later in layout order than the last
        // stop.
        for (int stop = 0; stop < 19; stop++) {
            AppStartTest.swipe(root, 100, 500);
            int at = -1;
            // Only the earliest highlighted view counts, so a highlight left on an earlier view
            // also fails the check.
            for (int i = 0; i < views.size() && at < 0; i++) {
                if (highlighted(views.get(i))) at = i;
            }
            assertTrue("stop " + stop + " at view " + at + " after " + last, at > last);
            last = at;
        }
    }

    @Test
    public void selfVoicingSwipesStepThroughTheControlsAndATapClicksOne() throws Exception {
        // A loaded book gives the pan button something to move.
        browse("book.txt", BOOK);
        shadowOf(offline).clickMenuItem(R.id.id_self_voicing);
        android.view.View root = offline.findViewById(R.id.Main_OfflineMode_Layout);
        // Browse, file name, Braille, text, previous 20 characters, next 20 characters.
        for (int i = 0; i < 6; i++) AppStartTest.swipe(root, 100, 500);
        // The sixth stop is the next pan button: its spoken text is pan_20_char followed by
        // button_control_selected filled with next_button.
        assertEquals(offline.getString(R.string.pan_20_char) + " " + offline.getString(R.string.button_control_selected, offline.getString(R.string.next_button)), TestSupport.lastSpoken());
        // A tap clicks the focused control, so the window pans forward to offset 20.
        AppStartTest.tap(root);
        assertEquals("ds in it.\nLine 02 ha", window());
    }
}
