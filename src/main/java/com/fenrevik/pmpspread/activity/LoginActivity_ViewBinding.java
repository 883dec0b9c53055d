/*
 * Looks up the login screen's account and password fields, its two buttons and two text links in a
 * source view, stores them in the LoginActivity's fields, and routes clicks on the four clickable
 * views to the activity's single onClick. The constructor does all the wiring at once. unbind
 * reverses it exactly once, clearing the activity's fields and detaching every listener.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held here as plain View references so unbind can still detach each listener after the
   * activity's typed fields have been set to null.
   */
  private View btnLoginView;

  private View btnToRegistView;

  private View userProtocolView;

  private View userPrivacyView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // Fails when the id is absent from the source view, naming the field and method in the
    // message. castView then checks that the view has the expected widget type.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops clicks that arrive right after one it has already dispatched.
    // All four views share target.onClick, so the activity must branch on the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_regist, "field 'btnToRegist' and method 'onClick'");
    target.btnToRegist = Utils.castView(view, R.id.btn_to_regist, "field 'btnToRegist'", Button.class);
    btnToRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_protocol, "field 'tvUserProtocol' and method 'onClick'");
    target.tvUserProtocol = Utils.castView(view, R.id.user_protocol, "field 'tvUserProtocol'", TextView.class);
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_privacy, "field 'tvUserPrivacy' and method 'onClick'");
    target.tvUserPrivacy = Utils.castView(view, R.id.user_privacy, "field 'tvUserPrivacy'", TextView.class);
    userPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target marks an unbind that has already run, so a second call throws rather than
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.btnToRegist = null;
    target.tvUserProtocol = null;
    target.tvUserPrivacy = null;

    // Removing the listeners stops the views from keeping the anonymous classes alive, since each
    // one captures the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnToRegistView.setOnClickListener(null);
    btnToRegistView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    userPrivacyView.setOnClickListener(null);
    userPrivacyView = null;
  }
}
