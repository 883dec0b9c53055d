/*
 * Looks up the main screen's drawer, factory list, view pager, four home tabs, their text and icon
 * views, and the top header in a source view, and stores each in a MainActivity field. Five of
 * them (the left drawer area and the four tab containers) also get debouncing click listeners that
 * forward the clicked view to MainActivity.onClick. The constructor does every lookup in one pass,
 * and a missing id or wrong view type makes Butter Knife's Utils throw with the quoted field
 * description. unbind reverses all of this once: it clears the activity's fields, then detaches
 * the five listeners.
 */
package com.fenrevik.pmpspread.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;
import com.fenrevik.bottomsheetlibrary.widget.BottomNoScrollViewPager;

/**
 * Holds the activity and the five clicked views, so unbind can still reach the views after the
 * activity's own fields are cleared.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already undone.
   */
  private MainActivity target;

  /**
   * The five View fields below keep a separate reference to each view that has a listener, because
   * unbind nulls the matching activity fields before it removes the listeners.
   */
  private View viewDrawerLeft;

  private View viewHomeOperatingStatus;

  private View viewHomeEnergyReport;

  private View viewHomeWarning;

  private View viewHomeMe;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.right_drawer_layout, "field 'rightDrawerLayout'", LinearLayout.class);
    // The drawer-left area is stored as a plain View, so it needs no cast after the lookup.
    view = Utils.findRequiredView(source, R.id.view_drawer_left, "field 'viewDrawerLeft' and method 'onClick'");
    target.viewDrawerLeft = view;
    viewDrawerLeft = view;
    // Each of the five listeners forwards the clicked view itself to target.onClick, so one
    // handler serves the drawer area and all four tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvFactory = Utils.findRequiredViewAsType(source, R.id.rv_factory, "field 'rvFactory'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", BottomNoScrollViewPager.class);
    // One lookup gives both the typed RelativeLayout field and the raw view that keeps the
    // listener; the same pattern repeats for the other three tabs.
    view = Utils.findRequiredView(source, R.id.rl_home_operating_status, "field 'rlHomeOperatingStatus' and method 'onClick'");
    target.rlHomeOperatingStatus = Utils.castView(view, R.id.rl_home_operating_status, "field 'rlHomeOperatingStatus'", RelativeLayout.class);
    viewHomeOperatingStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_energy_report, "field 'rlHomeEnergyReport' and method 'onClick'");
    target.rlHomeEnergyReport = Utils.castView(view, R.id.rl_home_energy_report, "field 'rlHomeEnergyReport'", RelativeLayout.class);
    viewHomeEnergyReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_warning, "field 'rlHomeWarning' and method 'onClick'");
    target.rlHomeWarning = Utils.castView(view, R.id.rl_home_warning, "field 'rlHomeWarning'", RelativeLayout.class);
    viewHomeWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_me, "field 'rlHomeMe' and method 'onClick'");
    target.rlHomeMe = Utils.castView(view, R.id.rl_home_me, "field 'rlHomeMe'", RelativeLayout.class);
    viewHomeMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining text, icon and header views are only stored in fields and get no listeners.
    target.tvOperatingStatus = Utils.findRequiredViewAsType(source, R.id.tv_operating_status, "field 'tvOperatingStatus'", TextView.class);
    target.tvEnergyReport = Utils.findRequiredViewAsType(source, R.id.tv_energy_report, "field 'tvEnergyReport'", TextView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
    target.ivOperatingStatus = Utils.findRequiredViewAsType(source, R.id.iv_operating_status, "field 'ivOperatingStatus'", ImageView.class);
    target.ivEnergyReport = Utils.findRequiredViewAsType(source, R.id.iv_energy_report, "field 'ivEnergyReport'", ImageView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.ib_right, "field 'ibRight'", ImageButton.class);
    // tvTop is bound to the shared header title id tv_top_header_title.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top_header_title, "field 'tvTop'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.drawerLayout = null;
    target.rightDrawerLayout = null;
    target.viewDrawerLeft = null;
    target.rvFactory = null;
    target.mViewPager = null;
    target.rlHomeOperatingStatus = null;
    target.rlHomeEnergyReport = null;
    target.rlHomeWarning = null;
    target.rlHomeMe = null;
    target.tvOperatingStatus = null;
    target.tvEnergyReport = null;
    target.tvWarning = null;
    target.tvMe = null;
    target.ivOperatingStatus = null;
    target.ivEnergyReport = null;
    target.ivWarning = null;
    target.ivMe = null;
    target.rlTop = null;
    target.ibBack = null;
    target.ibRight = null;
    target.tvTop = null;

    // Listeners are removed through the locally kept views, because the activity's fields for
    // these views are already null at this point.
    viewDrawerLeft.setOnClickListener(null);
    viewDrawerLeft = null;
    viewHomeOperatingStatus.setOnClickListener(null);
    viewHomeOperatingStatus = null;
    viewHomeEnergyReport.setOnClickListener(null);
    viewHomeEnergyReport = null;
    viewHomeWarning.setOnClickListener(null);
    viewHomeWarning = null;
    viewHomeMe.setOnClickListener(null);
    viewHomeMe = null;
  }
}
