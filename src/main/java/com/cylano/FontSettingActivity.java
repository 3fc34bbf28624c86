/*
 * Shows a dialog-sized activity where the user picks a font size from five radio buttons and
 * confirms it with OK. The choice lives in the static Constants.FONT_SIZE. At startup setFontSize
 * and checkRadioButton read it to size the text and preselect a button. Each radio click writes it
 * at once, and OK writes it again from the checked button, sets RESULT_OK and finishes. When
 * CommonClass.accessibilityEnable reports false and the self-voicing preference is on, swipe
 * listeners move a spoken focus cursor kept in selectedFocusedItem, and a tap on the focused item
 * clicks it.
 */
package com.cylano;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

public class FontSettingActivity extends Activity {
    public final int FONT_SIZE = 8;
    private LinearLayout llRootLayout;
    private RadioButton rbSmallest,rbSmaller;
    private RadioButton rbNormal,rbLarger;
    private RadioButton rbLargest;
    RadioGroup radioGroup;
    private Button btnOk;
    /**
     * Cursor for swipe navigation, compared case-insensitively: "" means nothing is focused yet,
     * and the other values are "smallest", "normal", "huge" and "btnOk". setNextSelfVoicingItem,
     * setPreviousSelfVoicingItem and performFocusValueClick all branch on it.
     */
    private String selectedFocusedItem = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // A touch outside the dialog window does not dismiss it, so the size is applied only
        // through the OK path.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.font_setting);
        // Reads the visible display frame so the window can be scaled to it: a 1080 by 1920 frame
        // gives a window of 972 by 1728 pixels, since the int cast truncates 0.9 times each side.
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.font_setting,null);
        layout.setMinimumWidth((int)(rectangle.width() *0.9f));
        layout.setMinimumHeight((int)(rectangle.height() * 0.9f));
        // size the dialog window to 90% of the visible display frame
        window.setLayout((int) (rectangle.width() *0.9f), (int) (rectangle.height() * 0.9f));
        // The title bar's parent view is recoloured only outside remote connection mode. Both null
        // checks skip the recolouring when this window has no title view or its parent is not a
        // View.
        if(!Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_remote_connection_mode)) {
            View titleView = getWindow().findViewById(android.R.id.title);
            if (titleView != null) {
                ViewParent parent = titleView.getParent();
                if (parent != null && (parent instanceof View)) {
                    View parentView = (View) parent;
                    parentView.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
                }
            }
        }
        llRootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radioFontSettings);
        rbSmallest = (RadioButton) findViewById(R.id.radioSmallest);
        rbSmaller = (RadioButton) findViewById(R.id.radioSmaller);
        rbNormal = (RadioButton) findViewById(R.id.radioNormal);
        rbLarger = (RadioButton) findViewById(R.id.radioLarger);
        rbLargest = (RadioButton) findViewById(R.id.radioLargest);
        btnOk = (Button) findViewById(R.id.btnOk);
        // Runs before any listener is attached, so the option text already reflects the stored
        // global size when the dialog first draws.
        setFontSize();
        // Voicing gestures are installed only when accessibility is off and the self-voicing
        // preference is on. Every other combination installs pass-through touch listeners instead.
        if(!CommonClass.accessibilityEnable(getApplicationContext())){
            if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled))
                initializeSelfVoicing(true);
            else
                initializeSelfVoicing(false);
        }else{
            initializeSelfVoicing(false);
        }

        // Preselects the button whose constant equals the current FONT_SIZE. If FONT_SIZE matches
        // none of the five constants, no button starts checked.
        checkRadioButton();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOkButton();
            }
        });
        rbSmallest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spoken confirmation plays only under the same condition that enables voicing
                // gestures. The click is still recorded in every case.
                if(!CommonClass.accessibilityEnable(getApplicationContext())){
                    if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled))
                        AccessibilityUtil.getInstance().sayMessage("Small Selected",FontSettingActivity.this);
                }
                // Writes Constants.FONT_SIZE straight away, so the global size changes as soon as
                // a button is tapped, before OK is pressed.
                radioButtonClicked(rbSmallest);
            }
        });
        rbSmaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonClass.accessibilityEnable(getApplicationContext())){
                    if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled))
                        AccessibilityUtil.getInstance().sayMessage("Small Selected",FontSettingActivity.this);
                }
                radioButtonClicked(rbSmaller);
            }
        });
        rbNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonClass.accessibilityEnable(getApplicationContext())){
                    if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled))
                        AccessibilityUtil.getInstance().sayMessage("Normal Selected",FontSettingActivity.this);
                }
                radioButtonClicked(rbNormal);
            }
        });
        rbLarger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonClass.accessibilityEnable(getApplicationContext())){
                    if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled))
                        AccessibilityUtil.getInstance().sayMessage("Huge Selected",FontSettingActivity.this);
                }
                radioButtonClicked(rbLarger);
            }
        });
        rbLargest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonClass.accessibilityEnable(getApplicationContext())){
                    if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled))
                        AccessibilityUtil.getInstance().sayMessage("Huge Selected",FontSettingActivity.this);
                }
                radioButtonClicked(rbLargest);
            }
        });
    }

    /**
     * Speaks a confirmation when voicing applies, then stores the size, reports RESULT_OK to the
     * caller and closes the activity, in that order.
     */
    private void clickOkButton() {
        if(!CommonClass.accessibilityEnable(getApplicationContext())){
            if(Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
                // The spoken prefix is "Small", "Normal" or "Huge" for the smallest, normal or
                // largest button. For any other checked button the prefix is empty, so only " font
                // set successfully" is spoken.
                String message = ((rbSmallest.isChecked()) ? "Small" : (rbNormal.isChecked()) ? "Normal" :
                        (rbLargest.isChecked()) ? "Huge" : "");
                AccessibilityUtil.getInstance().sayMessage(message +" font set successfully", this);
            }
        }
        // Stores the size before setResult and finish, so the caller that receives RESULT_OK can
        // already read the new Constants.FONT_SIZE.
        applyFontSetting();
        this.setResult(RESULT_OK);
        this.finish();
    }
    /**
     * Maps a radio button's id to its size constant and stores it in the shared static. Any id
     * outside the five cases falls back to NORMAL_FONT.
     */
    private void radioButtonClicked(RadioButton store) {

        switch(store.getId()) {
            case R.id.radioLarger :
                Constants.FONT_SIZE = Constants.LARGER_FONT;
            break;
            case R.id.radioLargest :
                Constants.FONT_SIZE = Constants.LARGEST_FONT;
            break;
            case R.id.radioNormal :
                Constants.FONT_SIZE = Constants.NORMAL_FONT;
            break;

            case R.id.radioSmaller :
                Constants.FONT_SIZE = Constants.SMALLER_FONT;
            break;
            case R.id.radioSmallest :
                Constants.FONT_SIZE = Constants.SMALLEST_FONT;
            break;
            default:
                Constants.FONT_SIZE = Constants.NORMAL_FONT;
            break;
        }
    }


    /**
     * Converts the global size back into a checked button, the reverse of radioButtonClicked.
     */
    void checkRadioButton(){
        if(Constants.FONT_SIZE == Constants.SMALLEST_FONT)
            rbSmallest.setChecked(true);
        else if(Constants.FONT_SIZE == Constants.SMALLER_FONT)
            rbSmaller.setChecked(true);
        else if(Constants.FONT_SIZE == Constants.NORMAL_FONT)
            rbNormal.setChecked(true);
        else if(Constants.FONT_SIZE == Constants.LARGER_FONT)
            rbLarger.setChecked(true);
        else if(Constants.FONT_SIZE == Constants.LARGEST_FONT)
            rbLargest.setChecked(true);
    }
    /**
     * Re-derives the size from the checked state, testing smallest to largest, so the first
     * checked button wins. With nothing checked, FONT_SIZE keeps whatever value it already had.
     */
    void applyFontSetting(){
        if(rbSmallest.isChecked()){
            Constants.FONT_SIZE = Constants.SMALLEST_FONT;
        }else if(rbSmaller.isChecked()){
            Constants.FONT_SIZE = Constants.SMALLER_FONT;
        }
        else if(rbNormal.isChecked()){
            Constants.FONT_SIZE = Constants.NORMAL_FONT;
        }
        else if(rbLarger.isChecked()){
            Constants.FONT_SIZE = Constants.LARGER_FONT;
        }
        else if(rbLargest.isChecked()){
            Constants.FONT_SIZE = Constants.LARGEST_FONT;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops text-to-speech when the activity is destroyed, so queued speech does not continue
        // after the dialog closes.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * The enable flag only counts when accessibility is off. Otherwise the else branch at the
     * bottom installs the same pass-through listeners as enable false. Listeners go on the root
     * layout and on the smallest, normal and largest buttons.
     */
    private void initializeSelfVoicing(boolean enable){
        if(!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (enable) {
                // A right swipe advances the cursor, a left swipe moves it back, and top and
                // bottom swipes are ignored. onSelectedViewClickEvent clicks whichever item the
                // cursor holds. The constructor also receives the current self-voicing preference
                // value.
                llRootLayout.setOnTouchListener(new com.cylano.utils.OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

                    @Override
                    public void onSwipeRight() { setNextSelfVoicingItem(); }

                    @Override
                    public void onSwipeLeft() { setPreviousSelfVoicingItem(); }

                    @Override
                    public void onSwipeTop() { }

                    @Override
                    public void onSwipeBottom() { }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });
                rbSmallest.setOnTouchListener(new com.cylano.utils.OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

                    @Override
                    public void onSwipeRight() { setNextSelfVoicingItem(); }

                    @Override
                    public void onSwipeLeft() { setPreviousSelfVoicingItem(); }

                    @Override
                    public void onSwipeTop() { }

                    @Override
                    public void onSwipeBottom() { }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });
                rbNormal.setOnTouchListener(new com.cylano.utils.OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

                    @Override
                    public void onSwipeRight() { setNextSelfVoicingItem(); }

                    @Override
                    public void onSwipeLeft() { setPreviousSelfVoicingItem(); }

                    @Override
                    public void onSwipeTop() { }

                    @Override
                    public void onSwipeBottom() { }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });
                rbLargest.setOnTouchListener(new com.cylano.utils.OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {

                    @Override
                    public void onSwipeRight() { setNextSelfVoicingItem(); }

                    @Override
                    public void onSwipeLeft() { setPreviousSelfVoicingItem(); }

                    @Override
                    public void onSwipeTop() { }

                    @Override
                    public void onSwipeBottom() { }

                    @Override
                    public void onSelectedViewClickEvent() {
                        performFocusValueClick();
                    }
                });
            } else {
                // Returning false from onTouch leaves the event unconsumed, so the views keep
                // their normal tap handling. Installing these also replaces any swipe listener set
                // earlier.
                llRootLayout.setOnTouchListener(new View.OnTouchListener() {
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
        }else{
            // Same pass-through setup as the disabled case, used whenever accessibility is
            // reported on, whatever the enable flag says.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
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
     * Moves forward through "" to smallest, normal, huge and then btnOk. Each step clears the
     * previous highlight, requests focus, paints the new item with colorPrimary and speaks its
     * text. Once the cursor is on btnOk, further right swipes do nothing. For example, the first
     * swipe highlights the smallest button and speaks its label.
     */
    private void setNextSelfVoicingItem() {
        if(selectedFocusedItem.equalsIgnoreCase("")){
            selectedFocusedItem = "smallest";
            rbSmallest.requestFocus();
            rbSmallest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbSmallest.getText().toString(),FontSettingActivity.this);
        }else if(selectedFocusedItem.equalsIgnoreCase("smallest")){
            rbSmallest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.transparent));
            selectedFocusedItem = "normal";
            rbNormal.requestFocus();
            rbNormal.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbNormal.getText().toString(),FontSettingActivity.this);
        }else if(selectedFocusedItem.equalsIgnoreCase("normal")){
            rbNormal.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.transparent));
            selectedFocusedItem = "huge";
            rbLargest.requestFocus();
            rbLargest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbLargest.getText().toString(),FontSettingActivity.this);
        }else if(selectedFocusedItem.equalsIgnoreCase("huge")){
            rbLargest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.transparent));
            selectedFocusedItem = "btnOk";
            btnOk.requestFocus();
            // The button uses a primary-styled drawable rather than a flat colour, and
            // setPreviousSelfVoicingItem restores the window-colour drawable when focus leaves it.
            btnOk.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            // The OK button is announced through the control_selected format string, with the
            // button text passed in as its argument.
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,btnOk.getText().toString()),FontSettingActivity.this);
        }
    }

    /**
     * Reverses the forward order: btnOk goes to huge, huge to normal, and normal to smallest. When
     * the cursor is on "smallest" or still empty, no branch matches, so nothing changes and
     * nothing is spoken.
     */
    private void setPreviousSelfVoicingItem() {
        if(selectedFocusedItem.equalsIgnoreCase("normal")){
            rbNormal.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.transparent));
            selectedFocusedItem = "smallest";
            rbSmallest.requestFocus();
            rbSmallest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbSmallest.getText().toString(),FontSettingActivity.this);
        }else if(selectedFocusedItem.equalsIgnoreCase("huge")){
            rbLargest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.transparent));
            selectedFocusedItem = "normal";
            rbNormal.requestFocus();
            rbNormal.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbNormal.getText().toString(),FontSettingActivity.this);
        }else if(selectedFocusedItem.equalsIgnoreCase("btnOk")){
            btnOk.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
            selectedFocusedItem = "huge";
            rbLargest.requestFocus();
            rbLargest.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbLargest.getText().toString(),FontSettingActivity.this);
        }
    }
    /**
     * performClick runs the click listeners attached in onCreate, so a voiced selection behaves
     * exactly like a real tap. A radio choice speaks its confirmation and updates FONT_SIZE, and
     * btnOk runs clickOkButton and finishes. An empty cursor clicks nothing.
     */
    private void performFocusValueClick(){
        if(selectedFocusedItem.equalsIgnoreCase("huge")){
            rbLargest.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("normal")){
            rbNormal.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("smallest")){
            rbSmallest.performClick();
        }else if(selectedFocusedItem.equalsIgnoreCase("btnOk")){
            btnOk.performClick();
        }
    }
    /**
     * getDimension returns a value already converted to pixels for the screen density, so the text
     * size is set with COMPLEX_UNIT_PX to avoid scaling it twice. Only the smallest, normal and
     * largest constants resize the text. Any other FONT_SIZE leaves the sizes from the layout.
     */
    void setFontSize(){
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
