/*
 * Displays a list of strings as rows of item_translation_table_layout, with each string shown in
 * black. Binding applies the text size chosen by Constants.FONT_SIZE and, when the app's own
 * voicing is on and system accessibility is off, marks the row whose index equals pos with
 * colorPrimary. A tap hands the fixed label "Paired Devices" and the tapped string to the
 * listener. The list, listener and pos are supplied once by the constructor and then read during
 * binding and on each tap.
 */
package com.cylano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.interfaces.HistoryItemClickListener;
import com.cylano.utils.Preferences;

import java.util.List;

public class PairedDeviceAdapter extends RecyclerView.Adapter<PairedDeviceAdapter.HistoryViewHolder> {
    private List<String> pairedDevicesList;
    private HistoryItemClickListener listener;
    /**
     * Index of the row to highlight. The default 0 is always replaced by the constructor argument.
     */
    private int pos = 0;
    Context context;

    public PairedDeviceAdapter(Context context, List<String> pairedDevicesList, HistoryItemClickListener listener, int pos) {
        this.context = context;
        this.pairedDevicesList = pairedDevicesList;
        this.listener = listener;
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
        // Black is set on every bind, so the text color does not depend on what the layout or a
        // previous bind used.
        holder.userName.setTextColor(Color.BLACK);
        holder.userName.setText(pairedDevicesList.get(position));

        // getDimension already yields pixels, so the size is passed with COMPLEX_UNIT_PX. For
        // example, FONT_SIZE equal to SMALLEST_FONT gives both views small_font. An unmatched
        // value leaves the sizes unchanged.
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

        // Highlight the selected item when the app's own voicing is on and system accessibility is off
        if (!CommonClass.accessibilityEnable(context) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            // For example, with pos 1 and three devices, row 1 is colorPrimary and rows 0 and 2
            // are transparent. Without highlighting, no background is set.
            if (position == pos) {
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        holder.rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label "Paired Devices" is the same for every row. The tapped string is
                // looked up with the bound position when the tap happens.
                listener.historyItemClickListener("Paired Devices",
                        pairedDevicesList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list's size at the time of each call sets the row count.
        return pairedDevicesList.size();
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
