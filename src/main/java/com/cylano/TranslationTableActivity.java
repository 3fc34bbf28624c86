/*
 * Lets the user pick a translation table from a list shown in a window sized to 90% of the visible
 * display. A plain tap on a row stores that row's internal name and language in Constants, shows
 * the language in OnlineModeFragment's text view, returns it as an OK result and finishes. Backing
 * out keeps the CANCELED result set in onCreate. When CommonClass.accessibilityEnable is false and
 * the self-voicing preference is true, swipe listeners move selectedPos and fire simulated clicks
 * on the list. The two swipe flags make the shared click listener only move the highlight, until
 * performClickAction clears them and the simulated click selects the row.
 */
package com.cylano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;
import com.cylano.utils.SwipeDetector;

public class TranslationTableActivity extends Activity {

    private LinearLayout rootLayout;
    ListView translationTableListView;
    /**
     * Row texts from R.array.TranslationTablelList. A click's row position also indexes
     * TranslationTablelNameListArr, so both arrays have to keep the same order, and the name array
     * needs at least as many entries.
     */
    String[] TranslationTablelListArr = null;
    String[] TranslationTablelNameListArr = null;

    /**
     * Row reached by swiping; it starts at 0, and the swipe methods keep it between 0 and the
     * table count minus one.
     */
    private int selectedPos = 0;
    /**
     * At most one flag is set, by the last swipe. They stay set until performClickAction clears
     * them, and while either is set onItemClick only recolours rows.
     */
    private boolean isSwipeDoneOnNext = false, isSwipeDoneOnPrev = false;
    SwipeDetector swipeDetector;
    private TextView title;
    /**
     * Extra key under which the result text is put.
     */
    public static String SELECTED_TRANSLATION_TABLE_STR = "";

    // The on-click listener for the translation table list
    private AdapterView.OnItemClickListener mTranslationTableClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A swipe back clears the row after selectedPos and colours selectedPos. A swipe
            // forward does the same from the row before it.
            if(isSwipeDoneOnPrev) {
                setRowColour(parent, selectedPos + 1, R.color.colorWhite);
                setRowColour(parent, selectedPos, R.color.colorPrimary);
            }else if(isSwipeDoneOnNext) {
                setRowColour(parent, selectedPos - 1, R.color.colorWhite);
                setRowColour(parent, selectedPos, R.color.colorPrimary);
            }else {
                // Get the language text shown in the clicked row
                String info = ((TextView) v).getText().toString();
                String translationTable = info + " Selected.";
                // Example: a tap on row 2 stores TranslationTablelNameListArr[2] as the current
                // table name.
                Constants.CurrentTranslationTableName = TranslationTablelNameListArr[position];
                Constants.CurrentTranslationTableLanguage = info;
                // txtTranslationTable is a static view, so it has to be assigned before a row is
                // chosen or this line throws.
                OnlineModeFragment.txtTranslationTable.setText(info);

                // Create the result Intent and include the selection
                Intent intent = new Intent();
                // A row reading X is returned as "X Selected."
                intent.putExtra(SELECTED_TRANSLATION_TABLE_STR, translationTable);

                // Set result and finish this Activity
                setResult(Activity.RESULT_OK, intent);
                finish();

            }

        }
    };

    /**
     * A list's children are only its shown rows, counted from the first shown one; a row that is
     * not shown has no view to colour.
     */
    private void setRowColour(AdapterView<?> parent, int position, int colour) {
        // Example: with row 3 the first shown one, position 5 is child 2.
        View row = parent.getChildAt(position - parent.getFirstVisiblePosition());
        if (row != null)
            row.setBackgroundColor(getResources().getColor(colour));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Size the dialog to 90% of the visible display frame
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.activity_translation_table_list, null);
        layout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.9f));
        // Example: a 1000 by 600 frame gives a 900 by 540 window; the int casts drop any fraction.
        getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.height() * 0.9f));

        // Touches outside the window do not close it, so the screen ends only by a selection or by
        // Back.
        this.setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_translation_table_list);

        // When the remote connection preference is false, the window title's parent is recoloured;
        // the title view and its parent are checked because a window need not have them.
        if(Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode") ==  false) {
            View view = getWindow().findViewById(android.R.id.title);
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof View) {
                    View parentView = (View)parent;
                    parentView.setBackgroundColor(getResources().getColor(R.color.student_actionbar_color));
                }
            }
        }

        rootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        title = (TextView)findViewById(R.id.title_translation_tables);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);

        // A view keeps only one touch listener, so setSelfVoicing later replaces this detector on
        // the list.
        swipeDetector = new SwipeDetector();

        // Initialize the adapter and the translation table arrays
        ArrayAdapter<String> TranslationTablelAdapter = new ArrayAdapter<String>(this, R.layout.translation_table_name);
        TranslationTablelListArr = getResources().getStringArray(R.array.TranslationTablelList);
        TranslationTablelNameListArr = getResources().getStringArray(R.array.TranslationTablelNameList);

        // Find and set up the translation table list
        ListView translationTablelListView = (ListView) findViewById(R.id.tranlation_tables);
        this.translationTableListView = translationTablelListView;
        translationTablelListView.setAdapter(TranslationTablelAdapter);
        translationTablelListView.setOnTouchListener(swipeDetector);
        translationTablelListView.setOnItemClickListener(mTranslationTableClickListener);
        // Rows are added after the adapter is set, and ArrayAdapter notifies the list of the
        // change. An empty resource array leaves a single placeholder row.
        TranslationTablelAdapter.addAll(TranslationTablelListArr);
        if (TranslationTablelAdapter.getCount() <= 0) {
            TranslationTablelAdapter.add(getResources().getText(R.string.none_table).toString());
        }

        translationTablelListView.setFocusable(true);
        translationTablelListView.requestFocus();
        translationTablelListView.setFocusableInTouchMode(true);

        // Must run after rootLayout and translationTableListView are found, since it sets
        // listeners on both.
        setSelfVoicing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech is stopped so that text read on this screen does not go on after it closes.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Stops any speech in progress.
     */
    private void doDiscovery() {
        AccessibilityUtil.getInstance().stopTTS();
    }



    private void setSelfVoicing() {
        // Listeners returning false consume nothing, so taps reach the list's own click handling;
        // the else branch turns swipes into navigation instead.
        if((CommonClass.accessibilityEnable(getApplicationContext())) || (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled") == false)) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            translationTableListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } else {
            rootLayout.setOnTouchListener(new OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                public void onSwipeRight() {
                    performNextSwipe();
                }
                public void onSwipeLeft() {
                    performPreviousSwipe();
                }

                // A tap recognised by OnSwipeTouchListener selects the row at selectedPos.
                public void onSelectedViewClickEvent() {
                    performClickAction();

                }

                // Vertical swipes are ignored.
                public void onSwipeTop() {
                }
                public void onSwipeBottom() {
                }
            });

            translationTableListView.setOnTouchListener(new OnSwipeTouchListener(this,Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {

                public void onSwipeRight() {
                    performNextSwipe();
                }
                public void onSwipeLeft() {
                    performPreviousSwipe();
                }

                public void onSelectedViewClickEvent() {
                    performClickAction();

                }

                public void onSwipeTop() {
                }
                public void onSwipeBottom() {
                }
            });
        }

    }

    private void performNextSwipe() {
        // The position stops at the last row, so clicks are only simulated for positions 1 to
        // length-1. With 5 tables that is positions 1 to 4.
        if(selectedPos < TranslationTablelListArr.length - 1) {
            selectedPos++;
            // Flags are set before the simulated click so that onItemClick takes the recolour
            // branch.
            isSwipeDoneOnPrev = false;
            isSwipeDoneOnNext = true;
            // The view comes from a fresh getView call, not from the shown row. Example: from row
            // 1 the click recolours row 1 white and row 2 primary.
            translationTableListView.performItemClick(translationTableListView.getAdapter().getView(selectedPos, null, null), selectedPos, translationTableListView.getAdapter().getItemId(selectedPos));
        }
    }

    private void performPreviousSwipe() {
        // The lower bound is the first row, so a swipe back can reach position 0 and stops there.
        if(selectedPos > 0) {
            // Example: from row 2 a swipe back recolours row 2 white and row 1 primary.
            selectedPos--;
            isSwipeDoneOnPrev = true;
            isSwipeDoneOnNext = false;
            translationTableListView.performItemClick(translationTableListView.getAdapter().getView(selectedPos, null, null), selectedPos, translationTableListView.getAdapter().getItemId(selectedPos));
        }
    }

    private void performClickAction() {
        // Both flags are cleared so the simulated click takes the selection branch, which casts
        // the view to TextView; the row layout's root therefore has to be a TextView.
        isSwipeDoneOnNext = false;
        isSwipeDoneOnPrev = false;
        translationTableListView.performItemClick(translationTableListView.getAdapter().getView(selectedPos, null, null), selectedPos, translationTableListView.getAdapter().getItemId(selectedPos));
    }
}
