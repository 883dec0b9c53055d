/*
 * Connects the fragment's three view fields to views looked up by id in the inflated layout. The
 * constructor fails if a view is missing or has the wrong type. unbind clears the fields and drops
 * the target, so the fragment must not use them afterwards.
 */
package com.fenrevik.pmpspread.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OperatingStatusFragment_ViewBinding implements Unbinder {
  private OperatingStatusFragment target;

  public OperatingStatusFragment_ViewBinding(OperatingStatusFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OperatingStatusFragment target = this.target;
    // A second unbind call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.llNoData = null;
  }
}
