/*
 * Drives the account screen: it shows the installed version, an auto-update switch and the cached
 * electricity unit price, and sends taps on its rows through one click handler. Update checks and
 * price changes go through the presenter, which answers through the MeContract.View
 * callbacks on this class. A price change takes two steps: a password check (checkPricePassword,
 * answered by showResult), then a price entry dialog that caches the value, posts a bus event and
 * calls updatePrice. The contact row first gets CALL_PHONE through EasyPermissions and records
 * the grant in preferences, and onDestroyView releases the cached dialogs.
 */
package com.fenrevik.pmpspread.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.activity.ModifyPwdActivity;
import com.fenrevik.pmpspread.base.BaseFragment;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.MeContract;
import com.fenrevik.pmpspread.entity.MeCheckUpdateBean;
import com.fenrevik.pmpspread.presenter.MePresenter;
import com.fenrevik.pmpspread.util.AppUtils;
import com.fenrevik.pmpspread.util.ApkDownloader;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.ConfirmDialog;
import com.fenrevik.pmpspread.widget.InputDialog;
import com.fenrevik.pmpspread.widget.SwitchButton;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.ObservableTransformer;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own view: createView returns this object and createPresenter builds a MePresenter,
 * so presenter results arrive in the overrides at the end of the class.
 */
public class MeFragment extends BaseFragment implements MeContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ll_check_update)
    LinearLayout llCheckUpdate;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.switchbutton)
    SwitchButton switchButton;
    @BindView(R.id.tv_cur_version)
    TextView tv_Version;
    @BindView(R.id.ll_customer_service)
    LinearLayout llCustomerService;
    @BindView(R.id.ll_to_price)
    LinearLayout ll_Price;
    @BindView(R.id.tv_price)
    TextView tv_Price;

    /**
     * Created in initView; checkAppUpdate and the update dialog read the version code and app name
     * through it, so both rely on initView having run first.
     */
    private AppUtils versionHelper;
    /**
     * Holds the last update-check result stored by onSuccess; showUpdateDialog reads its
     * description and download URL, so it must be set before that dialog is built for a non-latest
     * case.
     */
    private MeCheckUpdateBean updateBean;
    ConfirmDialog logoutDialog; //退出登陆dialog
    ConfirmDialog customerServiceDialog; //联系商务dialog
    InputDialog priceDialog; //调价dialog
    InputDialog unitPriceDialog;//录入电费单价Dialog

    /**
     * The same array is passed to both the permission check and the request, so both name one
     * permission set.
     */
    public static String callPhonePermissions[] = {Manifest.permission.CALL_PHONE};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for bus events each time the view is created; the matching unregister is in
        // onDestroyView.
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Uses the same fallback as initView: an empty or absent setting_price shows the default
        // 1.0 rather than a blank label.
        String price = PreferenceUtil.getInstance().getString("setting_price");
        Log.d("MeFragment", "initData price:" + price);
        tv_Price.setText(TextUtils.isEmpty(price) ? "1.0" : price);

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void initView(View view) {
        // The auto-update flag defaults to false when it has never been saved.
        boolean isAutoUpdate = PreferenceUtil.getInstance().getBoolean("setting_auto_update", false);
        versionHelper = new AppUtils();
        tv_Version.setText("V" + versionHelper.getVersionName(getActivity()));
        // The saved state is applied before the listener is attached, so restoring it never
        // triggers a write back.
        switchButton.setCheckedImmediatelyNoEvent(isAutoUpdate);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new value straight to preferences.
                PreferenceUtil.getInstance().putBoolean("setting_auto_update", isChecked, true);
            }
        });

        ll_Price.setVisibility(View.VISIBLE);
        String price = PreferenceUtil.getInstance().getString("setting_price");
        Log.d("MeFragment", "price:" + price);
        tv_Price.setText(TextUtils.isEmpty(price) ? "1.0" : price);
    }

    @Override
    public BasePresenter createPresenter() {
        return createMePresenter();
    }

    public MeContract.Presenter createMePresenter() {
        return new MePresenter(getActivity());
    }

    @Override
    public BaseView createView() {
        return getViewContract();
    }

    public MeContract.View getViewContract() {
        return this;
    }

    /**
     * One handler serves all five rows bound in MeFragment_ViewBinding; the view id picks the
     * action.
     */
    @OnClick({R.id.tv_logout, R.id.ll_check_update, R.id.ll_to_modify, R.id.ll_customer_service, R.id.ll_to_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.ll_check_update:
                checkAppUpdate();
                break;
            case R.id.ll_to_modify:
                startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                break;
            case R.id.ll_customer_service:
                // On API 23 and above the contact row asks for CALL_PHONE at runtime unless an
                // earlier grant was recorded; below 23 that permission is granted at install, so
                // the dialog opens directly.
                boolean hasCallPermission = PreferenceUtil.getInstance().getBoolean("hasCallPhonePermission", false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCallPermission) {
                    getPermission();
                } else {
                    showCustomerServiceDialog();
                }

                break;
            case R.id.ll_to_price:
                showModifyPriceDialog();
                break;
        }
    }

    private void checkAppUpdate() {
        // The version code is read before the presenter check; with no presenter the check is
        // skipped without any dialog.
        int curApkVersionCode = versionHelper.getVersionCode(getActivity());
        if (getPresenter() == null) {
            return;
        }
        ((MeContract.Presenter) getPresenter()).checkAppUpdate(curApkVersionCode);

    }

    /**
     * Builds the logout dialog once and reuses it; when getActivity() is null nothing is built or
     * shown. Confirming hands off to handleAuthError from the base class.
     */
    public void showLogoutDialog() {
        if (logoutDialog == null && getActivity() != null) {
            logoutDialog = new ConfirmDialog(getActivity(), "您要退出此账号吗?", false);
            logoutDialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    handleAuthError();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (logoutDialog != null && !logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    /**
     * localIsLatest picks the text (string resource or server description) and whether confirming
     * downloads; notePrompt hides the cancel button and passes false as the dialog's third
     * argument. onSuccess calls (false, false) for is_force 1, (false, true) for is_force 2 and
     * (true, true) for is_latest 2.
     */
    private void showUpdateDialog(final boolean localIsLatest, final boolean notePrompt) {
        String des;
        if (localIsLatest) {
            des = getResources().getString(R.string.cur_is_latest);
        } else {
            des = updateBean.getDescription();
        }
        ConfirmDialog dialog;
        if (notePrompt) {
            dialog = new ConfirmDialog(getActivity(), des, false);
        } else {
            dialog = new ConfirmDialog(getActivity(), des, true);
        }
        //只有一个按钮的情形需要隐藏掉取消按钮
        dialog.setHideCancel(notePrompt);
        dialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                if (!localIsLatest) {
                    // Only a non-latest result downloads, using the URL from the stored
                    // updateBean, the app name and the string "update".
                    ApkDownloader.download(getActivity(), updateBean.getDownload_url(), versionHelper.getAppName(getActivity()), "update");
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-button dialog that the back key cannot cancel; shown when the check returns null data
     * or an error code.
     */
    private void showNoDocumentDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), getResources().getString(R.string.no_document), false);
        dialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setHideCancel(true);
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onDestroyView() {
        // Dismissing and clearing the cached dialogs stops them from outliving the view; the next
        // show call builds them again.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        if (customerServiceDialog != null) {
            customerServiceDialog.dismiss();
            customerServiceDialog = null;
        }
        if (priceDialog != null) {
            priceDialog.dismiss();
            priceDialog = null;
        }
        if (unitPriceDialog != null) {
            unitPriceDialog.dismiss();
            unitPriceDialog = null;
        }
        // Pairs with the registration in onCreateView.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }


    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        // A null result is handled like an error code and gets the same no-document dialog.
        if (data == null) {
            showNoDocumentDialog();
            return;
        }
        // An is_latest value other than 1 or 2, or an is_force value other than 1 or 2 when
        // is_latest is 1, falls through with no dialog, though the bean is still stored.
        updateBean = (MeCheckUpdateBean) data;
        //有线上版本,本地版本更低的情况
        if (updateBean.getIs_latest() == 1) {
            if (updateBean.getIs_force() == 1) {
                showUpdateDialog(false, false);
            } else if (updateBean.getIs_force() == 2) {
                showUpdateDialog(false, true);
            }
            //本地版本是最新的
        } else if (updateBean.getIs_latest() == 2) {
            showUpdateDialog(true, true);
        }

    }

    @Override
    public void onErrorCode(String errorCode, String errorStr) {
        super.onErrorCode(errorCode, errorStr);
        showNoDocumentDialog();
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把权限处理交给工具类
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 101 ties this method to the result: after a grant EasyPermissions calls it
     * again, hasPermissions now passes and the dialog opens. The settings dialog in
     * onPermissionsDenied uses the same code.
     */
    @AfterPermissionGranted(101)
    public void getPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), callPhonePermissions)) {
            //已经打开权限
            Logger.log("exampleMeFragment", "EasyPermissions.hasPermissions(this, pers)");
            showCustomerServiceDialog();
        } else {
            //没有打开相关权限、申请权限
            EasyPermissions.requestPermissions(this, "需要您开启拨打电话的权限", 101, callPhonePermissions);
        }
    }

    //成功申请到权限
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Records the grant so later taps on API 23 and above skip getPermission.
        PreferenceUtil.getInstance().putBoolean("hasCallPhonePermission", true, false);
        Logger.log("exampleMeFragment", "EasyPermissions.onPermissionsGranted(int requestCode, List<String> perms)");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing,
        // so the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Logger.error("aaa", "未通过的权限" + perms);
            new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("当前App需要申请权限,无权限情况下可能会意外崩溃,需要打开设置页面么?").setNegativeButton(R.string.cancel).setRequestCode(101).build().show();
        }
    }


    private void showCustomerServiceDialog() {
        if (customerServiceDialog == null) {
            // Built once, with the service number from resources in its text, and reused;
            // confirming dials through callPhone.
            customerServiceDialog = new ConfirmDialog(getActivity(), "联系商务\n\n\n".concat(getString(R.string.customer_service_number)), true);
            customerServiceDialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    callPhone(getActivity(), "01000000000");
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (customerServiceDialog != null && !customerServiceDialog.isShowing()) {
            customerServiceDialog.show();
        }
    }

    //弹出调价dialog
    private void showModifyPriceDialog() {
        // A new password dialog is built on every tap and replaces any earlier reference. An empty
        // entry only shows a toast; otherwise the encrypted password goes to checkPricePassword. This
        // listener does not dismiss the dialog, and showUnitPriceDialog closes it once
        // verification succeeds.
        priceDialog = new InputDialog(getActivity(), false);
        priceDialog.setTitleText("请输入修改电度单价密码");
        priceDialog.setListener(new InputDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(String str) {
                if (TextUtils.isEmpty(str)) {
                    showToast("请输入密码");
                    return;
                }
                if (getPresenter() == null) {
                    return;
                }
                ((MeContract.Presenter) getPresenter()).checkPricePassword(PasswordUtil.encrypt(str));
            }

            @Override
            public void onCancel(String str) {
                // Cancel and dismiss both drop the reference, so the null check in
                // showUnitPriceDialog skips a dialog that is already gone.
                priceDialog = null;
            }

            @Override
            public void onDismiss(boolean dismissStatus) {
                priceDialog = null;
            }
        });
        if (priceDialog != null && !priceDialog.isShowing()) {
            priceDialog.show();
        }
    }

    //录入电费单价Dialog
    private void showUnitPriceDialog() {

        // Reached only from showResult, after the password check has passed.
        unitPriceDialog = new InputDialog(getActivity(), false);
        unitPriceDialog.setTitleText("请输入电度单价");
        unitPriceDialog.setListener(new InputDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(String str) {

                if (TextUtils.isEmpty(str) || ".".equals(str)) {
                    showToast("请输入单价");
                    return;
                }

                // Dismisses before saving, so the entry dialog closes even if savePrice returns
                // early.
                unitPriceDialog.dismiss();
                // 单价录入完成后
                // 1.缓存单价
                // 2.通知刷新数据
                savePrice(str);
                // Posted after savePrice, so subscribers that read setting_price find the value
                // just cached.
                EventBusHelper.post(new EventMessage(1004));


            }

            @Override
            public void onCancel(String str) {
                unitPriceDialog = null;
            }

            @Override
            public void onDismiss(boolean dismissStatus) {
                unitPriceDialog = null;
            }
        });

        // The password dialog is closed here, after verification has succeeded and before the
        // price dialog opens.
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }

        if (unitPriceDialog != null && !unitPriceDialog.isShowing()) {
            unitPriceDialog.show();
            // The input type is set after show and limits the keyboard to digits with a decimal
            // point, for example 0.85.
            unitPriceDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * Without a presenter nothing changes: the label, cache and price request are all skipped.
     * Otherwise the label update is queued with post to run on the view's thread, the string is
     * cached as typed, and Double.valueOf turns it into the price, so "0.85" becomes 0.85.
     */
    private void savePrice(final String price) {
        if (getPresenter() == null) {
            return;
        }

        tv_Price.post(new Runnable() {
            @Override
            public void run() {
                tv_Price.setText(price);
            }
        });
        PreferenceUtil.getInstance().putString("setting_price", price, false);
        ((MeContract.Presenter) getPresenter()).updatePrice(Double.valueOf(price));

    }


    @Override
    public void showResult(Object result) {
        //如果输入密码正确，就录入新的评估电度单价并缓存起来
        showUnitPriceDialog();
    }

    /**
     * The error code and message are not shown; every call gives the same password-error toast.
     */
    @Override
    public void showMessage(String errorCode, String errorMessage) {
        showToast("密码验证错误，请重试");
    }

    @Override
    public void showNetworkError(String message) {
        showToast("网络状态差，请后续再试。");
    }

    @Override
    public void showPriceResult(Object result) {
        showToast("电度单价修改完成！");

    }

    /**
     * Outcome callbacks only show toasts; savePrice already updated the label and cache before
     * updatePrice, so after a failure the new value stays on screen.
     */
    @Override
    public void showPriceMessage(String errorCode, String errorMessage) {
        showToast("电度单价修改失败，请重试！");
    }

    @Override
    public void showPriceMessage(String message) {
        showToast("网络状况差，请稍后再试！");
    }
}
