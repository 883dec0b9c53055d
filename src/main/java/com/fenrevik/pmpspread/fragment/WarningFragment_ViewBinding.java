/*
 * Binds the four layout views of WarningFragment to its fields and clears them again. The
 * constructor looks up each view by id in the given root view and casts it to the field's type.
 * Utils.findRequiredViewAsType reports the field name when a view is missing or has another type.
 * unbind nulls the fields and works only once per binding.
 */
package com.fenrevik.pmpspread.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class WarningFragment_ViewBinding implements Unbinder {
  private WarningFragment target;

  public WarningFragment_ViewBinding(WarningFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_network_error_retry, "field 'llRetry'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WarningFragment target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.llRetry = null;
    target.llNoData = null;
  }
}
