/*
 * Shows one RecyclerView list built from two data lists: OperatingStatusDetails rows first, then
 * PowerOutlet rows, with getItem mapping a position into whichever list it falls in. Layout
 * resource ids double as view types: position 0 always gets the top layout with an optional
 * switch, other detail positions get the detail layout, and the rest get the outlet layout. Detail
 * titles and values are colored segment by segment through one shared SpannableStringBuilder and
 * four color spans built in the constructor. Switch changes and outlet clicks go to listeners
 * supplied by the caller, and the setters refill the lists and then refresh every row.
 */
package com.fenrevik.pmpspread.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.entity.OperatingStatusDetails;
import com.fenrevik.pmpspread.entity.PowerOutlet;
import com.fenrevik.pmpspread.util.ErrorUtil;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.CircleImageView;
import com.fenrevik.pmpspread.widget.RippleView;
import com.fenrevik.pmpspread.widget.SwitchButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OperatingStatusDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout resource ids, also returned by getItemViewType as the view types, so
     * onCreateViewHolder and onBindViewHolder compare against them to pick the holder class.
     */
    private int detailLayoutId;
    private int detailTopLayoutId;
    private int outletLayoutId;
    private OnItemClickListener itemClickListener;
    /**
     * Reused by bindTitleText and bindValueText on every bind; each clears it before appending, so
     * its contents belong only to the row being bound.
     */
    private SpannableStringBuilder textBuilder;
    private ForegroundColorSpan startColorSpan, middleColorSpan, endColorSpan, grayColorSpan;
    /**
     * Handed to each SwitchViewHolder when it is created; receives the top row's switch changes.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * When false, binding the top row stops before touching the switch, leaving whatever
     * visibility and checked state the holder already had.
     */
    private boolean switchEnabled = true;
    protected List<OperatingStatusDetails> details;
    /**
     * Stays null when the constructor gets a null or empty outlet list; getItemCount and
     * setDetailsAndOutlets check for that.
     */
    private List<PowerOutlet> outlets;

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // For the top row the starting switch state is read from item 0 at creation: a value of
        // "0" or "1" becomes that status and shows the switch, anything else becomes -1 and hides
        // it.
        if (viewType == detailTopLayoutId) {
            // 如果是第一个item，加开关
            OperatingStatusDetails topDetail = (OperatingStatusDetails) getItem(0);
            if(topDetail != null) {
                String value=topDetail.getValue();
                if("0".equals(value)||"1".equals(value)) {
                    return new SwitchViewHolder(
                            LayoutInflater.from(viewGroup.getContext()).inflate(detailTopLayoutId, viewGroup, false),
                            checkedChangeListener,Integer.valueOf(value));
                }

            }
            return new SwitchViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(detailTopLayoutId, viewGroup, false),
                    checkedChangeListener,-1);
        } else if (viewType == detailLayoutId) {
            return new DetailViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(detailLayoutId, viewGroup, false));
        }
        return new PowerOutletViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(outletLayoutId, viewGroup, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position, so it must agree with getItemViewType for the
        // holder casts below to hold.
        int type = getItemViewType(position);
        if (type == detailLayoutId) {
            DetailViewHolder holder = (DetailViewHolder) viewHolder;
            OperatingStatusDetails detail = (OperatingStatusDetails) getItem(position);
            if(detail!=null) {
                bindTitleText(holder,detail.getName());
                bindValueText(holder,detail.getValue());
                // Holders are recycled between rows, so the bottom divider is hidden on the last
                // detail row and restored on any other row that had it hidden.
                if (position == details.size() - 1) {
                    holder.bottomLineView.setVisibility(View.INVISIBLE);
                } else if (holder.bottomLineView.getVisibility() == View.INVISIBLE) {
                    holder.bottomLineView.setVisibility(View.VISIBLE);
                }
            }else{
                holder.titleView.setText("");
                holder.valueView.setText("");
            }
        } else if(type==detailTopLayoutId) {
            SwitchViewHolder holder = (SwitchViewHolder) viewHolder;
            OperatingStatusDetails serverInfoModel = (OperatingStatusDetails) getItem(position);
            String title=serverInfoModel.getName();
            String value=serverInfoModel.getValue();
            // The switch is shown only when the top item is named Di (case ignored) and has a
            // value; a value that fails to parse is reported through ErrorUtil and left as -1,
            // which hides it.
            if("Di".equalsIgnoreCase(title)&& !TextUtils.isEmpty(value)) {
                int switchStatus=-1;
                try {
                    switchStatus=Integer.parseInt(value);
                } catch (Exception e){
                    ErrorUtil.handle(e);
                }
                // Returning here leaves the switch exactly as the constructor or an earlier bind
                // set it.
                if (!switchEnabled) {
                    return;
                }
                if(switchStatus!=-1) {
                    holder.switchContainer.setVisibility(View.VISIBLE);
                    holder.switchButton.setVisibility(View.VISIBLE);
                    // Here a status of 1 means checked, as in the holder constructor. The NoEvent
                    // setter does not call the listener.
                    holder.switchButton.setCheckedImmediatelyNoEvent(switchStatus==1);
                }else{
                    holder.switchContainer.setVisibility(View.GONE);
                    holder.switchButton.setVisibility(View.GONE);
                }
            }else {
                holder.switchContainer.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.GONE);
            }


        }else {
            PowerOutletViewHolder holder = (PowerOutletViewHolder) viewHolder;
            PowerOutlet item = (PowerOutlet) getItem(position);
            if (item != null) {
                Logger.log("ove", "item = " + item.toString());
                String title = item.getDevice_desc();
                double value = item.getCoilout_ep();
                int isOpen = item.getDi();
                Logger.log("ove", "title = " + title + "value = " + value + "isOpen = " + isOpen);
                holder.titleView.setText(TextUtils.isEmpty(title)?"":title);
                // A value of -1 hides the value text and removes the price line from the layout.
                if (value==-1) {
                    holder.valueView.setVisibility(View.INVISIBLE);
                    holder.priceView.setVisibility(View.GONE);
                } else {
                    holder.valueView.setVisibility(View.VISIBLE);
                    holder.valueView.setText(String.valueOf(value));
                    holder.priceView.setVisibility(View.VISIBLE);
                    // The price multiplies the value by the stored setting_price, which must parse
                    // as a double, and formats with grouping and two decimals: value 2000 at price
                    // "0.75" gives 1,500.00.
                    String priceText=PreferenceUtil.getInstance().getString("setting_price");
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                   holder.priceView.setText("费用总计：¥"+df.format(value*Double.valueOf(priceText)));
                }
                // Di of -1 hides the icon; 1 shows the opened drawable and any other value the
                // closed one. The raw state is also stored as the icon's tag.
                if(isOpen!=-1){
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(isOpen==1 ? R.drawable.opened
                            : R.drawable.closed);
                    holder.iconView.setTag(isOpen);
                }else {
                    holder.iconView.setVisibility(View.GONE);
                }

            } else {
                holder.titleView.setText("");
                holder.valueView.setText("");
                holder.iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A value containing " / " is split into three colored segments: before the first separator,
     * between the first and last, and after the last. The spans start at +2, so each later segment
     * keeps the separator's trailing space. If there is only one " / ", start equals end and there
     * is no middle span. The shared textBuilder is cleared first, so it holds only this row's
     * text.
     */
    private void bindValueText(DetailViewHolder holder, String text) {
        if (TextUtils.isEmpty(text)) {
            holder.valueView.setText("");
        } else if(text.contains(" / ")){
            textBuilder.clear();
            textBuilder.append(text);
            // For "12 / 34 / 56" start is 2 and end is 7, giving colored ranges [0,2) "12", [4,7)
            // " 34" and [9,12) " 56".
            int start = text.indexOf(" / ");
            int end = text.lastIndexOf(" / ");
            textBuilder.setSpan(startColorSpan, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 注意要+2
            if (end > start) {
                textBuilder.setSpan(middleColorSpan, start + 2, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textBuilder.setSpan(endColorSpan, end + 2, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The newline is inserted after the spans are set; SpannableStringBuilder moves the
            // later spans along with their characters, so the colors stay on the same segments.
            if (text.length() > 30) {
                textBuilder.insert(0, "\n");
            }
            holder.valueView.setText(textBuilder);
        } else {
            holder.valueView.setText(text);
        }
    }

    private void bindTitleText(DetailViewHolder holder, String text) {
        if (TextUtils.isEmpty(text)) {
            holder.titleView.setText("");
        } else if (text.contains("/")) {
            textBuilder.clear();
            textBuilder.append(text);
            // For "A/B/C (kW)" start is 1, end is 3 and gray is 5, giving start [0,1) "A", middle
            // [2,3) "B", end [4,5) "C" and gray [5,10) " (kW)".
            int start = text.indexOf("/");
            int end = text.lastIndexOf("/");
            int gray;
            if (text.contains(" (")) {
                gray = text.indexOf(" (");
            } else {
                gray = text.length();
            }
            textBuilder.setSpan(startColorSpan, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 注意要+1
            if (end > start) {
                textBuilder.setSpan(middleColorSpan, start + "/".length(), end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // gray is after the last slash unless " (" comes before it, as in "v (m/s)"; then
            // there is no end or gray span.
            if (gray > end) {
                textBuilder.setSpan(endColorSpan, end + "/".length(), gray,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A title without " (" has gray equal to its length, so no gray span is added.
                if (gray != text.length()) {
                    textBuilder.setSpan(grayColorSpan, gray, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.titleView.setText(textBuilder);
        } else if (!text.contains("/") && text.endsWith(")")) {
            textBuilder.clear();
            textBuilder.append(text);
            int gray = text.indexOf("(");
            int close = text.indexOf(")");
            if(gray==-1||close==-1) {
                holder.titleView.setText(text);
            } else {
                textBuilder.setSpan(grayColorSpan, gray, text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleView.setText(textBuilder);
            }
        } else {
            holder.titleView.setText(text);
        }
    }

    /**
     * Positions below details.size() index the detail list and later ones are offset into outlets,
     * so with 3 details position 5 is outlets.get(2). The position must be below getItemCount.
     */
    public Object getItem(int position) {
        if (position < details.size()) {
            return details.get(position);
        } else {
            return outlets.get(position - details.size());
        }
    }

    /**
     * The detail list must be non-null and is copied; the outlet list is copied only when it has
     * entries. Colors are resolved once from the given context.
     */
    public OperatingStatusDetailsAdapter(Context context, List<OperatingStatusDetails> list,List<PowerOutlet> powerOutletList,CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        detailLayoutId = R.layout.item_operating_status_details;
        detailTopLayoutId = R.layout.item_operating_status_details_top;
        outletLayoutId = R.layout.item_operating_status_top;
        textBuilder = new SpannableStringBuilder();
        this.checkedChangeListener = checkedChangeListener;
        details = new ArrayList<>(list);
        if(powerOutletList!=null&&powerOutletList.size()>0) {
            outlets = new ArrayList<>(powerOutletList);
        }
        startColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.color_start));
        middleColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.color_middle));
        endColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_end));
        grayColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.gray_999));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets the Di of the outlet at an adapter position in place and rebinds that row so its icon
     * changes. Position 0 is skipped as the top row; the position must fall in the outlet range,
     * since getItem's result is cast to PowerOutlet.
     */
    public void updateOutletDi(int position, int di) {
        if (position != 0) {
            PowerOutlet item = (PowerOutlet) getItem(position);
            if (item != null) {
                item.setDi(di);
                notifyItemChanged(position);
            }
        }
    }

    static class PowerOutletViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        RippleView rippleView;
        TextView titleView, valueView,priceView;
        CircleImageView iconView;
        /**
         * Captured when the holder is created, so a listener set on the adapter later reaches only
         * holders created afterwards.
         */
        private OnItemClickListener clickListener;

        public PowerOutletViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            rippleView = (RippleView) itemView.findViewById(R.id.rippleview_wrapper);
            titleView = (TextView) itemView.findViewById(R.id.title);
            valueView = (TextView) itemView.findViewById(R.id.value);
            priceView = (TextView) itemView.findViewById(R.id.price);
            priceView.setVisibility(View.VISIBLE);
            iconView = (CircleImageView) itemView.findViewById(R.id.civ);
            iconView.setEnabled(true);
            // The icon gets the same handler as the whole row; the view argument passed to the
            // listener tells the two apart.
            iconView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition may be RecyclerView.NO_POSITION; it is passed on unchanged.
                clickListener.onItemClick(view, (int) getAdapterPosition());
            }
        }
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder implements
            CompoundButton.OnCheckedChangeListener {
        SwitchButton switchButton;
        LinearLayout switchContainer;
        CompoundButton.OnCheckedChangeListener checkedChangeListener;
        /**
         * switchStatus is -1 to hide the switch, 1 to start checked, and any other value to start
         * visible but unchecked.
         */
        public SwitchViewHolder(View itemView, CompoundButton.OnCheckedChangeListener checkedChangeListener,int switchStatus) {
            super(itemView);
            this.checkedChangeListener=checkedChangeListener;
            switchButton = (SwitchButton) itemView.findViewById(R.id.switchbutton);
            switchContainer= (LinearLayout) itemView.findViewById(R.id.ll_switchbutton_container);
            // Every holder gets the listener, so a switch that a later bind makes visible
            // forwards its changes too.
            if(switchStatus!=-1) {
                switchContainer.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.VISIBLE);
                // Checked when the status is 1, as in onBindViewHolder.
                switchButton.setCheckedImmediatelyNoEvent(switchStatus==1);
            }else {
                switchContainer.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
            }
            // The listener is attached after the initial state is set, and that setter does not
            // fire it either way.
            switchButton.setOnCheckedChangeListener(this);
            switchButton.setClickable(true);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Relays to the adapter's listener with the SwitchButton itself as buttonView.
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, valueView;
        View bottomLineView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.title);
            valueView = (TextView) itemView.findViewById(R.id.value);
            bottomLineView = itemView.findViewById(R.id.view_bottom_line);
        }
    }

    @Override
    public int getItemCount() {
        // The count is details plus outlets; a null outlet list counts as none.
        if(outlets!=null&&!outlets.isEmpty()) {
            return details.size() + outlets.size();
        }else {
            return details.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always uses the top layout, so the first detail is never given the title and
        // value coloring of detail rows.
        if (position == 0) {
            return detailTopLayoutId;
        } else if (position < details.size()) {
            return detailLayoutId;
        }
        return outletLayoutId;
    }

    /**
     * Replaces only the details; outlets stay as they are, and every row is refreshed.
     */
    public void setDetails(List<OperatingStatusDetails> newDetails) {
        details.clear();
        details.addAll(newDetails);
        notifyDataSetChanged();
    }

    /**
     * Null or empty newOutlets clears the current outlets.
     */
    public void setDetailsAndOutlets(List<OperatingStatusDetails> newDetails,List<PowerOutlet> newOutlets) {
        details.clear();
        details.addAll(newDetails);
        // The outlet list is created here when the constructor left it null.
        if(newOutlets!=null&&!newOutlets.isEmpty()) {
            if(outlets==null) {
                outlets=new ArrayList<>(newOutlets);
            }else {
                outlets.clear();
                outlets.addAll(newOutlets);
            }
        }else if(outlets!=null) {
            outlets.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
