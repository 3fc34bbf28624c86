/*
 * Shows a dialog-sized screen with four switches (filter dot 7, wrapping, compress space, split
 * word) and an Apply button, and mirrors four static flags held on CommonClass. On start,
 * checkCheckBox copies the flags into the switches. Each switch click writes its flag at once and
 * may speak the new state, and Apply writes all four again from the switches before finishing.
 * When the system accessibility service is off and the self-voicing preference is on, swipe
 * listeners let the user step a highlight through the controls and activate the highlighted one,
 * with selectedFocusedItem holding the current position.
 */
package com.cylano;

import android.app.Activity;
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
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

public class TextFormattingActivity extends Activity{
	
	Button btnApply;
	/**
	 * Bound in onCreate from the content view, and every handler reads them, so no handler may run
	 * before onCreate binds them.
	 */
	Switch FilterDot7,CompressSpace,SplitWord,Wrapping;

	private LinearLayout llRootLayout;

	/**
	 * Name of the highlighted control in the self-voicing cycle: "" before the first right swipe,
	 * then one of "filterDot7", "wrapping", "compressSpace", "splitWord" or "btnOk". It is
	 * compared with equalsIgnoreCase, so a new control needs a matching name in the next, previous
	 * and click methods.
	 */
	private String selectedFocusedItem = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the Android framework otherwise
		// rejects the request with an exception.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Touches outside the window do not finish this activity.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_text_formatting);
		Rect displayRectangle = new Rect();
		Window window = getWindow();
		// Fills displayRectangle with the part of the screen the decor view can see, which is used
		// below to size the window.
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.activity_text_formatting, null);
		layout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
		layout.setMinimumHeight((int)(displayRectangle.height() * 0.9f));

		// Sizes the window to 90% of the visible frame in each direction, truncated to int, so a
		// 1080 x 1920 frame gives 972 x 1728.
		getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));

		// The title bar's parent gets the student action bar color only outside remote connection
		// mode; the window may have no title view, and the null checks below cover that case.
		if (!Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_remote_connection_mode)) {
			View titleView = getWindow().findViewById(android.R.id.title);
			if (titleView != null) {
				ViewParent parent = titleView.getParent();
				if (parent != null && (parent instanceof View)) {
					View parentView = (View) parent;
					parentView.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
				}
			}
		}
		// These lookups come after setContentView because before it the views do not exist and
		// findViewById returns null.
		llRootLayout = findViewById(R.id.ll_root_layout);
		FilterDot7 = (Switch)findViewById(R.id.chkFileterDot7);
		Wrapping = (Switch)findViewById(R.id.chkWrapping);
		SplitWord = (Switch)findViewById(R.id.chkSplitWord);
		CompressSpace = (Switch)findViewById(R.id.chkCompressSpace);
		btnApply = (Button)findViewById(R.id.btnApply);

		// Runs after the switches and button are bound, because setFontSize dereferences all five
		// of them.
		setFontSize();

		// These are click listeners, so only a user tap or performClick writes a flag and speaks;
		// setChecked in checkCheckBox does not trigger them.
		FilterDot7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterDot7CheckedChange();
			}
		});

		Wrapping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wrappingCheckedChange();
			}
		});

		SplitWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				splitWordCheckedChange();
			}
		});

		CompressSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				compressSpaceCheckedChange();
			}
		});
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnApply_Click();
			}
		});
		// Swipe navigation is installed only when the system accessibility service is off and the
		// preference is on; both other cases install the pass-through listeners.
		if (!CommonClass.accessibilityEnable(getApplicationContext())) {
			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				initializeSelfVoicing(true);
			} else {
				initializeSelfVoicing(false);
			}
		} else {
			initializeSelfVoicing(false);
		}

		// Runs last, after the listeners exist; because setChecked does not fire an
		// OnClickListener, loading the stored state neither speaks nor rewrites any flag.
		checkCheckBox();
	}

	/**
	 * Speaks the click under the same two conditions as the switch handlers, then stores the
	 * settings and closes the screen.
	 */
	private void btnApply_Click(){
		if (!CommonClass.accessibilityEnable(getApplicationContext())) {
			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				AccessibilityUtil.getInstance().sayMessage(getString(R.string.apply) + " clicked", TextFormattingActivity.this);
			}
		}
		// applyTextSettings reads the switches, so it must run before finish.
		applyTextSettings();
        finish();
	}
	
	/**
	 * Keeps SRAM_Preference_SAVE_CompressSpace and RmvBlnkSpace both equal to the switch; the
	 * spoken text is the label with "on" or "off" appended directly, with no space.
	 */
	private void compressSpaceCheckedChange(){
		if(CompressSpace.isChecked()){
			CommonClass.SRAM_Preference_SAVE_CompressSpace = true;
			CommonClass.RmvBlnkSpace = true;
		}else{
			CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
			CommonClass.RmvBlnkSpace = false;
		}	
		if (!CommonClass.accessibilityEnable(getApplicationContext())) {
			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				if(CompressSpace.isChecked()){
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.compress_space)+"on", TextFormattingActivity.this);
				}else{
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.compress_space)+"off", TextFormattingActivity.this);
				}
			}
		}
	}
	
	/**
	 * Split word is stored inverted, as applyTextSettings and checkCheckBox keep it: checked means
	 * SpaceBoundary is false.
	 */
	private void splitWordCheckedChange(){
		 CommonClass.SRAM_Preference_SAVE_SpaceBoundary = !SplitWord.isChecked();

		if (!CommonClass.accessibilityEnable(getApplicationContext())) {
			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				if(SplitWord.isChecked()){
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.split_word)+"on", TextFormattingActivity.this);
				}else{
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.split_word)+"off", TextFormattingActivity.this);
				}
			}
		}
	}	
	
	/**
	 * Keeps SRAM_Preference_SAVE_Strip_CR_LF and StripCRLF both equal to the Wrapping switch, and
	 * speaks the label followed by "on" or "off".
	 */
	private void wrappingCheckedChange(){
		if(Wrapping.isChecked()){
			CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = true;
			CommonClass.StripCRLF = true;
		}else{
			CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
			CommonClass.StripCRLF = false;
		}

		if (!CommonClass.accessibilityEnable(getApplicationContext())) {
			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				if(Wrapping.isChecked()){
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.wrapping)+"on", TextFormattingActivity.this);
				}else{
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.wrapping)+"off", TextFormattingActivity.this);
				}
			}
		}
	}
	
	private void filterDot7CheckedChange(){
		// Only the saved flag is written for this switch; no second runtime field is set alongside
		// it here.
		CommonClass.SRAM_Preference_SAVE_StripCapital = FilterDot7.isChecked();
		if (!CommonClass.accessibilityEnable(getApplicationContext())) {
			if (Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				if(FilterDot7.isChecked()) {
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.filter_dot_7)+"on", TextFormattingActivity.this);
				}else{
					AccessibilityUtil.getInstance().sayMessage(getString(R.string.filter_dot_7)+"off", TextFormattingActivity.this);
				}
			}
		}
	}	
	
	@SuppressWarnings("unused")
	private void checkCheckBox1(){
		if(CommonClass.SRAM_Preference_SAVE_StripCapital){
			FilterDot7.setChecked(true);
		}
		 if (CommonClass.SRAM_Preference_SAVE_Strip_CR_LF) {
			 Wrapping.setChecked(true);
		}
		 if(CommonClass.SRAM_Preference_SAVE_CompressSpace){
			 CompressSpace.setChecked(true);
		}
		 if(CommonClass.SRAM_Preference_SAVE_SpaceBoundary){
			 SplitWord.setChecked(true);
		}
	}	
	
	/**
	 * Sets each switch both ways from its flag, so a switch left on earlier is cleared when its
	 * flag is false.
	 */
	private void checkCheckBox(){
		if(CommonClass.SRAM_Preference_SAVE_StripCapital){
			FilterDot7.setChecked(true);
		}
		else if(!CommonClass.SRAM_Preference_SAVE_StripCapital){
			FilterDot7.setChecked(false);
		}
		 if (CommonClass.SRAM_Preference_SAVE_Strip_CR_LF) {
			 Wrapping.setChecked(true);
		}
		 else if( !CommonClass.SRAM_Preference_SAVE_Strip_CR_LF){
			 Wrapping.setChecked(false);
		}

		 if(CommonClass.SRAM_Preference_SAVE_CompressSpace){
			 CompressSpace.setChecked(true);
		}
		 else if(!CommonClass.SRAM_Preference_SAVE_CompressSpace){
			 CompressSpace.setChecked(false);
		}
		 
		 // Inverted: SpaceBoundary false turns SplitWord on, which matches splitWordCheckedChange
		 // and applyTextSettings.
		 if(!CommonClass.SRAM_Preference_SAVE_SpaceBoundary){
			 SplitWord.setChecked(true);
		}
		 else if(CommonClass.SRAM_Preference_SAVE_SpaceBoundary){
			 SplitWord.setChecked(false);
		}
	}
	
	/**
	 * Writes only the four SRAM_Preference_SAVE flags from the switches; RmvBlnkSpace and
	 * StripCRLF keep whatever the click handlers last set.
	 */
	private void applyTextSettings(){
		if(FilterDot7.isChecked()){
			CommonClass.SRAM_Preference_SAVE_StripCapital = true;
		}	
		else if(!FilterDot7.isChecked()){
			CommonClass.SRAM_Preference_SAVE_StripCapital = false;
		}
		if(Wrapping.isChecked()){
			CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = true;
		}	
		else if(!Wrapping.isChecked()){
			CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
		}
		if(CompressSpace.isChecked()){
			CommonClass.SRAM_Preference_SAVE_CompressSpace = true;
		}	
		else if(!CompressSpace.isChecked()){
			CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
		}
		// Inverted as elsewhere: a checked SplitWord stores SpaceBoundary as false.
		if(SplitWord.isChecked()){
			CommonClass.SRAM_Preference_SAVE_SpaceBoundary = false;
		}	
		else if(!SplitWord.isChecked()){
			CommonClass.SRAM_Preference_SAVE_SpaceBoundary = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the text-to-speech used by sayMessage when this screen is destroyed.
		AccessibilityUtil.getInstance().stopTTS();

	}

	/**
	 * With isChecked true, installs an OnSwipeTouchListener on the root layout and on each switch,
	 * but not on the button. Every listener routes right swipes to setNextSelfVoicingItem, left
	 * swipes to setPreviousSelfVoicingItem and the selected-view click to performFocusValueClick.
	 * The accessibility check is repeated here, so the flag alone does not enable swiping.
	 */
	private void initializeSelfVoicing(boolean isChecked) {
		if (!CommonClass.accessibilityEnable(getApplicationContext()) && isChecked) {
			// Each listener also receives the self-voicing preference as read at the moment it is
			// installed.
			llRootLayout.setOnTouchListener(new OnSwipeTouchListener(TextFormattingActivity.this, Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				@Override
				public void onSwipeRight() {
					setNextSelfVoicingItem();
				}

				@Override
				public void onSwipeLeft() {
					setPreviousSelfVoicingItem();
				}

				// Vertical swipes are ignored by every listener.
				@Override
				public void onSwipeTop() {

				}

				@Override
				public void onSwipeBottom() {

				}

				@Override
				public void onSelectedViewClickEvent() {
					performFocusValueClick();
				}
			});

			// Each switch gets the same routing as the root layout.
			FilterDot7.setOnTouchListener(new OnSwipeTouchListener(TextFormattingActivity.this, Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				@Override
				public void onSwipeRight() {
					setNextSelfVoicingItem();
				}

				@Override
				public void onSwipeLeft() {
					setPreviousSelfVoicingItem();
				}

				@Override
				public void onSwipeTop() {

				}

				@Override
				public void onSwipeBottom() {

				}

				@Override
				public void onSelectedViewClickEvent() {
					performFocusValueClick();
				}
			});

			Wrapping.setOnTouchListener(new OnSwipeTouchListener(TextFormattingActivity.this, Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				@Override
				public void onSwipeRight() {
					setNextSelfVoicingItem();
				}

				@Override
				public void onSwipeLeft() {
					setPreviousSelfVoicingItem();
				}

				@Override
				public void onSwipeTop() {

				}

				@Override
				public void onSwipeBottom() {

				}

				@Override
				public void onSelectedViewClickEvent() {
					performFocusValueClick();
				}
			});

			CompressSpace.setOnTouchListener(new OnSwipeTouchListener(TextFormattingActivity.this, Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				@Override
				public void onSwipeRight() {
					setNextSelfVoicingItem();
				}

				@Override
				public void onSwipeLeft() {
					setPreviousSelfVoicingItem();
				}

				@Override
				public void onSwipeTop() {

				}

				@Override
				public void onSwipeBottom() {

				}

				@Override
				public void onSelectedViewClickEvent() {
					performFocusValueClick();
				}
			});
			SplitWord.setOnTouchListener(new OnSwipeTouchListener(TextFormattingActivity.this, Preferences.getInstance().getPrefBoolean(Preferences.getInstance().pref_is_self_voicing_enabled)) {
				@Override
				public void onSwipeRight() {
					setNextSelfVoicingItem();
				}

				@Override
				public void onSwipeLeft() {
					setPreviousSelfVoicingItem();
				}

				@Override
				public void onSwipeTop() {

				}

				@Override
				public void onSwipeBottom() {

				}

				@Override
				public void onSelectedViewClickEvent() {
					performFocusValueClick();
				}
			});

		}else{
			// Replaces any earlier listener with one that returns false, so every touch stays
			// unconsumed and the views handle it in the normal way.
			llRootLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			CompressSpace.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			FilterDot7.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			Wrapping.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			SplitWord.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

		}
	}

	/**
	 * Moves the highlight forward in the order filterDot7, wrapping, compressSpace, splitWord,
	 * btnOk. It clears the old control's background, focuses and colors the next control, and
	 * speaks its label. From "" the first swipe lands on filterDot7; on btnOk no branch matches,
	 * so further right swipes do nothing.
	 */
	private void setNextSelfVoicingItem() {
		if (selectedFocusedItem.equalsIgnoreCase("")) {
			selectedFocusedItem = "filterDot7";
			FilterDot7.requestFocus();
			FilterDot7.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(FilterDot7.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("filterDot7")) {
			FilterDot7.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "wrapping";
			Wrapping.requestFocus();
			Wrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(Wrapping.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("wrapping")) {
			Wrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "compressSpace";
			CompressSpace.requestFocus();
			CompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(CompressSpace.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("compressSpace")) {
			CompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "splitWord";
			SplitWord.requestFocus();
			SplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(SplitWord.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("splitWord")) {
			SplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "btnOk";
			btnApply.requestFocus();
			// The button takes a drawable instead of a color, and it is announced through the
			// control_selected string with its text as the argument.
			btnApply.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
			AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected, btnApply.getText().toString()), TextFormattingActivity.this);
		}
	}
	/**
	 * Steps backward through the same order; when the highlight is on filterDot7 or "", no branch
	 * matches and it stays where it is.
	 */
	private void setPreviousSelfVoicingItem() {
		if (selectedFocusedItem.equalsIgnoreCase("wrapping")) {
			Wrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "filterDot7";
			FilterDot7.requestFocus();
			FilterDot7.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(FilterDot7.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("compressSpace")) {
			CompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "wrapping";
			Wrapping.requestFocus();
			Wrapping.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(Wrapping.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("splitWord")) {
			SplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
			selectedFocusedItem = "compressSpace";
			CompressSpace.requestFocus();
			CompressSpace.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(CompressSpace.getText().toString(), TextFormattingActivity.this);
		} else if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
			// Restores the button's window-color drawable rather than a transparent color.
			btnApply.setBackground(getResources().getDrawable(R.drawable.button_background_window_color));
			selectedFocusedItem = "splitWord";
			SplitWord.requestFocus();
			SplitWord.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			AccessibilityUtil.getInstance().sayMessage(SplitWord.getText().toString(), TextFormattingActivity.this);
		}
	}
	/**
	 * Clicks the highlighted control through performClick, which for a switch toggles it and runs
	 * the same OnClickListener as a tap, so the flags and speech change as on a tap. With nothing
	 * highlighted, it does nothing.
	 */
	private void performFocusValueClick() {
		if (selectedFocusedItem.equalsIgnoreCase("filterDot7")) {
			FilterDot7.performClick();
		} else if (selectedFocusedItem.equalsIgnoreCase("wrapping")) {
			Wrapping.performClick();
		} else if (selectedFocusedItem.equalsIgnoreCase("compressSpace")) {
			CompressSpace.performClick();
		} else if (selectedFocusedItem.equalsIgnoreCase("splitWord")) {
			SplitWord.performClick();
		} else if (selectedFocusedItem.equalsIgnoreCase("btnOk")) {
			btnApply.performClick();
		}
	}


	/**
	 * Picks one dimension resource for all five controls from Constants.FONT_SIZE; a value that
	 * matches none of the three constants leaves the sizes from the layout.
	 */
	void setFontSize() {
		try {
			// FONT_SIZE 0 = small, 2 = normal, 4 = huge
			if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
				// getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
				// scaling it again.
				FilterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
				Wrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
				CompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
				SplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
				btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
			} else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
				FilterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
				Wrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
				CompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
				SplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
				btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
			} else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
				FilterDot7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
				Wrapping.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
				CompressSpace.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
				SplitWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
				btnApply.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
			}


		} catch (Exception e) {
			// A failure partway leaves the remaining controls at their earlier size and only logs
			// the stack trace.
			e.printStackTrace();
		}
	}

}
