/*
 * Displays a list of UserRoomsList entries as rows of item_history_layout, each showing the
 * entry's full name. onCreateViewHolder inflates a row, and its holder looks up the three views
 * once. onBindViewHolder then fills in the name, sizes both text views from the global
 * Constants.FONT_SIZE, may highlight the row at index pos, and wires a tap that reports the
 * entry's room public id and full name to the listener. The list, listener and pos are set once in
 * the constructor and read on every bind and tap.
 */
package com.cylano.adapter;

import android.content.Context;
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
import com.cylano.models.UserRoomsList;
import com.cylano.utils.Preferences;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private List<UserRoomsList> historyItemModelList;
    private HistoryItemClickListener listener;
    /**
     * Index of the row painted with colorPrimary when highlighting applies. Any value outside 0 to
     * size minus one leaves every row transparent.
     */
    private int pos = 0;
    Context context;

    /**
     * Only the reference to the list is stored, so later changes the caller makes to that list are
     * read on the next bind or tap.
     */
    public HistoryAdapter(Context context, List<UserRoomsList> historyItemModelList, HistoryItemClickListener listener, int pos) {
        this.context = context;
        this.historyItemModelList = historyItemModelList;
        this.listener = listener;
        this.pos = pos;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_layout, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int position) {
        holder.userName.setText(historyItemModelList.get(position).getFullName());

        // getDimension returns a size already converted to pixels, so it is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time. If FONT_SIZE matches none of the
        // three constants, both sizes stay as the layout or an earlier bind of this recycled
        // holder left them.
        if(Constants.FONT_SIZE == Constants.SMALLEST_FONT){
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_font));
            holder.tvHistoryStudentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_font));
        } else if(Constants.FONT_SIZE == Constants.NORMAL_FONT){
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.normal_font));
            holder.tvHistoryStudentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.normal_font));
        } else if(Constants.FONT_SIZE == Constants.LARGEST_FONT){
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.huge_font));
            holder.tvHistoryStudentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.huge_font));
        }

        // Highlight the selected item when the app's own voicing is on and system accessibility is off
        if (!CommonClass.accessibilityEnable(context) && Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
            // For example, with pos 2 and five entries, row 2 gets colorPrimary and rows 0, 1, 3
            // and 4 get transparent. When the outer test fails, neither color is set and the row
            // keeps whatever background it already had.
            if (position == pos) {
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        holder.rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the position captured when the row was bound, and the list is read
                // again at tap time to get both values.
                listener.historyItemClickListener(historyItemModelList.get(position).getRoomPublicId(),
                        historyItemModelList.get(position).getFullName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return historyItemModelList.size();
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
