/*
 * Binds PowerLineDetailsActivity's annotated fields to views found by id in the source view, and
 * routes ib_back clicks to its onClick. unbind clears every field and the click listener, and
 * throws if it is called a second time.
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

public class PowerLineDetailsActivity_ViewBinding implements Unbinder {
  private PowerLineDetailsActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewIbBack;

  public PowerLineDetailsActivity_ViewBinding(final PowerLineDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the layout lacks the id, and the field description names
    // the missing field in the message.
    target.tv_top_header_title = Utils.findRequiredViewAsType(source, R.id.tv_top_header_title, "field 'tv_top_header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls finishWithResult only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    PowerLineDetailsActivity target = this.target;
    // A cleared target marks an earlier unbind, so a second call fails here.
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

    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
  }
}
