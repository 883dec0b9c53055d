/*
 * Binds each energy report entry to a row through BaseQuickAdapter's convert callback: branch name
 * as key and consumption rounded to two decimals as value, e.g. 7.005 shows as 7.01. The arrow and
 * the whole row are registered as child click targets, and reportType 2 hides the value. setItems,
 * appendItems and clearItems change the list given to the constructor in place and then rebind
 * every row.
 */
package com.fenrevik.pmpspread.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.entity.EnergyReportItemBean;

import java.math.BigDecimal;
import java.util.List;

public class EnergyReportListAdapter extends BaseQuickAdapter<EnergyReportItemBean, BaseViewHolder> {

	private Context context;
	private List<EnergyReportItemBean> reportItems;
	private int reportType;

	public EnergyReportListAdapter(Context context, int layoutResId, List<EnergyReportItemBean> data, int reportType) {
		super(layoutResId, data);
		this.reportItems = data;
		this.context = context;
		this.reportType = reportType;
	}

	@Override
	protected void convert(BaseViewHolder helper, EnergyReportItemBean item) {

		helper.setText(R.id.tv_energy_item_key, item.getBranch_name())
				.setText(R.id.tv_energy_item_value, formatValue(item.getConsumption_value()))
				.addOnClickListener(R.id.iv_energy_item_arrow)
				.addOnClickListener(R.id.rl_energy_report_item);

		// Hides the number but keeps its space in the row.
		if (reportType == 2) {
			View view = helper.getView(R.id.tv_energy_item_value);
			view.setVisibility(View.INVISIBLE);
		}

	}

	public void setItems(List<EnergyReportItemBean> items) {
		this.reportItems.clear();
		this.reportItems.addAll(items);
		notifyDataSetChanged();
	}

	public void appendItems(List<EnergyReportItemBean> items) {
		this.reportItems.addAll(items);
		notifyDataSetChanged();
	}

	public void clearItems() {
		this.reportItems.clear();
		notifyDataSetChanged();
	}

	private String formatValue(double value) {
		BigDecimal b = BigDecimal.valueOf(value);
		double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return Double.toString(rounded);
	}
}
