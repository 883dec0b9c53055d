/*
 * Looks up the activity's views in the source view and stores them in its @BindView fields. It
 * also routes ib_back clicks to the activity's onClick through a debouncing listener. unbind
 * undoes this once by clearing the fields and removing the click listener.
 */
package com.fenrevik.pmpspread.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.widget.RippleView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PowerOutletDetailsActivity_ViewBinding implements Unbinder {
  private PowerOutletDetailsActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View ibBackView;

  /**
   * Each required lookup fails if the id is missing or the view has the wrong type; the quoted
   * field description appears in the error.
   */
  public PowerOutletDetailsActivity_ViewBinding(final PowerOutletDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_top_header_title = Utils.findRequiredViewAsType(source, R.id.tv_top_header_title, "field 'tv_top_header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener ignores a click that comes in quick succession after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.ib_right, "field 'ibRight'", ImageButton.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.rippleview_operating_status_details, "field 'rippleView'", RippleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_network_error_retry, "field 'llRetry'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PowerOutletDetailsActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_top_header_title = null;
    target.ibBack = null;
    target.ibRight = null;
    target.refreshLayout = null;
    target.rippleView = null;
    target.recyclerView = null;
    target.llRetry = null;
    target.llNoData = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
