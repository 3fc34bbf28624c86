/*
 * Displays a list of strings as rows of item_translation_table_layout, each row's text being one
 * string drawn in black. On each bind the text size follows Constants.FONT_SIZE, and the row at
 * index pos may be highlighted when the app's own voicing applies. A tap sends the fixed label
 * "New Devices" together with that row's string to the listener. The holder finds its views once,
 * and the same holder is refilled with new data as rows scroll.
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

public class NewDeviceAdapter extends RecyclerView.Adapter<NewDeviceAdapter.HistoryViewHolder> {
    private List<String> newScannedDevices;
    private HistoryItemClickListener listener;
    /**
     * Index of the highlighted row, fixed by the constructor. A value outside the list's range
     * highlights nothing.
     */
    private int pos = 0;
    Context context;

    public NewDeviceAdapter(Context context, List<String> newScannedDevices, HistoryItemClickListener listener, int pos) {
        this.context = context;
        this.newScannedDevices = newScannedDevices;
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
        // The text color is set to black on every bind rather than left to the layout, so a
        // recycled holder always shows black text here.
        holder.userName.setTextColor(Color.BLACK);
        holder.userName.setText(newScannedDevices.get(position));
        // The sizes come from getDimension in pixels, hence COMPLEX_UNIT_PX. For example, when
        // FONT_SIZE equals LARGEST_FONT, both views get huge_font. When no branch matches, the
        // previous sizes remain.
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
            // With pos 0, only the first row turns colorPrimary. If highlighting does not apply,
            // the background is left untouched.
            if (position == pos) {
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.rlHistory.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        holder.rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the literal "New Devices" for every row, so the listener
                // can tell which list the tap came from only by this label. The second argument is
                // the string at the position captured when the row was bound.
                listener.historyItemClickListener("New Devices",
                        newScannedDevices.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size, so an empty list gives an empty view.
        return newScannedDevices.size();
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
