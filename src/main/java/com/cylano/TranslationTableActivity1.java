/*
 * Lets the user pick a translation table shown in a RecyclerView built by TranslationTableAdapter,
 * while the older ListView is still set up but hidden. histrorySwipeItem is the highlighted row,
 * -1 for none. Each move rebuilds the adapter with it, speaks that table's text through
 * AccessibilityUtil and scrolls to it. Row swipes from an ItemTouchHelper, attached in every mode,
 * go to performNextSwipe and performPreviousSwipe; in self-voicing mode, swipes on the root layout
 * and the list do as well. A selection ends in historyItemClickListener, which is given to the
 * adapter as its callback and called by performClickAction. It stores the table's name and
 * language in Constants, returns them as an OK result and finishes.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylano.adapter.TranslationTableAdapter;
import com.cylano.interfaces.HistoryItemClickListener;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;
import com.cylano.utils.SwipeDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranslationTableActivity1 extends Activity implements HistoryItemClickListener {

    private LinearLayout rootLayout;
    ListView translationTableListView;
    String[] TranslationTablelListArr = null;
    /**
     * Parallel to TranslationTablelListArr: the index of a selected row picks the internal name
     * here.
     */
    String[] TranslationTablelNameListArr = null;
    /**
     * Mutable copy of the row texts that feeds the adapter and the spoken messages.
     */
    List<String> translationTableList = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Moved by each swipe; here only the hidden ListView's click listener reads it.
     */
    private int selectedPos = 0;
    private boolean isSwipeDoneOnNext = false, isSwipeDoneOnPrev = false;
    SwipeDetector swipeDetector;
    private TextView title;
    /**
     * Highlighted row index passed to TranslationTableAdapter: -1 until a row is reached, then
     * kept between 0 and the table count minus one.
     */
    private int histrorySwipeItem = -1;
    public static String SELECTED_TRANSLATION_TABLE_STR = "";

    // The on-click listener for the translation table list
    private AdapterView.OnItemClickListener mTranslationTableClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if(isSwipeDoneOnPrev) {
                parent.getChildAt(selectedPos + 1).setBackgroundColor(getResources().getColor(R.color.colorWhite));
                parent.getChildAt(selectedPos).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }else if(isSwipeDoneOnNext) {
                parent.getChildAt(selectedPos - 1).setBackgroundColor(getResources().getColor(R.color.colorWhite));
                parent.getChildAt(selectedPos).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }else {
                // Get the language text shown in the clicked row
                String info = ((TextView) v).getText().toString();
                String translationTable = info + " Selected.";
                // The clicked position indexes the name array, so both arrays share one order.
                Constants.CurrentTranslationTableName = TranslationTablelNameListArr[position];
                Constants.CurrentTranslationTableLanguage = info;
                OnlineModeFragment.txtTranslationTable.setText(info);

                // Create the result Intent and include the selection
                Intent intent = new Intent();
                intent.putExtra(SELECTED_TRANSLATION_TABLE_STR, translationTable);

                // Set result and finish this Activity
                setResult(Activity.RESULT_OK, intent);
                finish();

            }

        }
    };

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
        // Example: a 1000 by 600 visible frame gives a 900 by 540 window.
        getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.height() * 0.9f));

        // Window features have to be requested before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Outside touches do not close the window, so it ends only by a selection or by Back.
        this.setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_translation_table_list);

        // With the remote connection preference false, the title's parent is recoloured; either
        // may be absent, hence the checks.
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

        recyclerView = (RecyclerView) findViewById(R.id.rv_tranlation_table);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        title = (TextView)findViewById(R.id.title_translation_tables);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);

        swipeDetector = new SwipeDetector();

        // Initialize the adapter and the translation table arrays
        ArrayAdapter<String> TranslationTablelAdapter = new ArrayAdapter<String>(this, R.layout.translation_table_name);
        TranslationTablelListArr = getResources().getStringArray(R.array.TranslationTablelList);
        TranslationTablelNameListArr = getResources().getStringArray(R.array.TranslationTablelNameList);

        // A new ArrayList is used so the list is separate from the resource array.
        translationTableList = new ArrayList<>(Arrays.asList(TranslationTablelListArr));

        // Find and set up the translation table list
        ListView translationTablelListView = (ListView) findViewById(R.id.tranlation_tables);
        this.translationTableListView = translationTablelListView;
        translationTablelListView.setAdapter(TranslationTablelAdapter);
        translationTablelListView.setOnTouchListener(swipeDetector);
        translationTablelListView.setOnItemClickListener(mTranslationTableClickListener);
        // The hidden list still gets its rows; an empty resource array leaves one placeholder row
        // there.
        TranslationTablelAdapter.addAll(TranslationTablelListArr);
        if (TranslationTablelAdapter.getCount() <= 0) {
            TranslationTablelAdapter.add(getResources().getText(R.string.none_table).toString());
        }

        translationTablelListView.setFocusable(true);
        translationTablelListView.requestFocus();
        translationTablelListView.setFocusableInTouchMode(true);
        // Rows are shown through the RecyclerView instead, though setSelfVoicing still attaches
        // listeners to this hidden list.
        translationTablelListView.setVisibility(View.GONE);
        // Without self-voicing, no row is highlighted. With it, the first row is highlighted and
        // read aloud; get(0) needs at least one table in the resource array.
        if((CommonClass.accessibilityEnable(getApplicationContext())) || (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled") == false)) {
           setAdapter();
        } else {
            histrorySwipeItem = 0;
            setAdapter();
            AccessibilityUtil.getInstance().sayMessage(translationTableList.get(histrorySwipeItem), this);
        }

        // Runs after rootLayout and the list are found, since it sets listeners on both.
        setSelfVoicing();

        // Swiping right moves to the next table, swiping left to the previous one
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The direction, not the swiped row, decides: right moves the highlight to the
                // next index and left to the previous one.
                if(direction == ItemTouchHelper.RIGHT) {
                    performNextSwipe();
                }else if(direction == ItemTouchHelper.LEFT) {
                    performPreviousSwipe();
                }
            }
        }).attachToRecyclerView(recyclerView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech is stopped so that reading does not go on after the screen closes.
        AccessibilityUtil.getInstance().stopTTS();
    }

    /**
     * Stops any speech in progress.
     */
    private void doDiscovery() {
        AccessibilityUtil.getInstance().stopTTS();
    }



    private void setSelfVoicing() {
        // Listeners returning false consume nothing, so events reach the views' normal handling;
        // otherwise swipes and taps drive the highlight.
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

                // A tap recognised by OnSwipeTouchListener selects the highlighted row.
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
        selectedPos++;
        // With no row reached yet, the index is first set to 0 and then advanced, so the first
        // swipe lands on row 1: -1 becomes 0, then 1 when there are at least two tables.
        if(histrorySwipeItem == -1){
            histrorySwipeItem = 0;
        }
        // The index stops at the last row. With 4 tables, a swipe from row 3 stays at 3 and says
        // it again.
        if(histrorySwipeItem < TranslationTablelListArr.length - 1){
            histrorySwipeItem ++;
        }
        // With one table the index stays 0 and fails the greater-than-zero test, so nothing is
        // rebuilt or spoken.
        if(histrorySwipeItem > 0 && histrorySwipeItem < TranslationTablelListArr.length) {
            setAdapter();
            // The adapter is rebuilt before speaking so the new highlight shows, and then the list
            // scrolls to keep it visible.
            AccessibilityUtil.getInstance().sayMessage(translationTableList.get(histrorySwipeItem), this);
            recyclerView.scrollToPosition(histrorySwipeItem);
        }
    }

    private void performPreviousSwipe() {
        selectedPos--;
        // The index stops at the first row, which is rebuilt and said again. Before any row is
        // reached (-1) nothing is rebuilt or spoken.
        if(histrorySwipeItem > 0){
            histrorySwipeItem --;
        }

        if(histrorySwipeItem >= 0) {
            // Example: from row 2 a swipe back rebuilds with row 1 highlighted, speaks it and
            // scrolls to it.
            setAdapter();
            AccessibilityUtil.getInstance().sayMessage(translationTableList.get(histrorySwipeItem), this);
            recyclerView.scrollToPosition(histrorySwipeItem);
        }
    }

    private void performClickAction() {
        isSwipeDoneOnNext = false;
        isSwipeDoneOnPrev = false;
        // The highlighted index and its text are passed on; in self-voicing mode
        // historyItemClickListener reads them again from histrorySwipeItem.
        historyItemClickListener(Integer.toString(histrorySwipeItem), translationTableList.get(histrorySwipeItem));
    }

    private void setAdapter(){
        // Each call makes a new layout manager and a new adapter carrying the current highlight
        // index; an empty list leaves the RecyclerView unchanged.
        try {

            if(translationTableList.size() != 0){

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TranslationTableActivity1.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                TranslationTableAdapter adapter = new TranslationTableAdapter(this, translationTableList,this, histrorySwipeItem);
                recyclerView.setAdapter(adapter);
            }

        }catch (Exception e){
            // Failures are only printed, so a throw before setAdapter leaves the previous adapter
            // in place.
            e.printStackTrace();
        }
    }

    @Override
    public void historyItemClickListener(String idStr, String value) {
        // Without self-voicing, idStr is the tapped row and becomes the highlight. With
        // self-voicing, both arguments are replaced by the highlighted row, so the row read aloud
        // is the one chosen.
        if((CommonClass.accessibilityEnable(getApplicationContext())) || (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled") == false)) {
            histrorySwipeItem = Integer.parseInt(idStr);
        }else {
            idStr = Integer.toString(histrorySwipeItem);
            value = translationTableList.get(histrorySwipeItem);
        }
        // Rebuilding shows the final highlight before the screen finishes.
        setAdapter();
        String info = value;
        String translationTable = info + " Selected.";
        // idStr has to parse as an int within the name array. Example: "2" stores
        // TranslationTablelNameListArr[2].
        Constants.CurrentTranslationTableName = TranslationTablelNameListArr[Integer.parseInt(idStr)];
        Constants.CurrentTranslationTableLanguage = info;
        // The static view has to be assigned before a selection or this line throws.
        OnlineModeFragment.txtTranslationTable.setText(info);

        // Create the result Intent and include the selection
        Intent intent = new Intent();
        // A row reading X returns "X Selected."
        intent.putExtra(SELECTED_TRANSLATION_TABLE_STR, translationTable);

        // Set result and finish this Activity
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void historyItemClickListenerForTranslation(String value, String mWrittenContent) {

    }

}
