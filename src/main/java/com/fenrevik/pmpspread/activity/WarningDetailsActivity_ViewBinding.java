/*
 * Connects the views of WarningDetailsActivity's layout to its annotated fields and wires the back
 * and confirm buttons to its onClick. The constructor looks up every view by id in the given
 * source view, assigns it to the matching field, and keeps the two clickable views so their
 * listeners can be removed later. unbind reverses all of this once: it clears every field,
 * detaches both listeners and drops the target, so a second call throws.
 */
package com.fenrevik.pmpspread.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;

public class WarningDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private WarningDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View ibBackView;

  /**
   * Kept only so unbind can remove the click listener from the confirm button.
   */
  private View confirmResolveView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws while binding,
   * naming the field in its message, instead of leaving a null field for later code.
   */
  public WarningDetailsActivity_ViewBinding(final WarningDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the onClick method, because this one view
    // feeds both.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener ignores further clicks until its reset, posted to the main thread,
    // runs, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the type cast for views that need no
    // listener.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top_header_title, "field 'tvTop'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.tv_warning_device = Utils.findRequiredViewAsType(source, R.id.tv_warning_device, "field 'tv_warning_device'", TextView.class);
    target.ll_warning_device = Utils.findRequiredViewAsType(source, R.id.ll_warning_device, "field 'll_warning_device'", LinearLayout.class);
    target.tv_warning_level = Utils.findRequiredViewAsType(source, R.id.tv_warning_level, "field 'tv_warning_level'", TextView.class);
    target.ll_warning_level = Utils.findRequiredViewAsType(source, R.id.ll_warning_level, "field 'll_warning_level'", LinearLayout.class);
    target.tv_warning_switch_room = Utils.findRequiredViewAsType(source, R.id.tv_warning_switch_room, "field 'tv_warning_switch_room'", TextView.class);
    target.ll_warning_switch_room = Utils.findRequiredViewAsType(source, R.id.ll_warning_switch_room, "field 'll_warning_switch_room'", LinearLayout.class);
    target.tv_warning_address = Utils.findRequiredViewAsType(source, R.id.tv_warning_address, "field 'tv_warning_address'", TextView.class);
    target.ll_warning_address = Utils.findRequiredViewAsType(source, R.id.ll_warning_address, "field 'll_warning_address'", LinearLayout.class);
    target.tv_warning_create_time = Utils.findRequiredViewAsType(source, R.id.tv_warning_create_time, "field 'tv_warning_create_time'", TextView.class);
    target.ll_warning_create_time = Utils.findRequiredViewAsType(source, R.id.ll_warning_create_time, "field 'll_warning_create_time'", LinearLayout.class);
    target.tv_warning_type = Utils.findRequiredViewAsType(source, R.id.tv_warning_type, "field 'tv_warning_type'", TextView.class);
    target.ll_warning_type = Utils.findRequiredViewAsType(source, R.id.ll_warning_type, "field 'll_warning_type'", LinearLayout.class);
    target.tv_warning_current_value = Utils.findRequiredViewAsType(source, R.id.tv_warning_current_value, "field 'tv_warning_current_value'", TextView.class);
    target.ll_warning_current_value = Utils.findRequiredViewAsType(source, R.id.ll_warning_current_value, "field 'll_warning_current_value'", LinearLayout.class);
    target.tv_warning_threshold = Utils.findRequiredViewAsType(source, R.id.tv_warning_threshold, "field 'tv_warning_threshold'", TextView.class);
    target.ll_warning_threshold = Utils.findRequiredViewAsType(source, R.id.ll_warning_threshold, "field 'll_warning_threshold'", LinearLayout.class);
    target.tv_warning_status = Utils.findRequiredViewAsType(source, R.id.tv_warning_status, "field 'tv_warning_status'", TextView.class);
    target.ll_warning_status = Utils.findRequiredViewAsType(source, R.id.ll_warning_status, "field 'll_warning_status'", LinearLayout.class);
    target.tv_warning_confirmor = Utils.findRequiredViewAsType(source, R.id.tv_warning_confirmor, "field 'tv_warning_confirmor'", TextView.class);
    target.ll_warning_confirmor = Utils.findRequiredViewAsType(source, R.id.ll_warning_confirmor, "field 'll_warning_confirmor'", LinearLayout.class);
    target.tv_warning_confirm_time = Utils.findRequiredViewAsType(source, R.id.tv_warning_confirm_time, "field 'tv_warning_confirm_time'", TextView.class);
    target.ll_warning_confirm_time = Utils.findRequiredViewAsType(source, R.id.ll_warning_confirm_time, "field 'll_warning_confirm_time'", LinearLayout.class);
    // Field tv_warning_desc is bound to the id tv_warning_mark_details, and ll_warning_desc to
    // ll_warning_mark_details; the names differ, so a rename must keep the ids.
    target.tv_warning_desc = Utils.findRequiredViewAsType(source, R.id.tv_warning_mark_details, "field 'tv_warning_desc'", TextView.class);
    target.ll_warning_desc = Utils.findRequiredViewAsType(source, R.id.ll_warning_mark_details, "field 'll_warning_desc'", LinearLayout.class);
    target.tv_warning_maintain_registration = Utils.findRequiredViewAsType(source, R.id.tv_warning_maintain_registration, "field 'tv_warning_maintain_registration'", TextView.class);
    target.ll_warning_maintain_registration = Utils.findRequiredViewAsType(source, R.id.ll_warning_maintain_registration, "field 'll_warning_maintain_registration'", LinearLayout.class);
    // Same pattern as the back button: look up, cast, keep the view, then attach a debounced
    // listener that calls onClick.
    view = Utils.findRequiredView(source, R.id.btn_confirm_resolve, "field 'mBtnConfirmResolve' and method 'onClick'");
    target.mBtnConfirmResolve = Utils.castView(view, R.id.btn_confirm_resolve, "field 'mBtnConfirmResolve'", Button.class);
    confirmResolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once; after it runs, the target's bound fields are null, and any use of
   * them throws a NullPointerException.
   */
  @Override
  public void unbind() {
    WarningDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a failure partway through leaves this
    // binding marked as cleared.
    this.target = null;

    target.ibBack = null;
    target.tvTop = null;
    target.llContent = null;
    target.llNoData = null;
    target.tv_warning_device = null;
    target.ll_warning_device = null;
    target.tv_warning_level = null;
    target.ll_warning_level = null;
    target.tv_warning_switch_room = null;
    target.ll_warning_switch_room = null;
    target.tv_warning_address = null;
    target.ll_warning_address = null;
    target.tv_warning_create_time = null;
    target.ll_warning_create_time = null;
    target.tv_warning_type = null;
    target.ll_warning_type = null;
    target.tv_warning_current_value = null;
    target.ll_warning_current_value = null;
    target.tv_warning_threshold = null;
    target.ll_warning_threshold = null;
    target.tv_warning_status = null;
    target.ll_warning_status = null;
    target.tv_warning_confirmor = null;
    target.ll_warning_confirmor = null;
    target.tv_warning_confirm_time = null;
    target.ll_warning_confirm_time = null;
    target.tv_warning_desc = null;
    target.ll_warning_desc = null;
    target.tv_warning_maintain_registration = null;
    target.ll_warning_maintain_registration = null;
    target.mBtnConfirmResolve = null;

    // Removing the listeners means the views no longer reference the anonymous listeners that hold
    // the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    confirmResolveView.setOnClickListener(null);
    confirmResolveView = null;
  }
}
