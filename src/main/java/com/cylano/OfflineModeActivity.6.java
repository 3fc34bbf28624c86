package com.cylano;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

/**
 * Screen of navigation buttons for offline mode. How touches are handled depends on whether self
 * voicing is on, as set up in setViewsOnSelfVoicing.
 */
public class OfflineModeActivity extends AppCompatActivity {

    /**
     * Receives swipes that start outside any button while self voicing is active.
     */
    LinearLayout llRootLayout;
    /**
     * These fields and llRootLayout must all be bound to views before setViewsOnSelfVoicing runs,
     * or its setOnTouchListener calls throw NullPointerException. A button added here must also be
     * added to both branches of that method.
     */
    AppCompatButton btnBrowse, btnNextPan20Char, btnPrePan20Char, btnNextParagraph_Line, btnPreParagraph_Line, btnNextCharacter, btnPreCharacter,
            btnNextWord, btnPreWord, btnNextPage, btnPrePage, btnNextPrecentage, btnPrePrecentage, btnFindText, btnTopOfFile, btnEndOfFile;

    /**
     * Installs one touch listener on the root layout and one on each button. A view holds only one
     * OnTouchListener, so each call replaces whatever an earlier call installed. Calling this
     * again after the accessibility state or the preference changes therefore switches modes.
     */
    private void setViewsOnSelfVoicing() {
        // Swipe navigation is used only when the app's own voicing replaces the system accessibility service
        if (!CommonClass.accessibilityEnable(this) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            // The flag passed in is the preference that was just tested, so it is true unless the
            // preference changes between the two reads. Each view gets its own listener instance
            // with the same actions. A right swipe calls nextSpeechItem, a left swipe calls
            // previousSpeechItem, and a click on the selected view calls clickedItemOperation.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    nextSpeechItem();
                }

                @Override
                public void onSwipeLeft() {
                    previousSpeechItem();
                }

                // Vertical swipes have no action on this screen.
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

            // Each button needs its own copy of the swipe listener. A button is clickable and
            // takes the touch sequence that starts on it, so the layout's listener never sees that
            // sequence. Without this, a swipe that begins on a button would not move between
            // speech items.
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
            // Same listener as btnBrowse. Every remaining button repeats it unchanged.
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
            // These listeners return false, so they consume nothing and each view's own touch
            // handling runs as usual, including pressed state and clicks. They also overwrite any
            // swipe listener left over from an earlier call made in self-voicing mode.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            // Every button in the swipe branch must also appear here. A button left out would keep
            // its swipe listener after self voicing is turned off or the accessibility service is
            // enabled.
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
}
