/*
 * Lets the signed-in user change their password. A tap on the confirm button, or Enter in the
 * confirm field, runs submitForm. submitForm trims the three fields, checks them in
 * validateInputs, encrypts the old and new password with PasswordUtil and passes a
 * ModifyPwdRequestBody to the presenter. The presenter call is either the local or the remote
 * variant, chosen by BaseApplication.localMode. The trimmed new password stays in newPwdText, so
 * onSuccess can write its encrypted form to the local user table before the screen closes. init
 * sets the header and gives each field a tap zone on its right-hand icon that switches between
 * masked and visible text.
 */
package com.fenrevik.pmpspread.activity;

import android.annotation.SuppressLint;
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
import com.fenrevik.pmpspread.contract.ModifyPasswordContract;
import com.fenrevik.pmpspread.db.DBUserDao;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.entity.DBUser;
import com.fenrevik.pmpspread.entity.ModifyPwdRequestBody;
import com.fenrevik.pmpspread.presenter.ModifyPwdPresenter;
import com.fenrevik.pmpspread.util.ClickUtil;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

/**
 * 功能: 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, ModifyPasswordContract.View {

    @BindView(R.id.tv_top_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_modify_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_modify_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_modify_confirm_pwd)
    EditText etConfirmPwd;

    @BindView(R.id.btn_modify_confirm)
    Button btnConfirm;

    /**
     * hidePwdIcon is shown while a field is masked (tag 1) and showPwdIcon while it is visible
     * (tag 0); init gives both icons bounds because setCompoundDrawables draws only drawables
     * whose bounds are already set.
     */
    private Drawable hidePwdIcon;
    private Drawable showPwdIcon;
    /**
     * Trimmed plain new password from the latest submitForm; onSuccess reads it, so a second
     * submit before a reply arrives replaces the value that gets saved.
     */
    private String newPwdText;
    /**
     * Time in ms of the last submit started by the Enter key; it starts at 0, so the first press
     * always passes the 2000 ms gate.
     */
    private long lastSubmitTime;

    /**
     * Supplies this activity as the view side of the contract.
     */
    @Override
    public BaseView createView() {
        return getView();
    }

    /**
     * Supplies a new ModifyPwdPresenter tied to this view.
     */
    @Override
    public BasePresenter createPresenter() {

        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding class routes both the confirm and back buttons here; any click that
     * ClickUtil.isFastClick() flags is dropped before its id is checked.
     */
    @Override
    @OnClick({R.id.btn_modify_confirm, R.id.ib_back})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.btn_modify_confirm) {
            submitForm();
        } else if (view.getId() == R.id.ib_back) {
            finish();
        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Trimming first silently drops leading and trailing spaces, e.g. " abc123 " becomes
        // "abc123", so only inner spaces reach the space checks.
        String oldPwdText = etOldPwd.getText().toString().trim();
        newPwdText = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();

        // Nothing is sent when a check fails or no presenter exists; a failed check has already
        // shown its toast.
        if (validateInputs(oldPwdText, newPwdText, confirmPwd) && getPresenter() != null) {
            String oldPwd = encryptPassword(oldPwdText);
            String newPwd = encryptPassword(newPwdText);

            ModifyPwdRequestBody body = new ModifyPwdRequestBody();
            body.setAccount(PreferenceUtil.getInstance().getString(getString(R.string.account_key)));
            body.setOld(oldPwd);
            body.setNewPwd(newPwd);
            // Confirm gets the encrypted new password, not the field's own text; validateInputs
            // has already required the two to match.
            body.setConfirmPwd(newPwd);
            // localMode selects modifyPasswordLocal over modifyPassword; both get the same body
            // and the same two false flags.
            if (BaseApplication.localMode) {
                ((ModifyPasswordContract.Presenter) getPresenter()).modifyPasswordLocal(body, false, false);
            } else {
                ((ModifyPasswordContract.Presenter) getPresenter()).modifyPassword(body, false, false);
            }
        }
    }

    private String encryptPassword(String pwd) {
        return PasswordUtil.encrypt(pwd);
    }

    /**
     * 验证表单输入数据
     *
     * @param oldPwd     原密码
     * @param newPwd     新密码
     * @param confirmPwd 确认新密码
     * @return 该表单输入是否有效
     */
    private boolean validateInputs(String oldPwd, String newPwd, String confirmPwd) {
        // The checks run in a fixed order and stop at the first failure, which shows its own
        // toast. The old password must be present, free of spaces and at least 6 characters. The
        // new one must meet the same rules and also differ from the old one. Confirm must be
        // present and equal to the new one. For example, old "abc123" with new "abc12" fails the
        // new-length check, and confirm is never read.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入原始密码");
            return false;
        } else if (oldPwd.contains(" ")) {
            showToast("请输入正确的原始密码");
            return false;
        } else if (oldPwd.length() < 6) {
            showToast("请至少输入6位原始密码");
            return false;
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
            return false;
        } else if (newPwd.contains(" ")) {
            showToast("请避免使用空格作为密码");
            return false;
        } else if (newPwd.length() < 6) {
            showToast("请至少输入6位新密码");
            return false;
        } else if (newPwd.equals(oldPwd)) {
            showToast("新密码与原始密码一致，请重新输入");
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请再次输入新密码");
            return false;
        } else if (!confirmPwd.equals(newPwd)) {
            showToast("两次输入的新密码不一致，请重新输入新密码");
            return false;
        }

        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        tvHeaderTitle.setText("修改密码");
        // Tag 1 means masked, which matches the fields' starting state; each touch listener flips
        // it between 1 and 0.
        etOldPwd.setTag(1);
        etNewPwd.setTag(1);
        etConfirmPwd.setTag(1);

        // Enter in the confirm field submits through confirmKeyListener rather than through the
        // button.
        etConfirmPwd.setOnKeyListener(confirmKeyListener);
        hidePwdIcon = ContextCompat.getDrawable(this, R.drawable.pwd_hide);
        showPwdIcon = ContextCompat.getDrawable(this, R.drawable.pwd_show);
        // Bounds use the icons' minimum size, which the setCompoundDrawables calls below require.
        hidePwdIcon.setBounds(0, 0, hidePwdIcon.getMinimumWidth(), hidePwdIcon.getMinimumHeight());
        showPwdIcon.setBounds(0, 0, showPwdIcon.getMinimumWidth(), showPwdIcon.getMinimumHeight());
        // 按下右侧图标区域时切换密码明文/密文显示
        etOldPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand drawable; without one there is no toggle zone, and the
                // touch passes through to normal editing.
                if (etOldPwd.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN is tested, and the zone reaches back from the field's right
                    // edge by twice the icon width. For example, a right edge of 1000 and an icon
                    // width of 40 give raw x ≥ 920. A hit swaps the input type, the tag and the
                    // icon, then returns true so the EditText does not also handle the press.
                    if (event.getRawX() >= (etOldPwd.getRight() - etOldPwd.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        if (((Integer) etOldPwd.getTag()).intValue() == 1) {
                            etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etOldPwd.setTag(0);
                            // Setting only the right icon clears any left, top or bottom compound
                            // drawable.
                            etOldPwd.setCompoundDrawables(null, null, showPwdIcon, null);
                        } else {
                            etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etOldPwd.setTag(1);
                            etOldPwd.setCompoundDrawables(null, null, hidePwdIcon, null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Same toggle as the old-password field, applied to the new-password field.
        etNewPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etNewPwd.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (etNewPwd.getRight() - etNewPwd.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        if (((Integer) etNewPwd.getTag()).intValue() == 1) {
                            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwd.setTag(0);
                            etNewPwd.setCompoundDrawables(null, null, showPwdIcon, null);
                        } else {
                            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwd.setTag(1);
                            etNewPwd.setCompoundDrawables(null, null, hidePwdIcon, null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Same toggle again, for the confirm field.
        etConfirmPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etConfirmPwd.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (etConfirmPwd.getRight() - etConfirmPwd.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        if (((Integer) etConfirmPwd.getTag()).intValue() == 1) {
                            etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etConfirmPwd.setTag(0);
                            etConfirmPwd.setCompoundDrawables(null, null, showPwdIcon, null);
                        } else {
                            etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etConfirmPwd.setTag(1);
                            etConfirmPwd.setCompoundDrawables(null, null, hidePwdIcon, null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public ModifyPasswordContract.Presenter newPresenter() {
        return new ModifyPwdPresenter(this);
    }

    public ModifyPasswordContract.View getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }


    /**
     * Lets an Rx stream stop when this activity reaches DESTROY, using RxLifecycle's
     * bindUntilEvent.
     */
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onSuccess(Object data) {
        // Base handling runs first; the new password is stored locally only after the change
        // succeeded, and then the screen closes.
        super.onSuccess(data);

        saveLocalPwd(newPwdText);
        finish();
    }

    /**
     * 保存新密码到本地
     *
     * @param pwd 新密码
     */
    private void saveLocalPwd(String pwd) {
        // With no stored account or no matching user row, nothing is written. Otherwise realPwd is
        // cleared and only the encrypted new password is kept before the row is written back.
        String account = PreferenceUtil.getInstance().getString(getString(R.string.account_key));
        if (!TextUtils.isEmpty(account)) {
            DBUserDao userDao = DbManager.getInstance().getDaoSession().getDBUserDao();
            DBUser user = userDao.queryBuilder().where(DBUserDao.Properties.account.eq(account)).unique();

            if (user != null) {
                user.setRealPwd(null);
                user.setEncryptPwd(PasswordUtil.encrypt(pwd));
                userDao.insertOrReplace(user);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onErrorCode(String errorCode, String errorMessage) {
        // For error code "1015" the activity hides the loading indicator itself and shows a toast
        // about the original password; every other code goes to the base handler.
        if ("1015".equals(errorCode)) {
            hideLoading();
            showToast("原始密码不正确，请重新输入原始密码");
        } else {
            super.onErrorCode(errorCode, errorMessage);
        }
    }

    private View.OnKeyListener confirmKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // keyCode alone is checked, so both the down and the up event of one Enter press get
            // here; the keyboard is hidden only if the input method is active.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                Logger.log("ove RegisterActivity", "RegisterActivity 中 codeOnKeyListener 调用 submit()");

                // The 2000 ms gate lets at most one of those events submit. With lastSubmitTime at
                // 5000, a press at 6500 is ignored and a press at 7100 submits.
                if (System.currentTimeMillis() - lastSubmitTime > 2000) {
                    lastSubmitTime = System.currentTimeMillis();
                    submitForm();
                }
                // Enter is consumed even when the gate blocks it, so the key never reaches the
                // field's default handling.
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelRequest is called on the presenter only in local mode and only when a presenter
        // exists.
        if (BaseApplication.localMode && getPresenter() != null) {
            ((ModifyPasswordContract.Presenter) getPresenter()).cancelRequest();
        }
    }
}
