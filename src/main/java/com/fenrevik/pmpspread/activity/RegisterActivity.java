/*
 * Registration screen: ButterKnife fills the view fields and sends the back and submit clicks to
 * onClick. submitRegister reads five inputs, validateInput stops at the first bad one with a
 * toast, and a RegistRequestBody goes to the presenter through registerLocal or register depending
 * on BaseApplication.localMode. On success, navigateToLogin hands the phone and password to
 * LoginActivity. onErrorCode turns code "1014" into its own toast. init sets up the show/hide
 * password icons on both password fields and makes Enter on the confirm field submit the form.
 */
package com.fenrevik.pmpspread.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.RegisterContract;
import com.fenrevik.pmpspread.entity.RegistRequestBody;
import com.fenrevik.pmpspread.presenter.RegistPresenter;
import com.fenrevik.pmpspread.util.ClickUtil;
import com.fenrevik.pmpspread.util.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterContract.View {
    @BindView(R.id.tv_top_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_regist_phone)
    EditText etPhone;
    @BindView(R.id.et_regist_pwd)
    EditText etPwd;
    @BindView(R.id.et_regist_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.et_regist_user_name)
    EditText etUserName;
    @BindView(R.id.et_regist_company_name)
    EditText etCompanyName;
    @BindView(R.id.btn_regist_submit)
    Button btnSubmit;

    //记录上一次注册点击时间  防止重复点击
    private long lastSubmitTime;

    private Drawable redStarIcon;
    private Drawable hidePwdIcon;
    private Drawable showPwdIcon;
    /**
     * submitRegister stores these so navigateToLogin can still pass them when the asynchronous
     * success arrives later.
     */
    private String password;
    private String phone;

    @Override
    public BaseView createView() {
        return getView();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    @OnClick({R.id.ib_back, R.id.btn_regist_submit})
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast are dropped, for the back button and the submit
        // button alike.
        if (ClickUtil.isFastClick()) {//防止快速点击
            return;
        }
        if (v.getId() == R.id.btn_regist_submit) {
            submitRegister();
        } else if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        // All inputs are trimmed. For the password, this means validateInput's space check only
        // catches inner spaces: " abcdef " becomes "abcdef" and passes, but "abc def" is rejected.
        phone = etPhone.getText().toString().trim();
        String companyName = etCompanyName.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        password = etPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (!validateInput(phone, password, confirmPwd, userName, companyName)) {
            return;
        }
        // Validation has already passed at this point, yet without a presenter nothing is sent and
        // no message is shown.
        if (getPresenter() == null) {
            return;
        }
        RegistRequestBody bean = new RegistRequestBody();
        bean.setPhone(phone);
        bean.setPwd(password);
        // The confirm field is filled with password, which validateInput has already checked
        // equals confirmPwd.
        bean.setConfirmPwd(password);
        // validateInput rejects an empty name, so only the company can be left unset here.
        if (!TextUtils.isEmpty(userName)) {
            bean.setName(userName);
        }
        if (!TextUtils.isEmpty(companyName)) {
            bean.setCompany(companyName);
        }
        // The flag picks between registerLocal and register; only registerLocal is cancelled in onDestroy.
        if (BaseApplication.localMode) {
            ((RegisterContract.Presenter) getPresenter()).registerLocal(bean, false, false);
        } else {
            ((RegisterContract.Presenter) getPresenter()).register(bean, false, false);
            Logger.log("ove RegisterActivity", "注册提交 === " + bean.toString());
        }
    }

    /**
     * 注册输入信息验证
     */
    private boolean validateInput(String phone, String password, String confirmPwd, String name, String company) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return false;
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return false;
        } else if (name.length() < 2) {
            showToast("请输入正确的姓名，至少输入2个字符");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return false;
        } else if (password.contains(" ")) {
            showToast("请避免使用空格作为密码");
            return false;
        } else if (password.length() < 6) {
            showToast("请至少输入6位密码");
            return false;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请再次输入密码");
            return false;
        } else if (!confirmPwd.equals(password)) {
            showToast("两次密码不一致，请重新输入");
            return false;
        }

        if (!TextUtils.isEmpty(company)) {
            if (company.length() < 2) {
                showToast("请输入正确的公司名称，至少输入2个字符");
                return false;
            }
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        tvHeaderTitle.setText("注册");
        etConfirmPwd.setOnKeyListener(confirmKeyListener);
        redStarIcon = ContextCompat.getDrawable(this, R.drawable.red_star);
        hidePwdIcon = ContextCompat.getDrawable(this, R.drawable.pwd_hide);
        showPwdIcon = ContextCompat.getDrawable(this, R.drawable.pwd_show);
        //一定要设置的哦，不然图片不显示
        redStarIcon.setBounds(0, 0, redStarIcon.getMinimumWidth(), redStarIcon.getMinimumHeight());
        hidePwdIcon.setBounds(0, 0, hidePwdIcon.getMinimumWidth(), hidePwdIcon.getMinimumHeight());
        showPwdIcon.setBounds(0, 0, showPwdIcon.getMinimumWidth(), showPwdIcon.getMinimumHeight());
        //切换“显示密码”按钮状态
        etPwd.setTag(1);
        etConfirmPwd.setTag(1);
        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a right-hand icon there is nothing to tap, so the touch is left to the
                // EditText.
                if (etPwd.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击右侧图标区域时切换密码可见状态
                    if (event.getRawX() >= (etPwd.getRight() - etPwd.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        if ((Integer) etPwd.getTag() == 1) {
                            //设置成密码可见
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etPwd.setTag(0);
                            etPwd.setCompoundDrawables(redStarIcon, null, showPwdIcon, null);
                        } else {
                            //设置成密码不可见
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etPwd.setTag(1);
                            etPwd.setCompoundDrawables(redStarIcon, null, hidePwdIcon, null);
                        }
                        // Returning true consumes the press, so the EditText's own touch handling
                        // never sees a tap on the icon.
                        return true;
                    }
                }
                return false;
            }
        });

        // Same toggle as the password field, applied to the confirm field with its own tag.
        etConfirmPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etConfirmPwd.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (etConfirmPwd.getRight() - etConfirmPwd.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        if ((Integer) etConfirmPwd.getTag() == 1) {
                            //设置成密码可见
                            etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etConfirmPwd.setTag(0);
                            etConfirmPwd.setCompoundDrawables(redStarIcon, null, showPwdIcon, null);
                        } else {
                            //设置成密码不可见
                            etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etConfirmPwd.setTag(1);
                            etConfirmPwd.setCompoundDrawables(redStarIcon, null, hidePwdIcon, null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RegisterContract.Presenter newPresenter() {
        return new RegistPresenter(this);
    }

    /**
     * Enter on the confirm field hides the keyboard and submits, at most once per 2000 ms. The key
     * code is checked without the action, so a key-down and its key-up both arrive here. The time
     * gate lets only the first one submit.
     */
    private View.OnKeyListener confirmKeyListener = new View.OnKeyListener() { //监控键盘事件
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {  //判断是否是“回车”键  66
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                Logger.log("ove RegisterActivity", "RegisterActivity 中 codeOnKeyListener 调用 register()");
                //防止快速点击
                if (System.currentTimeMillis() - lastSubmitTime > 2000) {
                    lastSubmitTime = System.currentTimeMillis();
                    submitRegister();//调用注册方法
                }
                // Enter is consumed whether or not a submit ran.
                return true;
            }
            return false;
        }
    };

    public <T> ObservableTransformer<T, T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        navigateToLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onErrorCode(String errorCode, String msg) {
        // Code "1014" hides the loading state and shows its own toast. Every other code goes to
        // the base handling.
        if ("1014".equals(errorCode)) {//手机已注册
            hideLoading();
            showToast("手机号已注册");
        } else {
            super.onErrorCode(errorCode, msg);
        }
    }

    /**
     * 注册成功，跳转至登录界面并带上注册的账号密码
     */
    private void navigateToLogin() {
        // The same intent is both set as this activity's result and used to start LoginActivity,
        // so a caller waiting for a result and the new login screen both receive the account and
        // password.
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        //传递注册的账号和密码
        intent.putExtra("register_account", phone);
        intent.putExtra("register_pwd", password);
        setResult(RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    public RegisterContract.View getView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only local-mode requests are cancelled here. In remote mode, nothing is cancelled on
        // destroy.
        if (BaseApplication.localMode && getPresenter() != null) {
            ((RegisterContract.Presenter) getPresenter()).cancelRequest();
        }
    }
}
