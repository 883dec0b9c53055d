/*
 * Shows one branch's energy consumption as a flat list: position 0 is a header row bound from the
 * CoilinListBean itself (branch name and total), and each later position is one CoilinItemBean
 * from its coilin_sort list. getItem maps a position to its bean, getItemViewType picks a layout
 * from the bean's class, onCreateViewHolder inflates that layout, and onBindViewHolder fills the
 * title and value. Layout resource ids double as view types. Both holders forward taps to the
 * listener with the adapter position, and appendCoilins grows the child list in place.
 */
package com.fenrevik.pmpspread.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.entity.CoilinItemBean;
import com.fenrevik.pmpspread.entity.CoilinListBean;

import java.math.BigDecimal;
import java.util.List;

public class EnergyCoilinListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Handed to every holder when it is created; with a null listener taps do nothing.
	 */
	private EnergyCoilinItemClickListener listener;

	private int childLayoutRes = R.layout.item_energy_coilin_child;
	private int fatherLayoutRes = R.layout.item_energy_coilin_father;

	private CoilinListBean coilinList;
	/**
	 * When false, bound value views are made invisible, so rows keep their height but show no
	 * consumption numbers.
	 */
	private boolean showValues;

	public EnergyCoilinListAdapter(CoilinListBean coilinList, EnergyCoilinItemClickListener listener, boolean showValues) {
		this.listener = listener;
		this.coilinList = coilinList;
		this.showValues = showValues;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than the child layout, including 0 for a position getItem cannot
		// resolve, gets the header holder.
		if (viewType == childLayoutRes) {
			return new EnergyCoilinChildHolder(LayoutInflater.from(parent.getContext())
					.inflate(childLayoutRes, parent, false), listener);
		} else {
			return new EnergyCoilinFatherHolder(LayoutInflater.from(parent.getContext())
					.inflate(fatherLayoutRes, parent, false), listener);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// getItem returns null past the end of the child list, and such positions are left
		// unbound.
		Object o = getItem(position);
		if (o == null) return;

		if (getItemViewType(position) == childLayoutRes) {
			EnergyCoilinChildHolder childHolder = (EnergyCoilinChildHolder) holder;
			CoilinItemBean item = (CoilinItemBean) o;
			// Child row shows the name and the consumption rounded to two decimals with a Kwh
			// suffix, e.g. 12.345 shows as 12.35 Kwh.
			childHolder.titleView.setText(TextUtils.isEmpty(item.getCoilin_name()) ? "" : item.getCoilin_name());
			childHolder.valueView.setText(TextUtils.isEmpty(formatValue(item.getConsumption_value())) ? "" : formatValue(item.getConsumption_value()) + " Kwh");
			if (!showValues) {
				childHolder.valueView.setVisibility(View.INVISIBLE);
			}
		} else {
			EnergyCoilinFatherHolder fatherHolder = (EnergyCoilinFatherHolder) holder;
			CoilinListBean item = (CoilinListBean) o;
			// Header row adds a fixed suffix to the branch name to mark it as the total, and
			// formats the total the same way as child values.
			fatherHolder.titleView.setText(TextUtils.isEmpty(item.getBranch_name()) ? "" : item.getBranch_name() + "（总）");
			fatherHolder.valueView.setText(TextUtils.isEmpty(formatValue(item.getTotal_consumption_value())) ? "" : formatValue(item.getTotal_consumption_value()) + " Kwh");
			if (!showValues) {
				fatherHolder.valueView.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (coilinList != null) {
			List<CoilinItemBean> coilin_sort = coilinList.getCoilin_sort();
			if (coilin_sort != null && coilin_sort.size() > 0) {
				count += coilin_sort.size();
			}
		}
		// The extra 1 is the header row, so the count is 1 even when coilinList or its child list
		// is null or empty; three children give 4.
		return count + 1;
	}

	/**
	 * Counts children from 1, so position 1 is the first child; with three children, position 3
	 * returns the third and position 4 returns null.
	 */
	public Object getItem(int position) {
		if (position == 0) {
			return coilinList;
		}

		int p = 0;
		List<CoilinItemBean> coilins = coilinList.getCoilin_sort();
		if (coilins != null && !coilins.isEmpty()) {
			for (CoilinItemBean coilin : coilins) {
				p++;
				if (p == position) {
					return coilin;
				}
			}
		}

		return null;
	}

	@Override
	public int getItemViewType(int position) {
		Object o = getItem(position);
		if (o instanceof CoilinListBean) {
			return fatherLayoutRes;
		} else if (o instanceof CoilinItemBean) {
			return childLayoutRes;
		} else {
			return 0;
		}
	}

	////////////////// viewHolders //////////////////

	static class EnergyCoilinFatherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private EnergyCoilinItemClickListener listener;
		TextView titleView;
		TextView valueView;

		public EnergyCoilinFatherHolder(View itemView, EnergyCoilinItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			// The whole row is the click target; the caller can pass the reported position to
			// getItem, where 0 is the header.
			itemView.setOnClickListener(this);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.tv_item_coilin_father_title);
			valueView = (TextView) itemView.findViewById(R.id.tv_item_coilin_father_power);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	static class EnergyCoilinChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private EnergyCoilinItemClickListener listener;
		TextView titleView;
		TextView valueView;

		public EnergyCoilinChildHolder(View itemView, EnergyCoilinItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			itemView.setOnClickListener(this);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.tv_item_coilin_child_title);
			valueView = (TextView) itemView.findViewById(R.id.tv_item_coilin_child_power);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	///////////////// listener //////////////

	public interface EnergyCoilinItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Adds the new page's children to the existing child list, so the header fields keep their old
	 * values; the full rebind redraws every row.
	 */
	public void appendCoilins(CoilinListBean coilins) {
		this.coilinList.getCoilin_sort().addAll(coilins.getCoilin_sort());
		notifyDataSetChanged();
	}

	/**
	 * BigDecimal.valueOf works from the double's shortest decimal string, so HALF_UP acts on the
	 * digits shown: 2.675 becomes 2.68, and 3.0 comes back as "3.0" because Double.toString drops
	 * trailing zeros.
	 */
	private String formatValue(double value) {
		BigDecimal b = BigDecimal.valueOf(value);
		double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return Double.toString(rounded);
	}

}
