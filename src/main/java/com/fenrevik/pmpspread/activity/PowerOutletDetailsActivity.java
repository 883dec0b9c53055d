/*
 * Shows the status entries of one outlet, lets the user switch it, and returns the outlet's final
 * di to the caller. start packs the outlet's identifiers into the intent. init reads them and
 * then either asks the presenter straight away or starts a pull refresh, whose onRefresh makes the
 * request. Results arrive in onSuccess or showResult, which filter, count and display the entries;
 * a switch toggle goes through a password or permission dialog, and onPasswordChecked then sends the
 * command. The fields di, commandIdle and dataLoaded are shared by these callbacks, and
 * BaseApplication.localMode picks which presenter method each step calls.
 */
package com.fenrevik.pmpspread.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.adapter.OperatingStatusDetailsAdapter;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.OperatingOutletContract;
import com.fenrevik.pmpspread.entity.OperatingStatusDetails;
import com.fenrevik.pmpspread.entity.PowerOutlet;
import com.fenrevik.pmpspread.presenter.OperatingOutletPresenter;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.ConfirmDialog;
import com.fenrevik.pmpspread.widget.InputDialog;
import com.fenrevik.pmpspread.widget.RippleView;
import com.fenrevik.pmpspread.widget.SwitchButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * 出线详情
 */
public class PowerOutletDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OperatingOutletContract.View, OperatingStatusDetailsAdapter.OnItemClickListener, OnRefreshListener {
    /**
     * Switch the user last toggled; set in onCheckedChanged and handed to whichever dialog
     * follows.
     */
    SwitchButton checkedSwitch;
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss whichever is still open; each is
     * set to null when it closes.
     */
    ConfirmDialog permissionDialog;
    InputDialog passwordDialog;

    private int factoryId;
    private int deviceId;

    private String deviceName;
    private String tgId;
    private int panelId;
    private OperatingStatusDetailsAdapter detailsAdapter;
    /**
     * Incremented on every non-empty load, wrapped back to 0 at 10000, and written into the second
     * entry's status.
     */
    private long statusCounter = 0;
    /**
     * False from the moment onPasswordChecked sends a switch command until one of the command-result
     * callbacks runs; while false, onSuccess updates di but does not redraw the list.
     */
    private boolean commandIdle = true;
    /**
     * Read once from preferences in init and checked again in onResume.
     */
    private boolean autoUpdate = false;
    /**
     * Starts as the caller's value, then comes from the first entry, a saved switch value or a
     * command result; any error or empty load resets it to -1, and finishWithResult hands it back.
     */
    private int di = -1;
    /**
     * Lets showMessage show only the first message after each successful load; it starts true, so
     * the very first message is shown.
     */
    private boolean dataLoaded = true;
    /**
     * Passed through unchanged from the caller and returned in the result intent.
     */
    private int itemPosition = -1;
    /**
     * Preference key for the stored switch value; it stays null unless localMode is set
     * and deviceName is one of the names mapped below.
     */
    private String switchKey;

    /**
     * Latest entry list from the presenter; it is filtered in place before display.
     */
    private List<OperatingStatusDetails> details;


    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @BindView(R.id.tv_top_header_title)
    TextView tv_top_header_title;

    @BindView(R.id.ib_right)
    ImageButton ibRight;

    @BindView(R.id.refreshlayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.rippleview_operating_status_details)
    RippleView rippleView;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.ll_network_error_retry)
    LinearLayout llRetry;

    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;


    @Override
    public BaseView createView() {
        return getOutletView();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra keys written here must match those read back in init; the caller receives the
     * result under requestCode.
     */
    public static void start(Activity activity, String detailsTitle, String deviceName, String tgId, int panelId, int di, int factoryId, int requestCode, int itemPosition, int deviceId) {
        Intent intent = new Intent(activity, PowerOutletDetailsActivity.class);
        intent.putExtra("detailsTitle", detailsTitle);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("tgId", tgId);
        intent.putExtra("panelId", panelId);
        intent.putExtra("di", di);
        intent.putExtra("factoryId", factoryId);
        intent.putExtra("itemPosition", itemPosition);
        intent.putExtra("deviceId", deviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void init() {
        ibRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            tv_top_header_title.setText("出线详情");
            deviceName = intent.getStringExtra("deviceName");
            mapSwitchKey(deviceName);
            tgId = intent.getStringExtra("tgId");
            this.panelId = intent.getIntExtra("panelId", -1);
            this.factoryId = intent.getIntExtra("factoryId", -1);
            this.deviceId = intent.getIntExtra("deviceId", -1);
            autoUpdate = PreferenceUtil.getInstance().getBoolean("setting_auto_update", false);
            di = intent.getIntExtra("di", -1);
            itemPosition = intent.getIntExtra("itemPosition", -1);

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnableLoadMore(false);

            // A non-zero di with auto-update on turns pull refresh off and asks the presenter
            // directly; otherwise autoRefresh starts a refresh that calls onRefresh. For example,
            // the default di of -1 with auto-update on takes the first branch, while a di of 0
            // always takes the refresh branch.
            if (di != 0 && autoUpdate) {
                refreshLayout.setEnableRefresh(false);
                if (getPresenter() != null) {
                    if (BaseApplication.localMode) {
                        ((OperatingOutletContract.Presenter) getPresenter()).startPollingLocal(deviceName, tgId, panelId, deviceId, false, true,  di);
                    } else {
                        ((OperatingOutletContract.Presenter) getPresenter()).startPolling(deviceName, tgId, panelId, deviceId, false, true,  di);
                    }
                }

            } else {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.autoRefresh();
            }

        } else {
            // Without an intent there is nothing to show, so the screen closes.
            finish();
        }
    }

    // Preference key under which the switch state of this outlet is stored
    private void mapSwitchKey(String deviceName) {
        // Mapping is only needed in the default-switches mode; otherwise switchKey stays null.
        if (!BaseApplication.localMode) {
            return;
        }

        // A name not listed here leaves switchKey unchanged.
        if ("c4_b1".equals(deviceName)) {
            switchKey = "SWITCH_POWER_LINE_1_KEY";
        } else if ("c4_b2".equals(deviceName)) {
            switchKey = "SWITCH_POWER_OUTLET_C4_B2_KEY";
        } else if ("c4_b3".equals(deviceName)) {
            switchKey = "SWITCH_POWER_OUTLET_3_KEY";
        } else if ("c4_b4".equals(deviceName)) {
            switchKey = "SWITCH_POWER_OUTLET_4_KEY";
        } else if ("c4_b5".equals(deviceName)) {
            switchKey = "SWITCH_POWER_OUTLET_5_KEY";
        } else if ("c4_b6".equals(deviceName)) {
            switchKey = "SWITCH_POWER_OUTLET_6_KEY";
        } else if ("c4_b20".equals(deviceName)) {
            switchKey = "SWITCH_POWER_OUTLET_7_KEY";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            // The mode flag chooses between release and stopPolling, the same choice onDestroy
            // makes.
            if (BaseApplication.localMode) {
                ((OperatingOutletContract.Presenter) getPresenter()).release();
            } else {
                ((OperatingOutletContract.Presenter) getPresenter()).stopPolling();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the direct request from init, but skips it while the presenter reports
        // isPolling, so a request already in flight is not doubled.
        if (di != 0 && autoUpdate) {
            refreshLayout.setEnableRefresh(false);
            if (getPresenter() != null) {
                if (!((OperatingOutletContract.Presenter) getPresenter()).isPolling()) {
                    if (BaseApplication.localMode) {
                        ((OperatingOutletContract.Presenter) getPresenter()).startPollingLocal(deviceName, tgId, panelId, deviceId, false, true, di);

                    } else {
                        ((OperatingOutletContract.Presenter) getPresenter()).startPolling(deviceName, tgId, panelId, deviceId, false,true, di);

                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        dataLoaded = true;
        // The result must be a List of OperatingStatusDetails; the cast is unchecked.
        details = (List<OperatingStatusDetails>) result;
        // Load rate entries are not shown
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getName().contains("Loadrate")) {
                details.remove(i);
                // Stepping i back re-checks the index the next entry moved into: for [A,
                // Loadrate1, Loadrate2, B], removing at index 1 and decrementing lets Loadrate2,
                // now at index 1, be checked too.
                i--;
            }
        }

        // On empty data handleEmptyData has already shown the no-data view and reset di, so
        // nothing else runs.
        if (handleEmptyData()) return;

        statusCounter++;

        // Example: after 9999 loads the counter is 9999; the next load raises it to 10000, which
        // resets it to 0.
        if (statusCounter >= 10000) {
            statusCounter = 0;
        }

        if (details != null && details.size() > 1) {
            details.get(1).setStatus(statusCounter);
        }

        // The first entry's value must parse as an integer. It becomes di before restoreSavedDi
        // may replace it with a stored value.
        this.di = Integer.valueOf(details.get(0).getValue());
        restoreSavedDi();

        // While a switch command is pending, the list is not redrawn and a running refresh is not
        // finished.
        if (!commandIdle) return;

        rippleView.setCentered(true);
        rippleView.animateRipple(0, 0);
        rippleView.setRippleOverlay(false);

        // The first result builds the adapter through showList; later results pass the new data to
        // the existing adapter.
        if (detailsAdapter == null) {
            showList(details, null);
        } else {
            detailsAdapter.setDetailsAndOutlets(details, null);
        }

        // After a successful pull refresh, further pulls are turned off; showResult finishes the
        // refresh but leaves pulls enabled.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableRefresh(false);
        }

    }

    @Override
    public void onErrorCode(String errorCode, String msg) {
        super.onErrorCode(errorCode, msg);
        // The no-data view is shown only for this error code and only if it is not already
        // visible. Every error still resets di to -1.
        if ("1007".equals(errorCode) && llNoData.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        di = -1;
    }

    @Override
    public void showMessage(String msg) {
        // Only the first message after a successful load is shown; later ones are dropped until
        // the next success sets dataLoaded again.
        if (dataLoaded) {
            super.showMessage(msg);
            dataLoaded = false;
            // Pull refresh is re-enabled only when nothing has loaded, so the user can retry.
            if (refreshLayout != null && (details == null || details.isEmpty())) {
                refreshLayout.setEnableRefresh(true);
            }
        }
        di = -1;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Each call sets a fresh layout manager and adapter. The activity is passed both as the
     * adapter's last constructor argument and as its item-click listener.
     */
    public void showList(List<OperatingStatusDetails> details, List<PowerOutlet> outlets) {
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(PowerOutletDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        this.detailsAdapter = new OperatingStatusDetailsAdapter(PowerOutletDetailsActivity.this, details, outlets, this);
        this.detailsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(this.detailsAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles that arrive before the list exists are ignored.
        if (detailsAdapter == null) {
            return;
        }

        this.checkedSwitch = (SwitchButton) buttonView;
        // Password entry when the user has switch permission, otherwise a notice that
        // permission is missing.
        if (BaseApplication.getInstance().getSwitchPermission()) {
            showPasswordDialog(isChecked, checkedSwitch);
        } else {
            showPermissionDialog(isChecked, checkedSwitch);
        }
    }

    public void showPasswordDialog(boolean isChecked, final SwitchButton checkedSwitch) {

        // All switches are disabled while the dialog is up; onDismiss enables them again.
        if (detailsAdapter != null) {
            detailsAdapter.setSwitchEnabled(false);
        }

        passwordDialog = new InputDialog(this, false);
        passwordDialog.setTitleText(isChecked ? "您要进行的是合闸操作？" : "您要进行的是分闸操作？");

        passwordDialog.setListener(new InputDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(String title) {
                // Empty input only shows a toast. Otherwise the input is passed through
                // PasswordUtil.encrypt together with 1 for on or 0 for off.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入密码");
                } else {
                    if (getPresenter() != null) {
                        if (BaseApplication.localMode) {
                            ((OperatingOutletContract.Presenter) getPresenter()).checkPasswordLocal(PasswordUtil.encrypt(title), isChecked ? 1 : 0);
                        } else {
                            ((OperatingOutletContract.Presenter) getPresenter()).checkPassword(PasswordUtil.encrypt(title), isChecked ? 1 : 0);
                        }
                    } else {
                        // With no presenter, the switch is put back to its previous position.
                        checkedSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                    }
                }
            }

            @Override
            public void onCancel(String title) {
                passwordDialog = null;
            }

            @Override
            public void onDismiss(boolean confirm) {
                if (detailsAdapter != null) {
                    detailsAdapter.setSwitchEnabled(true);
                }

                // A dialog closed without confirming flips the switch back to where it was before
                // the toggle.
                if (!confirm) {
                    checkedSwitch.setCheckedImmediatelyNoEvent(!checkedSwitch.isChecked());
                }
            }
        });

        if (passwordDialog != null && !passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    public void showPermissionDialog(boolean isChecked, final SwitchButton checkedSwitch) {
        // The switch goes back at once, because the change is not carried out.
        checkedSwitch.setCheckedImmediatelyNoEvent(!isChecked);
        permissionDialog = new ConfirmDialog(PowerOutletDetailsActivity.this, "您没有操作权限, 请提升权限再执行此操作", true);
        permissionDialog.setHideCancel(true);
        permissionDialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                permissionDialog = null;
            }
        });

        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @OnClick({R.id.ib_back
    })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            // The back button and the back key both return di and itemPosition to the caller.
            finishWithResult();
        }
    }

    public OperatingOutletContract.View getOutletView() {
        return this;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_operating_status_details;
    }

    public OperatingOutletContract.Presenter newPresenter() {
        return new OperatingOutletPresenter(this);
    }

    /**
     * Ties observables that use this transformer to the activity's DESTROY event.
     */
    public <T> ObservableTransformer<T, T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Same pipeline as onSuccess, but it does not wait for commandIdle, updates the adapter
     * through setDetails, and leaves pull refresh enabled.
     */
    @Override
    public void showResult(Object user) {
        dataLoaded = true;
        details = (List<OperatingStatusDetails>) user;
        // Load rate entries are not shown
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getName().contains("Loadrate")) {
                details.remove(i);
                i--;
            }
        }

        if (handleEmptyData()) return;

        statusCounter++;

        if (statusCounter >= 10000) {
            statusCounter = 0;
        }

        if (details != null && details.size() > 1) {
            details.get(1).setStatus(statusCounter);
        }

        this.di = Integer.valueOf(details.get(0).getValue());
        restoreSavedDi();

        rippleView.setCentered(true);
        rippleView.animateRipple(0, 0);
        rippleView.setRippleOverlay(false);

        if (detailsAdapter == null) {
            showList(details, null);
        } else {
            detailsAdapter.setDetails(details);
        }

        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
        }
    }

    // Overrides the reported switch state with the locally stored one, if any
    private void restoreSavedDi() {
        // Only the default-switches mode stores switch values; a value of -1 means nothing is
        // stored. The stored value is also written into the first entry so the list shows it,
        // which needs a non-empty list, as both callers check first.
        if (!BaseApplication.localMode) {
            return;
        }

        int switchDi = PreferenceUtil.getInstance().getInt(switchKey, -1);
        if (switchDi != -1) {
            this.di = switchDi;
            details.get(0).setValue(String.valueOf(switchDi));
        }
    }

    /**
     * Returns true and shows the no-data view for a null or empty list. For a non-empty list the
     * visibility of the views is swapped back only if the list was hidden.
     */
    private boolean handleEmptyData() {
        if (details == null || details.isEmpty()) {
            if (recyclerView.getVisibility() != View.GONE) {
                recyclerView.setVisibility(View.GONE);
            }

            llNoData.setVisibility(View.VISIBLE);
            di = -1;
            return true;
        } else {
            if (recyclerView.getVisibility() == View.GONE) {
                llNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    public void showMessage(String result, String errorMsg) {
        // A failed refresh is finished as failed and pull is re-enabled so the user can retry.
        super.onErrorCode(result, errorMsg);
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
            refreshLayout.setEnableRefresh(true);
        }

        if ("1007".equals(result) && llNoData.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

        di = -1;
    }

    @Override
    public void showLoadError(String msg) {
        // Unlike showMessage, the message is always shown here, whatever dataLoaded says.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
            refreshLayout.setEnableRefresh(true);
        }

        super.showMessage(msg);
        di = -1;
    }

    @Override
    public void onSwitchSuccess(Object result, int type) {
        hideLoading();
        // Type 1 gives di 0 and any other type gives 1, the same mapping onPasswordChecked uses for the
        // command value.
        this.di = type == 1 ? 0 : 1;
        showToast(type == 0 ? "成功合闸" : "成功分闸");
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
        // Clearing the pending flag lets onSuccess redraw the list again.
        commandIdle = true;
    }

    @Override
    public void onSwitchFailure(String result, String errorMsg, int type) {
        super.onErrorCode(result, errorMsg);
        // A failed or rejected command also clears the pending flag, so list updates resume.
        commandIdle = true;
    }

    @Override
    public void onSwitchError(String msg, int type) {
        super.showMessage(msg);
        commandIdle = true;
    }

    @Override
    public void onPasswordChecked(String password, int type) {
        if (getPresenter() != null) {
            // The pending flag is set before the command goes out. The command value is traced as
            // type 1 sends 0 and type 0 sends 1; in the default mode switchKey is passed along as
            // well.
            commandIdle = false;
            if (BaseApplication.localMode) {
                ((OperatingOutletContract.Presenter) getPresenter()).switchDeviceLocal(type == 1 ? 0 : 1, deviceName, tgId, factoryId, password, false, false, switchKey);
            } else {
                ((OperatingOutletContract.Presenter) getPresenter()).switchDevice(type == 1 ? 0 : 1, deviceName, tgId, factoryId, password, false, false);
            }
        } else {
            // Without a presenter, no command is sent and only this toast is shown.
            showToast("请求失败, 请重新启动app");
        }
    }

    @Override
    public void onPasswordFailure(String result, String errorMsg, int type) {
        super.onErrorCode(result, errorMsg);
        // In the default-switches mode a "-1" result also shows the error text as a toast.
        if (BaseApplication.localMode && "-1".equals(result)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void onPasswordError(String msg, int type) {
        super.showMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy so none outlives the activity's
        // window.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }

        if (getPresenter() != null) {
            if (BaseApplication.localMode) {
                ((OperatingOutletContract.Presenter) getPresenter()).release();
            } else {
                ((OperatingOutletContract.Presenter) getPresenter()).stopPolling();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (getPresenter() != null) {
            if (BaseApplication.localMode) {
                ((OperatingOutletContract.Presenter) getPresenter()).loadDetailsLocal(deviceName, tgId, panelId, deviceId, false, true, di);
            } else {
                ((OperatingOutletContract.Presenter) getPresenter()).loadDetails(deviceName, tgId, panelId, deviceId, false,true, di);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the result is always set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Intent resultIntent = new Intent();
        // The caller reads these two extras to learn the new di for the row at itemPosition.
        resultIntent.putExtra("outlet_to_powerline_di_key", di);
        resultIntent.putExtra("outlet_to_powerline_itemposition_key", itemPosition);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
