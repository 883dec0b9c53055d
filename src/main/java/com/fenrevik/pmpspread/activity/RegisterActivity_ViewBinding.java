/*
 * Connects a RegisterActivity to its views. It fills the six view fields from source and routes
 * submit and back clicks to target.onClick through DebouncingOnClickListener. Each lookup is
 * required and throws if the view is missing. unbind reverses all of this and may run only once.
 */
package com.fenrevik.pmpspread.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these two views.
   */
  private View viewSubmit;
  private View viewBack;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_regist_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_regist_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_regist_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_regist_user_name, "field 'etUserName'", EditText.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_regist_company_name, "field 'etCompanyName'", EditText.class);
    // The submit button is both a field and a click target, so it is found once as a View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_regist_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_regist_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button is only a click target and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.etPhone = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.etUserName = null;
    target.etCompanyName = null;
    target.btnSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
