/*
 * Finds ModifyPwdActivity's header title, three password fields and confirm button in a source
 * view and stores them in the activity's fields. Clicks on the confirm and back buttons go to the
 * activity's onClick through debouncing listeners. unbind clears those fields, removes both
 * listeners, and throws if it is called a second time.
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

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  /**
   * The two clicked views are kept here so unbind can detach their listeners after the activity's
   * fields are set to null.
   */
  private View viewModifyConfirm;

  private View viewBack;

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_modify_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_modify_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_modify_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    // The same lookup supplies both the typed Button field and the view that holds the listener.
    view = Utils.findRequiredView(source, R.id.btn_modify_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_modify_confirm, "field 'btnConfirm'", Button.class);
    viewModifyConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has no field in the activity, so viewBack is the only reference kept for it.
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
    ModifyPwdActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.btnConfirm = null;

    // Listeners are removed last, through the views kept in this binder.
    viewModifyConfirm.setOnClickListener(null);
    viewModifyConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
