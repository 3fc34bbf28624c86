package com.cylano;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

/**
 * Offline-mode settings screen. It edits the text formatting switches and the font size, reading
 * and writing the shared flags on CommonClass and Constants.FONT_SIZE. Self-voicing lets the user
 * step through the switches by swiping when no system accessibility service is running.
 */
public class OfflineModeActivity extends AppCompatActivity {

    public static String TAG = "OfflineMode";
    private LinearLayout llTextFormatting;
    private String selectedFocusedItem;
    private RadioButton rbSmallest,rbNormal,rbLargest;
    private Dialog pDialog;
    SwitchCompat chkFileterDot7,chkWrapping,chkCompressSpace,chkSplitWord;
    private Button btnApply;

    private void initializeSelfVoicingForTextFormatting(boolean isEmpty){
        // Swipe navigation is attached only when no system accessibility service is enabled and
        // isEmpty is true. In every other case the listeners below are replaced by pass-through
        // ones.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isEmpty) {
            // The self-voicing preference is read once, when each listener is built. Changing it
            // later has no effect until this method runs again. The same handlers are put on the
            // container and on every switch, so a swipe anywhere moves the same cursor.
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
            // Returning false consumes nothing, so touches reach the views' normal click handling.
            // Setting these listeners also removes any swipe listeners installed earlier.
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
     * Moves the self-voicing cursor forward through a fixed order: "" -> filterDot7 -> wrapping ->
     * compressSpace -> splitWord -> btnOk. Each step clears the old highlight, focuses and
     * highlights the new item, then speaks its text. At btnOk nothing matches, so the cursor stops
     * there and does not wrap round.
     */
    private void setNextSelfVoicingItemForTextFormatting(){
        // selectedFocusedItem must already be non-null, because equalsIgnoreCase is called on it.
        // The empty string means nothing is focused yet, so the first swipe lands on filterDot7.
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
            selectedFocusedItem = "btnOk";
            btnApply.requestFocus();
            // The Apply button is tinted with a colour filter rather than a background colour. The
            // tint depends on the remote connection mode.
            if(Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")){
                Log.e(TAG,"::>>>go green");
                btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }else{
                Log.e(TAG,"::>>>go yellow");
                btnApply.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.student_actionbar_color), PorterDuff.Mode.MULTIPLY);
            }
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,btnApply.getText().toString()), this);
        }
    }
    /**
     * Moves the cursor backward through the same order as the forward step. From filterDot7, or
     * from "", no branch matches, so the cursor stays where it is.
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
     * Selecting with the cursor runs the focused control's normal click path. When nothing is
     * focused (""), this does nothing.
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
     * Only FONT_SIZE values 0, 2 and 4 are handled here. The values 1 and 3, which
     * radioButtonClicked can also set, leave the current text sizes unchanged.
     */
    private void setFontSizeForOfflineMode() {
        try {
            if (Constants.FONT_SIZE == 0) {
                // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                // being scaled a second time as sp.
                chkFileterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                chkWrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                chkCompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                chkSplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
                btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == 2) {

                chkFileterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                chkWrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                chkCompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                chkSplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));
                btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_font));

            } else if (Constants.FONT_SIZE == 4) {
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
     * Speaks first, then copies the switch states into the shared flags, then closes the dialog.
     */
    private void btnApply_Click() {
        if(!CommonClass.accessibilityEnable(getApplicationContext())) {
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")){
                AccessibilityUtil.getInstance().sayMessage(getString(R.string.apply)+" clicked",this);
            }
        }
        applyTextSettings();
        // pDialog must be non-null here. The isShowing check avoids dismissing a dialog that is
        // already closed.
        if(pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Writes the new state at once, without waiting for Apply. It keeps
     * SRAM_Preference_SAVE_CompressSpace and RmvBlnkSpace equal. The state is spoken only when no
     * system accessibility service is on and self-voicing is enabled.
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
    private void splitWordCheckedChange(){
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = chkSplitWord.isChecked();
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
     * Keeps SRAM_Preference_SAVE_Strip_CR_LF and StripCRLF equal, and speaks the new state under
     * the same conditions as the other switches.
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
     * Writes StripCapital straight from the switch, and speaks under the same conditions as the
     * other switches.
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
    /**
     * Only ever turns switches on. A switch that is already checked stays checked even when its
     * flag is false.
     */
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
     * Sets every switch from its flag, in both directions, so the screen reflects the saved state
     * exactly.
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
     * Commits all four switches to the shared save flags. RmvBlnkSpace and StripCRLF are not
     * touched here; only the checked-change handlers update them.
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

        // Split word is stored inverted: checked means SpaceBoundary is false. This matches the
        // inverse mapping in checkCheckBox.
        if (chkSplitWord.isChecked()) {
            CommonClass.SRAM_Preference_SAVE_SpaceBoundary = false;
        } else if(!chkSplitWord.isChecked()){
            CommonClass.SRAM_Preference_SAVE_SpaceBoundary = true;
        }
    }
    /**
     * The confirmation is spoken before the font setting is applied. Then the dialog is closed,
     * and SetFontSize runs last, after the new size is in place.
     */
    private void clickOkButton() {
        if(!CommonClass.accessibilityEnable(this)){
            if(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                // Only the smallest, normal and largest buttons are named. If none of them is
                // checked, the message is spoken with an empty size.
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
     * Maps each radio button to a FONT_SIZE level from 0 (smallest) to 4 (largest). Any other id
     * falls back to 2, the normal size.
     */
    private void radioButtonClicked(RadioButton radioButton) {
        switch (radioButton.getId()) {
            case R.id.radioLargest:
                Constants.FONT_SIZE = 4;
                break;
            case R.id.radioLarger:
                Constants.FONT_SIZE = 3;
                break;
            case R.id.radioNormal:
                Constants.FONT_SIZE = 2;
                break;
            case R.id.radioSmallest:
                Constants.FONT_SIZE = 0;
                break;
            case R.id.radioSmaller:
                Constants.FONT_SIZE = 1;
                break;
            default:
                Constants.FONT_SIZE = 2;
                break;
        }
    }
}
