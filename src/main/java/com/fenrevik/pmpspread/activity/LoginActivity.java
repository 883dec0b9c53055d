/*
 * Runs the login screen. If a token is already stored, it goes straight to MainActivity. Otherwise
 * it reads the account and password, validates them, passes the password through
 * PasswordUtil.encrypt, and sends both to the presenter's local or remote login, chosen by
 * BaseApplication.localMode. On success, onSuccess saves the returned session fields to
 * preferences, remembers the account, replaces the cached DBUser row, and opens MainActivity. init
 * fills the fields from the remembered account's DBUser row, and a successful return from
 * RegisterActivity fills them with the new account. Tapping the password field's right icon
 * toggles whether the text is visible.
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

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.contract.LoginContract;
import com.fenrevik.pmpspread.db.DBUserDao;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.entity.DBUser;
import com.fenrevik.pmpspread.entity.LoginResult;
import com.fenrevik.pmpspread.presenter.LoginPresenter;
import com.fenrevik.pmpspread.util.ClickUtil;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_to_regist)
    Button btnToRegist;
    @BindView(R.id.user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.user_privacy)
    TextView tvUserPrivacy;

    /**
     * pwdDrawable is the left icon, and the hide and show drawables are the right-hand toggle
     * icons swapped by the touch listener.
     */
    private Drawable pwdDrawable;
    private Drawable pwdHideDrawable;
    private Drawable pwdShowDrawable;

    /**
     * account and password hold what was sent in the last login, with password in encrypted form.
     * inputPassword holds the plain entered text.
     */
    private String account;
    private String inputPassword;
    private String password;

    /**
     * Time of the last Enter-key login, used for the 2000 ms gap in enterKeyListener.
     */
    private long lastLoginClickTime;

    @Override
    public LoginContract.View createView() {
        return this;
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored token skips this screen, and the return stops the status bar setup for an
        // activity that is already finishing.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getString("token"))) {//已经登录过
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        //设置沉浸式状态栏
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            //只支持状态栏字体颜色变色的可以设置状态栏字体为黑色
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.white)
                    .statusBarDarkFont(true)
                    .init();
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.white)
                    .statusBarColor(R.color.white)
                    .init();
        } else {
            // When dark status bar text is not supported, both the background and the status bar
            // use head_bg instead of white.
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.head_bg)
                    .statusBarColor(R.color.head_bg)
                    .init();
        }
    }

    /**
     * onKey fires for both key down and key up, so the 2000 ms gap also stops one press of Enter
     * from logging in twice. It returns true for every Enter event and false for any other key.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                Logger.log("ove LoginActivity", "LoginActivity 中 codeOnKeyListener 调用 login()");

                long spaceTime = 2000;
                if ((System.currentTimeMillis() - lastLoginClickTime) > spaceTime) {
                    lastLoginClickTime = System.currentTimeMillis();

                    login();
                }
                return true;
            }

            return false;
        }
    };

    @Override
    @OnClick({R.id.btn_login, R.id.btn_to_regist, R.id.user_protocol, R.id.user_privacy})
    public void onClick(View view) {
        // Fast repeat taps on any of the bound views are ignored.
        if (ClickUtil.isFastClick()) { //防止快速点击
            return;
        }
        if (view.getId() == R.id.btn_login) {
            login();
        } else if (view.getId() == R.id.btn_to_regist) {
            startActivityForResult(new Intent(this, RegisterActivity.class), 1000);
        } else {
            // Any other bound id, meaning the protocol or privacy text, is passed on with the
            // tapped view so the target screen can tell them apart.
            UserProtocolAndPrivacyActivity.start(this, view);
        }
    }

    /**
     * 登录
     */
    private void login() {
        String acc = etAccount.getText().toString().trim();
        inputPassword = etPwd.getText().toString().trim();

        // account and password are updated only after validation passes, so onSuccess stores the
        // values that were actually sent.
        if (validateInput(acc, inputPassword)) {
            password = encryptPassword(inputPassword);
            account = acc;

            if (getPresenter() != null) {
                if (BaseApplication.localMode) {
                    ((LoginContract.Presenter) getPresenter()).loginLocal(acc, password, false, false);
                } else {
                    ((LoginContract.Presenter) getPresenter()).login(acc, password, false, false);
                }
            }
        }
    }

    private String encryptPassword(String pwd) {
        return PasswordUtil.encrypt(pwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back moves the task to the background instead of finishing, so this screen is
                // not destroyed.
                moveTaskToBack(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 校验登录参数是否合法
     *
     * @param account  用户名
     * @param password 密码
     * @return 是否合法
     */
    private boolean validateInput(String account, String password) {
        // Checks run in order and stop at the first failure. Both inputs are trimmed before this,
        // so the space check catches inner spaces only, as in "a b".
        if (TextUtils.isEmpty(account)) {
            showToast("请输入用户名");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return false;
        } else if (account.contains(" ") || password.contains(" ")) {
            showToast("用户名或密码不正确");
            return false;
        }

        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        // The activity is registered in the application's activity stack.
        BaseApplication.getInstance().getActivityStack().add(this);

        etPwd.setOnKeyListener(enterKeyListener);

        pwdDrawable = ContextCompat.getDrawable(this, R.drawable.pwd);
        pwdHideDrawable = ContextCompat.getDrawable(this, R.drawable.pwd_hide);
        pwdShowDrawable = ContextCompat.getDrawable(this, R.drawable.pwd_show);

        pwdDrawable.setBounds(0, 0, pwdDrawable.getMinimumWidth(), pwdDrawable.getMinimumHeight());
        pwdHideDrawable.setBounds(0, 0, pwdHideDrawable.getMinimumWidth(), pwdHideDrawable.getMinimumHeight());
        pwdShowDrawable.setBounds(0, 0, pwdShowDrawable.getMinimumWidth(), pwdShowDrawable.getMinimumHeight());

        // Tag 1 means the text is hidden and 0 means it is shown, and the touch listener flips
        // between them.
        etPwd.setTag(1);
        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no right-hand drawable there is nothing to toggle, so the touch is passed
                // on.
                if (etPwd.getCompoundDrawables()[2] == null) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The hit area reaches twice the icon's width in from the field's right edge.
                    if (event.getRawX() >= (etPwd.getRight() - etPwd.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        int savePwdTag = ((Integer) etPwd.getTag());
                        if (savePwdTag == 1) {
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etPwd.setTag(0);
                            etPwd.setCompoundDrawables(pwdDrawable, null, pwdShowDrawable, null);
                        } else {
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etPwd.setTag(1);
                            etPwd.setCompoundDrawables(pwdDrawable, null, pwdHideDrawable, null);
                        }

                        // Returning true consumes the down event, so the field does not handle the
                        // touch on the icon.
                        return true;
                    }
                }

                return false;
            }
        });

        String savedUser = PreferenceUtil.getInstance().getString(getString(R.string.account_key));
        if (!TextUtils.isEmpty(savedUser)) {
            // unique() gives null when no row matches the remembered account, which leaves the
            // fields empty.
            DBUser user = DbManager.getInstance()
                    .getDaoSession()
                    .getDBUserDao()
                    .queryBuilder()
                    .where(DBUserDao.Properties.account.eq(savedUser))
                    .unique();

            if (user != null) {
                account = user.getAccount();
                inputPassword = user.getRealPwd();
                etAccount.setText(account);
                etPwd.setText(inputPassword);
                if (!TextUtils.isEmpty(account)) {
                    etAccount.setSelection(etAccount.getText().length());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);

        LoginResult loginResult = (LoginResult) data;
        if (loginResult != null) {
            Logger.log("ove LoginActivity", "loginResult = " + loginResult.toString());
            // The trailing boolean is true for these session values and false for the remembered
            // account further down.
            PreferenceUtil.getInstance().putInt("userId", loginResult.getId(), true);
            PreferenceUtil.getInstance().putString("token", loginResult.getToken(), true);
            PreferenceUtil.getInstance().putInt("projectId", loginResult.getProjectId(), true);
            PreferenceUtil.getInstance().putInt("roleId", loginResult.getRoleId(), true);
            PreferenceUtil.getInstance().putString("roleName", loginResult.getRoleName(), true);
            PreferenceUtil.getInstance().putInt("factoryId", loginResult.getFactoryId(), true);
            PreferenceUtil.getInstance().putBoolean("has_switch_permission_key", loginResult.isHasSwitchPermission(), true);

            BaseApplication.getInstance().setSwitchPermission(loginResult.isHasSwitchPermission());

            PreferenceUtil.getInstance().putString(getString(R.string.account_key), account, false);

            DBUserDao userDao = DbManager.getInstance().getDaoSession().getDBUserDao();
            // Clears the DAO's cached entities before the replace, so later reads come from the
            // database.
            userDao.detachAll();

            // The row holds the account and the encrypted password from the last login call, plus
            // the current time in milliseconds.
            DBUser dbUser = new DBUser(null, account, password, null, System.currentTimeMillis());
            userDao.insertOrReplace(dbUser);

            goToMain();
        } else {
            showToast("登录失败, 请重新登录");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push is stopped every time this screen comes to the foreground.
        JPushInterface.stopPush(this);
    }

    @Override
    public void onErrorCode(String code, String msg) {
        super.onErrorCode(code, msg);
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter request is cancelled only in local mode.
        if (BaseApplication.localMode) {
            if (getPresenter() != null) {
                ((LoginContract.Presenter) getPresenter()).cancelRequest();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from RegisterActivity with data fills the fields. The keyboard
        // is then hidden.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String acc = data.getStringExtra("register_account");
            String pwd = data.getStringExtra("register_pwd");
            etAccount.setText(acc);
            etPwd.setText(pwd);

            hideSoftInput();
        }
    }
}
