/*
 * Lists WarningItem entries in a RecyclerView with a single layout, each row showing a
 * location>device title with the category, a shortened log time and a status text.
 * onBindViewHolder hands each holder to bindItem, which reads the item through getItem and formats
 * it with formatTitle and trimLogTime. Row clicks go to the OnItemClickListener captured when each
 * holder is created, and setWarnings or addWarnings change the copied list and refresh every row.
 */
package com.fenrevik.pmpspread.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.entity.WarningItem;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.widget.RippleView;

import java.util.ArrayList;
import java.util.List;

public class WarningListAdapter extends RecyclerView.Adapter {
    private int layoutId;

    private List<WarningItem> warnings;
    /**
     * Reused by formatTitle on every bind; it is reset to zero length before each title.
     */
    private StringBuilder textBuilder;
    private OnItemClickListener itemClickListener;
    /**
     * Used to resolve the status text colors.
     */
    private Context context;

    public WarningListAdapter(Context context, List<WarningItem> warningItems) {
        layoutId = R.layout.item_warning_list;
        this.context=context;
        // The given list is copied, so later changes to it do not reach the adapter; it must not
        // be null.
        warnings = new ArrayList<>(warningItems);
        textBuilder = new StringBuilder();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createWarningViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter is declared with the raw holder type, so each holder is cast back to
        // WarningViewHolder.
        bindItem(((WarningViewHolder) viewHolder), position);
    }

    /**
     * The listener passed here is fixed in the holder, so setOnItemClickListener reaches only rows
     * created after it is called.
     */
    public WarningViewHolder createWarningViewHolder(ViewGroup parent, int viewType) {
        return new WarningViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false), itemClickListener);
    }

    /**
     * Builds the location, ">", the device name, four spaces, then the category: location "L1",
     * device "D" and category "C" give "L1>D    C".
     */
    private String formatTitle(String location,String deviceName,String categoryName) {

        if (textBuilder != null) {
            textBuilder.setLength(0);
            textBuilder.append(location).append(">").append(deviceName).append("    ")
                    .append(categoryName);
            String title = textBuilder.toString();
            return title;
        } else {
            return "";
        }
    }

    /**
     * Drops the last three characters of an 18- or 19-character time, keeping 15 or 16; any other
     * non-empty length is returned unchanged, and null or empty becomes "".
     */
    private String trimLogTime(String logTime) {
        if (TextUtils.isEmpty(logTime)) {
            return "";
        } else if(logTime.length()==18) {
            return logTime.substring(0,15);
        } else if(logTime.length()==19) {
            return logTime.substring(0,16);
        }
        return logTime;
    }


    public void bindItem(WarningViewHolder holder, int position) {
        WarningItem item = getItem(position);
        if (item != null) {
            Logger.log("ove", "item = " + item.toString());
            String location = item.getLocation();
            String deviceName = item.getDeviceName();
            String categoryName = item.getCategoryName();
            String logTime = item.getLogTime();
            int isDeal = item.getIsDeal();
            String title=formatTitle(location,deviceName,categoryName);
            holder.locationView.setText(TextUtils.isEmpty(title) ? "" : title);
            logTime=trimLogTime(logTime);
            holder.timeView.setText(TextUtils.isEmpty(logTime) ? "" : logTime);
            // isDeal 1 shows the resolved text in gray, 0 the unresolved text in red, and any
            // other value an unknown-status text, also in red.
            if(isDeal==1) {
                holder.statusView.setText("已解决");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.gray_999));
            }else if(isDeal==0) {
                holder.statusView.setText("未解决");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.red_fd6666));
            }else {
                holder.statusView.setText("未知状态");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.red_fd6666));
            }
        } else {
           // getItem returns null past the end of the list; the row is then blanked.
           clearViews(holder);
        }
    }

    private void clearViews(WarningViewHolder holder) {
        holder.locationView.setText("");
        holder.statusView.setText("");
        holder.timeView.setText("");
        holder.locationView.setText("");
    }

    public WarningItem getItem(int position) {
        if (position < warnings.size()) {
            return warnings.get(position);
        }
        return null;
    }

    /**
     * Replaces all warnings; addWarnings instead appends to the current list, and both refresh
     * every row.
     */
    public void setWarnings(List<WarningItem> warningItems) {
        warnings.clear();
        warnings.addAll(warningItems);
        notifyDataSetChanged();
    }

    public void addWarnings(List<WarningItem> warningItems) {
        warnings.addAll(warningItems);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return warnings.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class WarningViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RippleView rippleView;
        TextView locationView, statusView, timeView;
        private OnItemClickListener clickListener;

        public WarningViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            rippleView = (RippleView) itemView.findViewById(R.id.rippleview_wrapper);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            timeView = (TextView) itemView.findViewById(R.id.tv_warning_time);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position may be RecyclerView.NO_POSITION; it is passed on unchanged.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
