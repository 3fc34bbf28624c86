/*
 * Displays a list of strings as rows of item_translation_table_layout in black text, logging each
 * item as it is bound. Three constructors cover different callers: only the first supplies a click
 * listener, and the third also stores a FragmentActivity. Binding sizes the text from
 * Constants.FONT_SIZE and, when the app's own voicing is on and system accessibility is off, gives
 * the row at index pos colorPrimary and every other row a transparent background. A tap reports
 * the row's index and text to the listener, but only if one was given.
 */
package com.cylano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.interfaces.HistoryItemClickListener;
import com.cylano.utils.Preferences;

import java.util.List;

public class TranslationTableAdapter extends RecyclerView.Adapter<TranslationTableAdapter.HistoryViewHolder> {
    private List<String> translationTableItemList;
    /**
     * Stays null when either of the last two constructors is used, which is why the tap handler
     * checks it before calling.
     */
    private HistoryItemClickListener listener;
    private FragmentActivity activity;
    /**
     * Row index to highlight. Rows are compared with it as plain integers, so a value outside 0 to
     * size minus one highlights nothing.
     */
    private int pos = 0;
    Context context;


    /**
     * The only constructor that sets a listener. The list reference is stored as given, not
     * copied.
     */
    public TranslationTableAdapter(Context context, List<String> translationTableItemList, HistoryItemClickListener listener, int pos) {
        this.context = context;
        this.translationTableItemList = translationTableItemList;
        this.listener = listener;
        this.pos = pos;

    }

    /**
     * Leaves both the listener and the activity null, so rows show and highlight but taps report
     * nothing.
     */
    public TranslationTableAdapter(FragmentActivity context, List<String> translationTableItemList, int pos) {
        this.context = context;
        this.translationTableItemList = translationTableItemList;
        this.pos = pos;

    }

    /**
     * The same FragmentActivity type is accepted both as the context and as the stored activity,
     * and no listener is set.
     */
    public TranslationTableAdapter(FragmentActivity context, List<String> translationTableItemList, FragmentActivity activity, int pos) {
        this.context = context;
        this.translationTableItemList = translationTableItemList;
        this.activity = activity;
        this.pos = pos;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_translation_table_layout, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int position) {
        // Writes each bound item's text to the log at error level under the tag TTAdapter.
        Log.e("TTAdapter", ":::>>>" + translationTableItemList.get(position));
        holder.userName.setTextColor(Color.BLACK);
        holder.userName.setText(translationTableItemList.get(position));
        // Because getDimension returns pixels, the size is applied with COMPLEX_UNIT_PX. When
        // FONT_SIZE equals NORMAL_FONT, both views get normal_font. When FONT_SIZE matches none of
        // the three constants, the earlier sizes stay in place.
        if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_font));
            holder.tvHistoryStudentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_font));
        } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.normal_font));
            holder.tvHistoryStudentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.normal_font));
        } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.huge_font));
            holder.tvHistoryStudentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.huge_font));
        }
        // This is the same test the other list adapters use to decide on highlighting. When it is
        // false, no background is set, so a recycled row keeps its last color.
        if (!CommonClass.accessibilityEnable(context) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            Log.e("TranslationTableAdapter", "::>>>");
            // For example, with pos 3 and six items, row 3 logs "if enter" and turns colorPrimary,
            // while the other five log "else enter" and turn transparent.
            if (position == pos) {
                Log.e("TranslationTableAdapter", "::>>>if enter");
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                Log.e("TranslationTableAdapter", "::>>>else enter");
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        holder.rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the row index as a decimal string, e.g. the fourth row
                // sends "3"; the second is that row's text.
                // Only the first constructor takes a listener; built with the others, a tap does nothing.
                if (listener != null)
                    listener.historyItemClickListener(Integer.toString(position), translationTableItemList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the current size of the list, so an empty list binds nothing.
        return translationTableItemList.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView userName, tvHistoryStudentLabel;
        RelativeLayout rlHistory;

        private HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.txt_history_name);
            rlHistory = itemView.findViewById(R.id.rl_history);
            tvHistoryStudentLabel = itemView.findViewById(R.id.txt_name);
        }
    }

}
