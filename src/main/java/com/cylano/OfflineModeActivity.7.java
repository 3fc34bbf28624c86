package com.cylano;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

/**
 * Offline reading screen whose controls can be stepped through one at a time by speech. A single
 * selected name in selectedSpeechItem moves along a fixed order, the matching view is highlighted,
 * and its label or text is spoken.
 */
public class OfflineModeActivity extends AppCompatActivity{

    TextView txtText_OfflineMode, txtBraille_OfflineMode, txtFileName;
    /**
     * Each button has one tag in selectedSpeechItem. All of these fields must reference their
     * views before the navigation methods run, since the branches use them without checks.
     */
    AppCompatButton btnNextCharacter, btnPreCharacter, btnNextWord, btnPreWord, btnNextPage, btnPrePage,
            btnEndOfFile, btnTopOfFile, btnNextParagraph_Line, btnPreParagraph_Line,
            btnNextPrecentage, btnPrePrecentage, btnNextPan20Char, btnPrePan20Char, btnFindText, btnBrowse;

    /**
     * Name of the control that currently holds the spoken-navigation highlight, or "" when none
     * does. It must be non-null before nextSpeechItem, previousSpeechItem or clickedItemOperation
     * runs, because each of them calls equalsIgnoreCase on it. The same tag strings are matched in
     * all three methods, so renaming one means renaming it everywhere, or that control drops out
     * of the cycle.
     */
    private String selectedSpeechItem;

    // Moves the highlighted control one step forward in the screen order and announces it
    private void nextSpeechItem(){
        // An empty selection enters the cycle at the browse button. The forward order has 19
        // stops, so 19 calls starting from "" reach endOfFile.
        if(selectedSpeechItem.equalsIgnoreCase("")) {
            selectedSpeechItem = "btnBrowse";
            btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            setSpeechValue(getString(R.string.button_control_selected, getString(R.string.browse_button)));
        }else if(selectedSpeechItem.equalsIgnoreCase("btnBrowse")) {
            // Each branch clears the old highlight before recording and painting the new one.
            // Nothing else here resets backgrounds, so skipping the clearing step would leave two
            // controls highlighted at once.
            btnBrowse.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedSpeechItem = "txtFileName";
            // Text views are highlighted with a background colour and cleared to transparent,
            // while buttons swap between two drawables. Using the wrong call would leave a text
            // view with a button background.
            txtFileName.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // The file name and text display are announced by reading their current text, so an
            // empty view produces an empty message.
            setSpeechValue(txtFileName.getText().toString());
        }else if(selectedSpeechItem.equalsIgnoreCase("txtFileName")) {
            txtFileName.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedSpeechItem = "txtBrailleDisplay";
            // The braille view is highlighted without a spoken announcement, both here and when it
            // is reached going backwards.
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
            // Paired controls are announced as the group name, one space, then the
            // selected-control phrase built around the previous or next label. Both members of a
            // pair therefore share the same group string and differ only in that label.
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
     * Steps the highlight one control back, mirroring nextSpeechItem. There is no branch for
     * "btnBrowse" or "", so at the first control, or with nothing selected, the call does nothing
     * and never wraps to endOfFile.
     */
    private void previousSpeechItem(){
        // Each branch must name the same neighbour that nextSpeechItem uses in the other
        // direction, or stepping forward and then back would not return to the same control.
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
     * Activates the highlighted control by simulating a tap, so it runs whatever click listener
     * the button already has. txtFileName, txtBrailleDisplay, txtTextDisplay and "" match no
     * branch, and for them this does nothing.
     */
    private void clickedItemOperation() {
        // The tags are distinct, so the order of these checks does not matter. Each tag must equal
        // the one set by the navigation methods.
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
     * All spoken feedback on this screen goes through this one call, with the activity passed as
     * the context.
     */
    private void setSpeechValue(String speechValue){
        AccessibilityUtil.getInstance().sayMessage(speechValue, this);
    }

}
